package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 停留站
 */
public class StopPort implements Parcelable, Serializable {

    /** 機場 **/
    @SerializedName("airport")
    private String mAirport;
    /**
     * Used only as a toString label and kept equal to the SerializedName key.
     */
    private final String FIELD_AIRPORT = "airport";
    /** 時間 **/
    @SerializedName("duration")
    private int mDuration;
    private final String FIELD_DURATION = "duration";

    public String getAirport() {
        return mAirport;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setAirport(String airport) {
        mAirport = airport;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAirport);
        dest.writeInt(mDuration);
    }

    public static final Creator<StopPort> CREATOR = new Creator<StopPort>() {
        @Override
        public StopPort createFromParcel(Parcel in) {
            return new StopPort(in);
        }

        @Override
        public StopPort[] newArray(int size) {
            return new StopPort[size];
        }
    };

    public StopPort() {
    }

    /**
     * Mirrors writeToParcel; a null airport written as null reads back as null.
     */
    public StopPort(Parcel in) {
        mAirport = in.readString();
        mDuration = in.readInt();
    }

    /**
     * Produces "airport = X, duration = N", for example "airport = TPE, duration = 90".
     */
    @Override
    public String toString() {

        String toString = null;

        toString = FIELD_AIRPORT + " = " + mAirport + ", ";
        toString += FIELD_DURATION + " = " + mDuration;

        return toString;
    }
}
