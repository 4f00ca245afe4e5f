package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 每間房，细部會有一些項目描述.
 */
public class RoomOtherDescription implements Parcelable {

    private final String FIELD_ADD_BED_DESCRIPTION = "addBedDescription";
    private final String FIELD_INTERNET_DESCRIPTION = "internetDescription";
    private final String FIELD_INTERNET_FEE_DESCRIPTION = "internetFeeDescription";
    private final String FIELD_BREAKFAST_FEE_DESCRIPTION = "breakfastFeeDescription";
    private final String FIELD_OTHER_FREE_DESCRIPTION = "otherFeeDescription";

    public RoomOtherDescription() {

    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. A Parcel has no field
     * names, so any change in order on either side puts the values into the wrong fields.
     */
    public RoomOtherDescription(Parcel in) {
        mAddBedDescription = in.readString();
        mInternetDescription = in.readString();
        mInternetFeeDescription = in.readString();
        mBreakfastFeeDescription = in.readString();
        mOtherFeeDescription = in.readString();
    }

    /**
     * 加床描述.
     */
    @SerializedName(FIELD_ADD_BED_DESCRIPTION)
    private String mAddBedDescription;
    /**
     * 網路描述 有線 無線..之類
     */
    @SerializedName(FIELD_INTERNET_DESCRIPTION)
    private String mInternetDescription;
    /**
     * 網路費用 免費 收費..之類
     */
    @SerializedName(FIELD_INTERNET_FEE_DESCRIPTION)
    private String mInternetFeeDescription;
    /**
     * 早餐費用.
     */
    @SerializedName(FIELD_BREAKFAST_FEE_DESCRIPTION)
    private String mBreakfastFeeDescription;
    /**
     * 其他費用.
     */
    @SerializedName(FIELD_OTHER_FREE_DESCRIPTION)
    private String mOtherFeeDescription;

    public String getAddBedDescription() {
        return mAddBedDescription;
    }

    public void setAddBedDescription(String addBedDescription) {
        mAddBedDescription = addBedDescription;
    }

    public String getInternetDescription() {
        return mInternetDescription;
    }

    public void setInternetDescription(String internetDescription) {
        mInternetDescription = internetDescription;
    }

    public String getInternetFeeDescription() {
        return mInternetFeeDescription;
    }

    public void setInternetFeeDescription(String internetFeeDescription) {
        mInternetFeeDescription = internetFeeDescription;
    }

    public String getBreakfastFeeDescription() {
        return mBreakfastFeeDescription;
    }

    public void setBreakfastFeeDescription(String breakfastFeeDescription) {
        mBreakfastFeeDescription = breakfastFeeDescription;
    }

    public String getOtherFeeDescription() {
        return mOtherFeeDescription;
    }

    public void setOtherFeeDescription(String otherFeeDescription) {
        mOtherFeeDescription = otherFeeDescription;
    }

    /**
     * Required by Parcelable. Room uses this class's class loader in readParcelable to find it.
     */
    public static final Creator<RoomOtherDescription> CREATOR = new Creator<RoomOtherDescription>() {
        @Override
        public RoomOtherDescription createFromParcel(Parcel in) {
            return new RoomOtherDescription(in);
        }

        @Override
        public RoomOtherDescription[] newArray(int size) {
            return new RoomOtherDescription[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the constructor that takes a Parcel. Null strings are allowed and
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddBedDescription);
        dest.writeString(mInternetDescription);
        dest.writeString(mInternetFeeDescription);
        dest.writeString(mBreakfastFeeDescription);
        dest.writeString(mOtherFeeDescription);
    }

    /**
     * Logging text. The labels are the JSON keys, so they match the server payload rather than the
     * Java field names.
     */
    @Override
    public String toString() {
        return FIELD_ADD_BED_DESCRIPTION + " = " + mAddBedDescription + ", " +
                FIELD_INTERNET_DESCRIPTION + " = " + mInternetDescription + ", " +
                FIELD_INTERNET_FEE_DESCRIPTION + " = " + mInternetFeeDescription + ", " +
                FIELD_BREAKFAST_FEE_DESCRIPTION + " = " + mBreakfastFeeDescription + ", " +
                FIELD_OTHER_FREE_DESCRIPTION + " = " + mOtherFeeDescription;
    }
}
