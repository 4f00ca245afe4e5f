package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One flight leg with airports, airline and departure and arrival times, all held as strings
 * exactly as the JSON gives them, with no parsing.
 */
public class ReturnSegment implements Parcelable {

    @SerializedName("arriveTime")
    private String mArriveTime;
    @SerializedName("arriveAirport")
    private String mArriveAirport;
    @SerializedName("airline")
    private String mAirline;
    @SerializedName("departAirport")
    private String mDepartAirport;
    @SerializedName("departDate")
    private String mDepartDate;
    @SerializedName("departTime")
    private String mDepartTime;


    private static final String FIELD_ARRIVE_TIME = "arriveTime";
    private static final String FIELD_ARRIVE_AIRPORT = "arriveAirport";
    private static final String FIELD_AIRLINE = "airline";
    private static final String FIELD_DEPART_AIRPORT = "departAirport";
    private static final String FIELD_DEPART_DATE = "departDate";
    private static final String FIELD_DEPART_TIME = "departTime";


    public ReturnSegment(){}

    /**
     * Six strings are read in the same order writeToParcel writes them; since every field is a
     * String, a reordering would not fail and would only swap values silently.
     */
    public ReturnSegment(Parcel parcel){
        mArriveTime = parcel.readString();
        mArriveAirport = parcel.readString();
        mAirline = parcel.readString();
        mDepartAirport = parcel.readString();
        mDepartDate = parcel.readString();
        mDepartTime = parcel.readString();
    }

    public String getArriveTime(){
        return mArriveTime;
    }

    public void setArriveTime(String arriveTime){
        mArriveTime = arriveTime;
    }

    public String getArriveAirport(){
        return mArriveAirport;
    }

    /**
     * The argument goes into mArriveAirport whatever its name suggests.
     */
    public void setArriveAirport(String outward){
        mArriveAirport = outward;
    }

    public String getAirline(){
        return mAirline;
    }

    public void setAirline(String airline){
        mAirline = airline;
    }

    public String getDepartAirport(){
        return mDepartAirport;
    }

    public void setDepartAirport(String departAirport){
        mDepartAirport = departAirport;
    }

    public String getDepartDate(){
        return mDepartDate;
    }

    public void setDepartDate(String departDate){
        mDepartDate = departDate;
    }

    public String getDepartTime(){
        return mDepartTime;
    }

    public void setDepartTime(String departTime){
        mDepartTime = departTime;
    }



    public int describeContents(){
        return 0;
    }

    /**
     * The order here defines the Parcel layout the constructor expects; the id argument is not
     * used.
     */
    public void writeToParcel(Parcel parcel, int id){
        parcel.writeString(mArriveTime);
        parcel.writeString(mArriveAirport);
        parcel.writeString(mAirline);
        parcel.writeString(mDepartAirport);
        parcel.writeString(mDepartDate);
        parcel.writeString(mDepartTime);
    }

    public static final Parcelable.Creator<ReturnSegment> CREATOR = new Parcelable.Creator<ReturnSegment>() {
        public ReturnSegment createFromParcel(Parcel in) {
            return new ReturnSegment(in);
        }

        public ReturnSegment[] newArray(int size) {
            return new ReturnSegment[size];
        }
    };

    public String toString(){

        return FIELD_ARRIVE_TIME + " = " + mArriveTime + ", " +
                FIELD_ARRIVE_AIRPORT +  " = " + mArriveAirport + ", " +
                FIELD_AIRLINE +  " = " + mAirline + ", " +
                FIELD_DEPART_AIRPORT +  " = " + mDepartAirport + ", " +
                FIELD_DEPART_DATE +  " = " + mDepartDate + ", " +
                FIELD_DEPART_TIME +  " = " + mDepartTime;
    }
}
