package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Price entry mapped by Gson; int fields default to 0 when the JSON omits them.
 */
public class PriceInfo implements Parcelable {

    @SerializedName("price") private int mPrice;
    @SerializedName("b2eDiffPrice") private int b2eDiffPrice;
    @SerializedName("odtCond1Type") private int mOdtCond1Type;
    @SerializedName("name") private String mName;

    private final String FIELD_PRICE = "price";
    private final String FIELD_B2E_DIFF_PIRCE = "b2eDiffPrice";
    private final String FIELD_ODT_COND1_TYPE = "odtCond1Type";
    private final String FIELD_NAME = "name";

    public PriceInfo() {
    }

    public int getB2eDiffPrice() {
        return b2eDiffPrice;
    }

    public String getName() {
        return mName;
    }

    public int getOdtCond1Type() {
        return mOdtCond1Type;
    }

    public int getPrice() {
        return mPrice;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Three ints then one string; PriceInfo(Parcel) reads back in this exact order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPrice);
        dest.writeInt(b2eDiffPrice);
        dest.writeInt(mOdtCond1Type);
        dest.writeString(mName);
    }

    /**
     * Order must match writeToParcel: price, b2eDiffPrice, odtCond1Type, name.
     */
    public PriceInfo(Parcel in) {
        mPrice = in.readInt();
        b2eDiffPrice = in.readInt();
        mOdtCond1Type = in.readInt();
        mName = in.readString();
    }

    public static final Parcelable.Creator<PriceInfo> CREATOR = new Parcelable.Creator<PriceInfo>() {
        @Override public PriceInfo createFromParcel(Parcel in) {
            return new PriceInfo(in);
        }

        @Override public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };
}
