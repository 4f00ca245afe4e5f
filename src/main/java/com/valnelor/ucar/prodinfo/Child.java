/*
 * Gson fills a Child from the JSON keys price, qty and name, and Parcelable carries the same three
 * fields in a fixed order. Missing numbers stay 0, and a missing name stays null.
 */
package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Price, quantity and name of the child ticket category (the "children" entry of Ticket), like
 * Adult, Senior and Heart.
 */
public class Child implements Parcelable {

    @SerializedName("price")
    private int mPrice;

    @SerializedName("qty")
    private int mQty;

    @SerializedName("name")
    private String mName;

    /**
     * A no-argument constructor for Gson, which then sets the fields by their serialized names.
     */
    public Child(){

    }

    public int getPrice() {
        return mPrice;
    }

    public int getQty() {
        return mQty;
    }

    public String getName() {
        return mName;
    }

    // Parcelling part
    public Child(Parcel in){
        // Must mirror writeToParcel's order: price, qty, name. Swapping the two ints would
        // silently exchange price and quantity.
        mPrice = in.readInt();
        mQty = in.readInt();
        mName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPrice);
        dest.writeInt(this.mQty);
        dest.writeString(this.mName);
    }

    public static final Creator<Child> CREATOR = new Creator<Child>(){
        @Override
        public Child createFromParcel(Parcel source) {
            return new Child(source);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
