package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The price key is kept as a string here, unlike the int prices in HotelInfo and Installment.
 */
public class Item implements Parcelable {
    @SerializedName("choiceType")
    private String mChoiceType;
    @SerializedName("name")
    private String mName;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("price")
    private String mPrice;

    private final String FIELD_CHOICE_TYPE = "choiceType";
    private final String FIELD_NAME = "name";
    private final String FIELD_DESC = "desc";
    private final String FIELD_PRICE = "price";

    public Item() {
    }

    public String getChoiceType() {
        return mChoiceType;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings must be read back in this order. Because they are all strings, a mix-up
        // raises no error and only swaps the values.
        dest.writeString(mChoiceType);
        dest.writeString(mName);
        dest.writeString(mDesc);
        dest.writeString(mPrice);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public Item(Parcel in) {
        mChoiceType = in.readString();
        mName = in.readString();
        mDesc = in.readString();
        mPrice = in.readString();
    }
}
