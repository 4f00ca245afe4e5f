package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one traffic leg of a product, filled from JSON by Gson through the serialized names and
 * carried between Android components as a Parcelable.
 */
public class TrafficInfo implements Parcelable {


    @SerializedName("cond1TypeNm")
    private String mCond1TypeNm;

    private final String FIELD_COND1_TYPE_NM = "cond1TypeNm";

    @SerializedName("toTitle")
    private String mToTitle;

    private final String FIELD_TO_TITLE = "toTitle";

    @SerializedName("fromTitle")
    private String mFromTitle;

    private final String FIELD_FROM_TITLE = "fromTitle";

    @SerializedName("arrTime")
    private String mArrTime;

    private final String FIELD_ARR_TIME = "arrTime";

    @SerializedName("depTime")
    private String mDepTime;

    private final String FIELD_DEP_TIME = "depTime";

    @SerializedName("name")
    private String mName;

    private final String FIELD_NAME = "name";

    @SerializedName("day")
    private String mDay;

    private final String FIELD_DAY = "day";

    public String getArrTime() {
        return mArrTime;
    }

    public String getCond1TypeNm() {
        return mCond1TypeNm;
    }

    public String getDay() {
        return mDay;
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

    public String getToTitle() {
        return mToTitle;
    }








    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in TrafficInfo(Parcel) field for field;
        // every field is a String, so a swap would not fail but would put values in the wrong
        // fields.
        dest.writeString(mCond1TypeNm);
        dest.writeString(mToTitle);
        dest.writeString(mFromTitle);
        dest.writeString(mArrTime);
        dest.writeString(mDepTime);
        dest.writeString(mName);
        dest.writeString(mDay);
    }

    /**
     * No-argument constructor; every field stays null until Gson sets it.
     */
    public TrafficInfo(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    public TrafficInfo(Parcel in) {
        mCond1TypeNm = in.readString();
        mToTitle = in.readString();
        mFromTitle = in.readString();
        mArrTime = in.readString();
        mDepTime = in.readString();
        mName = in.readString();
        mDay = in.readString();
    }

    public static final Creator<TrafficInfo> CREATOR = new Creator<TrafficInfo>() {
        @Override
        public TrafficInfo createFromParcel(Parcel in) {
            return new TrafficInfo(in);
        }

        @Override
        public TrafficInfo[] newArray(int size) {
            return new TrafficInfo[size];
        }
    };



}
