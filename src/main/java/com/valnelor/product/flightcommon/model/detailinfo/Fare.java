package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fare line per passenger type. Parcelling and Gson use separate mappings, so a new field
 * needs a SerializedName and a matching write and read.
 */
public class Fare implements Parcelable, Serializable {
    @SerializedName("paxType")
    private String mPaxType;
    /**
     * Money fields are int, so a JSON value with a decimal part makes Gson fail to parse, and a
     * missing key leaves 0.
     */
    @SerializedName("price")
    private int mPrice;
    @SerializedName("seatQty")
    private int mSeatQty;
    @SerializedName("amount")
    private int mAmount;
    @SerializedName("tax")
    private int mTax;
    private final String FIELD_PAX_TYPE = "paxType";
    private final String FIELD_PRICE = "price";
    private final String FIELD_SEAT_QTY = "seatQty";
    private final String FIELD_AMOUNT = "amount";
    private final String FIELD_TAX = "tax";

    public int getAmount() {
        return mAmount;
    }

    public String getPaxType() {
        return mPaxType;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getSeatQty() {
        return mSeatQty;
    }

    public int getTax() {
        return mTax;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setPaxType(String paxType) {
        mPaxType = paxType;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setSeatQty(int seatQty) {
        mSeatQty = seatQty;
    }

    public void setTax(int tax) {
        mTax = tax;
    }

    /**
     * Debug text only; nothing parses it, so the format may change freely.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("paxType = ");
        builder.append(mPaxType);
        builder.append(", ");
        builder.append("price = ");
        builder.append(mPrice);
        builder.append(", ");
        builder.append("seatQty = ");
        builder.append(mSeatQty);
        builder.append(", ");
        builder.append("amount = ");
        builder.append(mAmount);
        builder.append(", ");
        builder.append("tax = ");
        builder.append(mTax);
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPaxType);
        dest.writeInt(mPrice);
        dest.writeInt(mSeatQty);
        dest.writeInt(mAmount);
        dest.writeInt(mTax);
    }

    /**
     * Must mirror writeToParcel exactly, one read per write and of the same type.
     */
    public Fare(Parcel in) {
        mPaxType = in.readString();
        mPrice = in.readInt();
        mSeatQty = in.readInt();
        mAmount = in.readInt();
        mTax = in.readInt();
    }

    public Fare() {

    }

    public static final Parcelable.Creator<Fare> CREATOR = new Parcelable.Creator<Fare>() {

        @Override
        public Fare createFromParcel(Parcel in) {
            return new Fare(in);
        }

        @Override
        public Fare[] newArray(int size) {
            return new Fare[size];
        }
    };
}
