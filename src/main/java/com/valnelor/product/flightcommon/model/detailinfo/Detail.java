package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills the m-prefixed fields by their SerializedName keys, so renaming a Java field is
 * harmless but changing a key breaks parsing.
 */
public class Detail implements Parcelable, Serializable {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("note")
    private String mNote;
    /**
     * Instance constants repeating the JSON keys; nothing in this class reads them.
     */
    private final String FIELD_TITLE = "title";
    private final String FIELD_DESC = "desc";
    private final String FIELD_NOTE = "note";
    public String getDesc() {
        return mDesc;
    }
    public String getNote() {
        return mNote;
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
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mNote);
    }

    public Detail(Parcel in) {
        mTitle = in.readString();
        mDesc = in.readString();
        mNote = in.readString();
    }

    /**
     * No-arg constructor for Gson, which leaves fields it does not find as null.
     */
    public Detail(){

    }

    public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {

        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
}
