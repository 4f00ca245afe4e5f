/*
 * Gson fills a Car from the JSON keys name, qty, prod and price, and Parcelable lets it travel in
 * a Parcel, such as an Intent extra. Missing int keys leave 0, and missing strings leave null.
 */
package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One rented car of Ucar's car list: its name, quantity, the product text shown beside it (the
 * rental unit) and its unit price.
 */
public class Car implements Parcelable {

    @SerializedName("name")
    private String mName;

    @SerializedName("qty")
    private int mQty;

    @SerializedName("prod")
    private String mProd;

    @SerializedName("price")
    private int mPrice;

    /**
     * A no-argument constructor that Gson can use before setting the fields by their serialized
     * names.
     */
    public Car(){

    }

    public String getName() {
        return mName;
    }

    public int getQty() {
        return mQty;
    }

    public String getProd() {
        return mProd;
    }

    public int getPrice() {
        return mPrice;
    }

    // Parcelling part
    public Car(Parcel in){
        // Reads must follow writeToParcel's order exactly: name, qty, prod, price. A different
        // order would read values into the wrong fields.
        mName = in.readString();
        mQty = in.readInt();
        mProd = in.readString();
        mPrice = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeInt(this.mQty);
        dest.writeString(this.mProd);
        dest.writeInt(this.mPrice);
    }

    /**
     * Used by Parcel readers to rebuild a Car, or an array of them, from a parcel.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>(){
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
