package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The night, star and hotelNm keys are all held as strings, so any number parsing is left to the
 * caller.
 */
public class Hotel implements Parcelable {
    @SerializedName("night")
    private String mNight;
    @SerializedName("star")
    private String mStar;
    @SerializedName("hotelNm")
    private String mHotelNm;

    private final String FIELD_NIGHT = "night";
    private final String FIELD_STAR = "star";
    private final String FIELD_HOTEL_NM = "hotelNm";

    public Hotel() {
    }

    public String getHotelNm() {
        return mHotelNm;
    }

    public String getNight() {
        return mNight;
    }

    public String getStar() {
        return mStar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as three strings in a fixed order. The Parcel constructor reads them in the same
        // order, and swapping either side silently mixes up the values.
        dest.writeString(mNight);
        dest.writeString(mStar);
        dest.writeString(mHotelNm);
    }

    public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
        @Override
        public Hotel createFromParcel(Parcel in) {
            return new Hotel(in);
        }

        @Override
        public Hotel[] newArray(int size) {
            return new Hotel[size];
        }
    };

    public Hotel(Parcel in) {
        mNight = in.readString();
        mStar = in.readString();
        mHotelNm = in.readString();
    }
}
