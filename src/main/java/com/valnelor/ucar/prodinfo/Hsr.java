/*
 * Gson maps the rail order's JSON keys onto these fields, and the Parcelable code carries the same
 * twelve fields, the nested Ticket included, in one fixed order. Outbound values use the dep
 * fields and return values the rtn fields. Every field is a string except the boxed Long timestamp
 * and the Ticket. The getters only return the fields, so any missing key reads as null.
 */
package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The rail part of a rail+car order: the outbound and return trains (date, station, time and
 * train number), the departure city, the order timestamp, the car class text and the tickets by
 * traveller category.
 */
public class Hsr implements Parcelable {

    @SerializedName("depDate")
    private String mDepDate;

    @SerializedName("depLoc")
    private String mDepLoc;

    @SerializedName("depTime")
    private String mDepTime;

    @SerializedName("depSchedule")
    private String mDepSchedule;

    @SerializedName("rtnDate")
    private String mRtnDate;

    @SerializedName("rtnLoc")
    private String mRtnLoc;

    @SerializedName("rtnTime")
    private String mRtnTime;

    @SerializedName("rtnSchedule")
    private String mRtnSchedule;

    @SerializedName("hsrBoxType")
    private String mHsrBoxType;

    @SerializedName("from")
    private String mFrom;

    /** A boxed Long, as UCARBookingModel.time takes it; null when the key is absent. */
    @SerializedName("date")
    private Long mDate;

    /**
     * A nested Parcelable, written and read with writeParcelable and readParcelable, so a null
     * Ticket passes through a parcel as null.
     */
    @SerializedName("ticket")
    private Ticket mTicket;

    /**
     * A no-argument constructor for Gson, which fills the fields by their serialized names
     * afterwards.
     */
    public Hsr(){

    }

    public String getDepDate() {
        return mDepDate;
    }

    public String getDepLoc() {
        return mDepLoc;
    }

    public String getDepTime() {
        return mDepTime;
    }

    public String getDepSchedule() {
        return mDepSchedule;
    }

    public String getRtnDate() {
        return mRtnDate;
    }

    public String getRtnLoc() {
        return mRtnLoc;
    }

    public String getRtnTime() {
        return mRtnTime;
    }

    public String getRtnSchedule() {
        return mRtnSchedule;
    }

    public String getHsrBoxType() {
        return mHsrBoxType;
    }

    public String getFrom() {
        return mFrom;
    }

    public Long getDate() {
        return mDate;
    }

    public Ticket getTicket() {
        return mTicket;
    }

    // Parcelling part
    public Hsr(Parcel in){
        // Reads mirror writeToParcel field by field, so a new field must be added at the same
        // place in both methods.
        mDepDate = in.readString();
        mDepLoc = in.readString();
        mDepTime = in.readString();
        mDepSchedule = in.readString();
        mRtnDate = in.readString();
        mRtnLoc = in.readString();
        mRtnTime = in.readString();
        mRtnSchedule = in.readString();
        mHsrBoxType = in.readString();
        mFrom = in.readString();
        // readValue pairs with writeValue, which records the value's type, so a null date reads
        // back as null rather than 0.
        mDate = (Long) in.readValue(Long.class.getClassLoader());
        // Ticket's class loader lets the parcel find Ticket's CREATOR.
        mTicket = in.readParcelable(Ticket.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDepDate);
        dest.writeString(mDepLoc);
        dest.writeString(mDepTime);
        dest.writeString(mDepSchedule);
        dest.writeString(mRtnDate);
        dest.writeString(mRtnLoc);
        dest.writeString(mRtnTime);
        dest.writeString(mRtnSchedule);
        dest.writeString(mHsrBoxType);
        dest.writeString(mFrom);
        dest.writeValue(mDate);
        // The same flags are passed on to Ticket's own writeToParcel.
        dest.writeParcelable(mTicket, flags);
    }

    public static final Creator<Hsr> CREATOR = new Creator<Hsr>(){
        @Override
        public Hsr createFromParcel(Parcel source) {
            return new Hsr(source);
        }

        @Override
        public Hsr[] newArray(int size) {
            return new Hsr[size];
        }
    };
}
