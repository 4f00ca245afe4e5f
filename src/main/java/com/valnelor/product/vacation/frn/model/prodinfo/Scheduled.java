package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one itinerary day: the day number, hotel note, three meals and the day's procedure
 * text.
 */
public class Scheduled implements Parcelable {
    private final String FIELD_DAYS = "days";
    private final String FIELD_HTL_DESC = "htlDesc";
    private final String FIELD_BREAKFAST = "breakfast";
    private final String FIELD_DINNER = "dinner";
    private final String FIELD_PROC_CONTEXT = "procContext";
    private final String FIELD_LUNCH = "lunch";
    private final String FIELD_PROC_BRIEF = "procBrief";

    /**
     * The JSON key is "days" but it holds a single day number. Gson leaves it at 0 when the key is
     * absent.
     */
    @SerializedName(FIELD_DAYS)
    private int mDay;

    @SerializedName(FIELD_HTL_DESC)
    private String mHtlDesc;

    @SerializedName(FIELD_BREAKFAST)
    private String mBreakfast;

    @SerializedName(FIELD_DINNER)
    private String mDinner;

    @SerializedName(FIELD_PROC_CONTEXT)
    private String mProcContext;

    @SerializedName(FIELD_LUNCH)
    private String mLunch;

    @SerializedName(FIELD_PROC_BRIEF)
    private String mProcBrief;

    /* Setter & Getter */
    public String getBreakfast() {
        return mBreakfast;
    }

    public int getDay() {
        return mDay;
    }

    public String getDinner() {
        return mDinner;
    }

    public String getHtlDesc() {
        return mHtlDesc;
    }

    public String getLunch() {
        return mLunch;
    }

    public String getProcBrief() {
        return mProcBrief;
    }

    public String getProcContext() {
        return mProcContext;
    }

    public void setBreakfast(String breakfast) {
        mBreakfast = breakfast;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setDinner(String dinner) {
        mDinner = dinner;
    }

    public void setHtlDesc(String htlDesc) {
        mHtlDesc = htlDesc;
    }

    public void setLunch(String lunch) {
        mLunch = lunch;
    }

    public void setProcBrief(String procBrief) {
        mProcBrief = procBrief;
    }

    public void setProcContext(String procContext) {
        mProcContext = procContext;
    }

    /* Setter & Getter End */

    public String toString() {
        return FIELD_DAYS + " = " + mDay + ", " + FIELD_HTL_DESC + " = " + mHtlDesc + ", " + FIELD_BREAKFAST + " = " + mBreakfast + ", "
                + FIELD_DINNER + " = " + mDinner + ", " + FIELD_PROC_CONTEXT + " = " + mProcContext + ", " + FIELD_LUNCH + " = " + mLunch + ", "
                + FIELD_PROC_BRIEF + " = " + mProcBrief ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is day, hotel, breakfast, dinner, procContext, lunch, procBrief. It does not
        // follow the field declarations, and the Parcel constructor must read in this same order.
        dest.writeInt(mDay);
        dest.writeString(mHtlDesc);
        dest.writeString(mBreakfast);
        dest.writeString(mDinner);
        dest.writeString(mProcContext);
        dest.writeString(mLunch);
        dest.writeString(mProcBrief);
    }

    public Scheduled() {

    }

    public Scheduled(Parcel in) {
        // Each read consumes the next value in sequence. Swapping any two lines would put one
        // string into another field, with no error raised.
        mDay = in.readInt();
        mHtlDesc = in.readString();
        mBreakfast = in.readString();
        mDinner = in.readString();
        mProcContext = in.readString();
        mLunch = in.readString();
        mProcBrief = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<Scheduled> CREATOR = new Creator<Scheduled>()
    {
        @Override
        public Scheduled createFromParcel(Parcel source) {
            return new Scheduled(source);
        }

        @Override
        public Scheduled[] newArray(int size) {
            return new Scheduled[size];
        }
    };//自訂CREATOR
}
