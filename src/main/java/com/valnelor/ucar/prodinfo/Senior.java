package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Price, quantity and name for one ticket category. Gson fills them from the "price", "qty" and
 * "name" keys, and the object is passed between Android components as a Parcelable.
 */
public class Senior implements Parcelable {

    @SerializedName("price")
    private int mPrice;

    @SerializedName("qty")
    private int mQty;

    @SerializedName("name")
    private String mName;

    /**
     * These constants only label the output of toString. The Gson keys come from the annotations,
     * so editing these changes no wire format.
     */
    private final String FIELD_PRICE = "price";
    private final String FIELD_QTY = "qty";
    private final String FIELD_NAME = "name";

    public Senior(){

    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public int getQty() {
        return mQty;
    }

    public void setQty(int qty) {
        mQty = qty;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    // Parcelling part
    public Senior(Parcel in){
        // Reads must follow writeToParcel's order: int price, int qty, then name. Swapping the two
        // ints would not fail; the values would silently trade places.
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

    public static final Creator<Senior> CREATOR = new Creator<Senior>(){
        @Override
        public Senior createFromParcel(Parcel source) {
            return new Senior(source);
        }

        @Override
        public Senior[] newArray(int size) {
            return new Senior[size];
        }
    };

    @Override
    public String toString() {
        return FIELD_PRICE +" = "+ mPrice +", "+ FIELD_QTY +" = "+ mQty +", "+ FIELD_NAME +" = "+ mName;
    }

}
