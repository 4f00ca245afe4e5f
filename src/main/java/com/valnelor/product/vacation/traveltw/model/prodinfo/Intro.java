package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A title and description pair taken from the title and desc keys.
 */
public class Intro implements Parcelable{
    @SerializedName("title")
    private String mTitle;
    @SerializedName("desc")
    private String mDesc;

    private final String FIELD_TITLE = "title";
    private final String FIELD_DESC = "desc";

    public Intro() {
    }

    public String getDesc() {
        return mDesc;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is written before desc, and the Parcel constructor relies on that order.
        dest.writeString(mTitle);
        dest.writeString(mDesc);
    }

    public static final Creator<Intro> CREATOR = new Creator<Intro>() {
        @Override
        public Intro createFromParcel(Parcel in) {
            return new Intro(in);
        }

        @Override
        public Intro[] newArray(int size) {
            return new Intro[size];
        }
    };

    public Intro(Parcel in) {
        mTitle = in.readString();
        mDesc = in.readString();
    }
}
