package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable option line mapped by Gson, carrying prices, times, places and quantities for a
 * day of the trip.
 */
public class Option implements Parcelable{

    @SerializedName("qty") private int mQty;
    @SerializedName("placeFrom") private String mPlaceFrom;
    @SerializedName("partNo") private String mPartNo;
    @SerializedName("daySeq") private String mDaySeq;
    @SerializedName("cond1Type") private String mCond1Type;
    @SerializedName("name") private String mName;
    @SerializedName("schedule") private String mSchedule;
    @SerializedName("arrTime") private String mArrTime;
    @SerializedName("depTime") private String mDepTime;
    @SerializedName("fromTitle") private String mFromTitle;
    @SerializedName("toTitle") private String mToTitle;
    @SerializedName("crowdNo") private String mCrowdNo;
    @SerializedName("placeTo") private String mPlaceTo;

    @SerializedName("price") private int mPrice;
    @SerializedName("childPrice") private int mChildPrice;
    @SerializedName("partOption") private int mPartOption;
    @SerializedName("day") private int mDay;

    /**
     * These constants repeat the SerializedName keys but nothing in this class reads them; Gson
     * uses only the annotations.
     */
    private final String FIELD_DAY = "day";
    private final String FIELD_DAY_SEQ = "daySeq";
    private final String FIELD_PART_NO = "partNo";
    private final String FIELD_CROWD_NO = "crowdNo";
    private final String FIELD_COND1_TYPE = "cond1Type";
    private final String FIELD_PLACE_FROM = "placeFrom";
    private final String FIELD_PLACE_TO = "placeTo";
    private final String FIELD_NAME = "name";
    private final String FIELD_SCHEDULE = "schedule";
    private final String FIELD_FROM_TITLE = "fromTitle";
    private final String FIELD_TO_TITLE = "toTitle";
    private final String FIELD_PRICE = "price";
    private final String FIELD_CHILD_PRICE = "childPrice";
    private final String FIELD_ARR_TIME = "arrTime";
    private final String FIELD_DEP_TIME = "depTime";
    private final String FIELD_PART_OPTION = "partOption";
    private final String FIELD_QTY = "qty";

    public Option() {
    }

    public String getArrTime() {
        return mArrTime;
    }

    public int getChildPrice() {
        return mChildPrice;
    }

    public String getCond1Type() {
        return mCond1Type;
    }

    public String getCrowdNo() {
        return mCrowdNo;
    }

    public int getDay() {
        return mDay;
    }

    public String getDaySeq() {
        return mDaySeq;
    }

    public String getDepTime() {
        return mDepTime;
    }

    public String getFromTitle() {
        return mFromTitle;
    }

    public String getName() {
        return mName;
    }

    public String getPartNo() {
        return mPartNo;
    }

    public int getPartOption() {
        return mPartOption;
    }

    public String getPlaceFrom() {
        return mPlaceFrom;
    }

    public String getPlaceTo() {
        return mPlaceTo;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getQty() {
        return mQty;
    }

    public String getSchedule() {
        return mSchedule;
    }

    public String getToTitle() {
        return mToTitle;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Strings and ints are interleaved in this order, which differs from field declaration order;
     * the Parcel constructor depends on this sequence.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means appending a write here and the matching read at the same position
        // in Option(Parcel).
        dest.writeString(mSchedule);
        dest.writeInt(mPrice);
        dest.writeString(mCond1Type);
        dest.writeString(mFromTitle);
        dest.writeString(mPlaceFrom);
        dest.writeString(mArrTime);
        dest.writeString(mDaySeq);
        dest.writeString(mPlaceTo);
        dest.writeString(mToTitle);
        dest.writeString(mPartNo);
        dest.writeInt(mChildPrice);
        dest.writeInt(mQty);
        dest.writeString(mDepTime);
        dest.writeString(mCrowdNo);
        dest.writeString(mName);
        dest.writeInt(mPartOption);
        dest.writeInt(mDay);
    }

    /**
     * Each read must pair with the write at the same position; mismatching an int and a string
     * misaligns every later field.
     */
    public Option(Parcel in) {
        mSchedule = in.readString();
        mPrice = in.readInt();
        mCond1Type = in.readString();
        mFromTitle = in.readString();
        mPlaceFrom = in.readString();
        mArrTime = in.readString();
        mDaySeq = in.readString();
        mPlaceTo = in.readString();
        mToTitle = in.readString();
        mPartNo = in.readString();
        mChildPrice = in.readInt();
        mQty = in.readInt();
        mDepTime = in.readString();
        mCrowdNo = in.readString();
        mName = in.readString();
        mPartOption = in.readInt();
        mDay = in.readInt();
    }

    public static final Parcelable.Creator<Option> CREATOR = new Creator<Option>() {
        @Override public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
