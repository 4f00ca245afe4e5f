/*
 * Holds a block of Hot groups plus two titles, read by Gson from the "hots", "blockTitle" and
 * "indexTitle" keys and carried between Android components as a Parcelable, so one HotOptions
 * nests Hot, which nests Item.
 */
package com.valnelor.common.searchPlace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HotOptions implements Parcelable {

    @SerializedName("blockTitle")
    public String blockTitle;
    @SerializedName("hots")
    public List<Hot> hots;
    @SerializedName("indexTitle")
    public String indexTitle;


    public String getBlockTitle() {
        return blockTitle;
    }

    public List<Hot> getHots() {
        return hots;
    }

    public String getIndexTitle() {
        return indexTitle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before both titles, unlike the field order, and the Parcel
        // constructor reads hots, blockTitle and indexTitle in exactly this sequence; swapping the
        // two titles on one side only would exchange them silently.
        dest.writeTypedList(this.hots);
        dest.writeString(this.blockTitle);
        dest.writeString(this.indexTitle);
    }

    public HotOptions() {
    }

    public HotOptions(Parcel in) {
        this.hots = new ArrayList<Hot>();
        in.readTypedList(this.hots, Hot.CREATOR);
        this.blockTitle = in.readString();
        this.indexTitle = in.readString();
    }

    public static final Parcelable.Creator<HotOptions> CREATOR = new Parcelable.Creator<HotOptions>() {
        @Override
        public HotOptions createFromParcel(Parcel source) {
            return new HotOptions(source);
        }

        @Override
        public HotOptions[] newArray(int size) {
            return new HotOptions[size];
        }
    };
}
