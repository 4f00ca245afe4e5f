/*
 * Gson fills a Note from the title and desc keys, and Parcelable carries both strings in a fixed
 * order; a missing key leaves null.
 */
package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One numbered note of a self-provided package: a title and its text.
 */
public class Note implements Parcelable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("desc")
    private String mDesc;

    /**
     * A no-argument constructor for Gson, which then sets the fields by their serialized names.
     */
    public Note(){

    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    // Parcelling part
    public Note(Parcel in){
        // Reads follow writeToParcel's order, title then desc. Both are strings, so swapping them
        // would silently exchange the two texts.
        mTitle = in.readString();
        mDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mDesc);
    }

    public static final Creator<Note> CREATOR = new Creator<Note>(){
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
