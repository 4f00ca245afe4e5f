package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Prod info.
 */
public class ProdInfo implements Parcelable {

    public ProdInfo() {

    }

    /**
     * Reads nothing, so it matches writeToParcel, which writes nothing. If fields are added, both
     * must read and write them in the same order.
     */
    public ProdInfo(Parcel in) {

    }

    /**
     * Required by Parcelable so the platform can rebuild instances from a Parcel.
     */
    public static final Creator<ProdInfo> CREATOR = new Creator<ProdInfo>() {
        @Override
        public ProdInfo createFromParcel(Parcel in) {
            return new ProdInfo(in);
        }

        @Override
        public ProdInfo[] newArray(int size) {
            return new ProdInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String toString() {
        return null;
    }
}
