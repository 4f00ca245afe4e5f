package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The plan for one day: hotel, meals and description text, filled by Gson and passed as a
 * Parcelable.
 */
public class Scheduled implements Parcelable{

    /**
     * The JSON key is "days" but the field and its getter are singular, and toString labels it
     * "day".
     */
    @SerializedName("days")
    private int mDay;
    @SerializedName("htlDesc")
    private String mHtlDesc;
    @SerializedName("breakfast")
    private String mBreakfast;
    @SerializedName("dinner")
    private String mDinner;
    @SerializedName("procContext")
    private String mProcContext;
    @SerializedName("lunch")
    private String mLunch;
    @SerializedName("procBrief")
    private String mProcBrief;


    private final String FIELD_DAYS = "days";
    private final String FIELD_HTL_DESC = "htlDesc";
    private final String FIELD_BREAKFAST = "breakfast";
    private final String FIELD_DINNER = "dinner";
    private final String FIELD_PROC_CONTEXT = "procContext";
    private final String FIELD_LUNCH = "lunch";
    private final String FIELD_PROC_BRIEF = "procBrief";


    public Scheduled(){}

    /**
     * The int comes first, then six strings, matching writeToParcel; reading a string where the
     * int was written would corrupt every field after it.
     */
    public Scheduled(Parcel parcel){

        mDay = parcel.readInt();
        mHtlDesc = parcel.readString();
        mBreakfast = parcel.readString();
        mDinner = parcel.readString();
        mProcContext = parcel.readString();
        mLunch = parcel.readString();
        mProcBrief = parcel.readString();

    }

    public int getDay(){
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public String getHtlDesc(){
        return mHtlDesc;
    }

    public void setHtlDesc(String htlDesc){
        mHtlDesc = htlDesc;
    }

    public String getBreakfast(){
        return mBreakfast;
    }

    public void setBreakfast(String breakfast){
        mBreakfast = breakfast;
    }

    public String getDinner(){
        return mDinner;
    }

    public void setDinner(String dinner){
        mDinner = dinner;
    }

    public String getProcContext(){
        return mProcContext;
    }

    public void setProcContext(String procContext){
        mProcContext = procContext;
    }

    public String getLunch(){
        return mLunch;
    }

    public void setLunch(String lunch){
        mLunch = lunch;
    }

    public String getProcBrief(){
        return mProcBrief;
    }

    public void setProcBrief(String procBrief){
        mProcBrief = procBrief;
    }


    public int describeContents(){
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor whenever a field is added.
     */
    public void writeToParcel(Parcel parcel, int id){
        parcel.writeInt(mDay);
        parcel.writeString(mHtlDesc);
        parcel.writeString(mBreakfast);
        parcel.writeString(mDinner);
        parcel.writeString(mProcContext);
        parcel.writeString(mLunch);
        parcel.writeString(mProcBrief);
    }

    public static final Parcelable.Creator<Scheduled> CREATOR = new Parcelable.Creator<Scheduled>() {
        public Scheduled createFromParcel(Parcel in) {
            return new Scheduled(in);
        }

        public Scheduled[] newArray(int size) {
            return new Scheduled[size];
        }
    };

    public String toString(){

        // This label is a literal instead of FIELD_DAYS, so the output reads "day" while the JSON
        // key is "days".
        return "day = " + mDay + ", " +
                FIELD_HTL_DESC +  " = " + mHtlDesc + ", " +
                FIELD_BREAKFAST +  " = " + mBreakfast + ", " +
                FIELD_DINNER +  " = " + mDinner + ", " +
                FIELD_PROC_CONTEXT +  " = " + mProcContext + ", " +
                FIELD_LUNCH +  " = " + mLunch + ", " +
                FIELD_PROC_BRIEF +  " = " + mProcBrief;
    }

}
