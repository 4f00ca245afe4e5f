/*
 * Holds one titled group of Item entries that Gson fills from the "items" and "title" keys and
 * that Android passes between components as a Parcelable.
 */
package com.valnelor.common.searchPlace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Hot implements Parcelable {

    @SerializedName("items")
    public List<Item> items;

    @SerializedName("title")
    public String title;


    public List<Item> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, the list first and then the title, so
        // the two sides must change together.
        dest.writeTypedList(this.items);
        dest.writeString(this.title);
    }

    public Hot() {
    }

    public Hot(Parcel in) {
        // A new list is filled in place, so items is never null after unparceling, even when the
        // field was null when written.
        this.items = new ArrayList<Item>();
        in.readTypedList(this.items, Item.CREATOR);
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Hot> CREATOR = new Parcelable.Creator<Hot>() {
        @Override
        public Hot createFromParcel(Parcel source) {
            return new Hot(source);
        }

        @Override
        public Hot[] newArray(int size) {
            return new Hot[size];
        }
    };
}
