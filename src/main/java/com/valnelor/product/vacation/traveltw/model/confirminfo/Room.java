package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.EzRoom;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Room entry mapped by Gson, holding EzRoom items from another model package and parcelled with
 * them.
 */
public class Room implements Parcelable {

    @SerializedName("price") private int mPrice;
    @SerializedName("htlNum") private int mHtlNum;
    @SerializedName("htlNumName") private String htlNumName;
    @SerializedName("hasB2ePrice") private boolean mHasB2ePrice;
    @SerializedName("quick") private String mQuick;
    @SerializedName("qty") private int mQty;
    @SerializedName("items") private ArrayList<EzRoom> mItems;

    private final String FIELD_PRICE = "price";
    private final String FIELD_HTL_NUM = "htlNum";
    private final String FIELD_QTY = "qty";
    private final String FIELD_HTL_NAME = "htlNumName";
    private final String FIELD_QUICK = "quick";
    private final String FIELD_HAS_B2E_PRICE = "hasB2ePrice";
    private final String FIELD_ITEMS = "items";

    public Room() {
    }

    public int getHtlNum() {
        return mHtlNum;
    }

    public String getHtlNumName() {
        return htlNumName;
    }

    public ArrayList<EzRoom> getItems() {
        return mItems;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getQty() {
        return mQty;
    }

    public String getQuick() {
        return mQuick;
    }

    public boolean isHasB2ePrice() {
        return mHasB2ePrice;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Ints come first, then strings, the flag as one byte, and the typed list last; Room(Parcel)
     * follows this order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPrice);
        dest.writeInt(mHtlNum);
        dest.writeInt(mQty);
        dest.writeString(htlNumName);
        dest.writeString(mQuick);
        // Parcel here stores the boolean as a byte, 1 for true, 0 for false.
        dest.writeByte((byte) (mHasB2ePrice ? 1 : 0));
        dest.writeTypedList(mItems);
    }

    /**
     * Reads mirror writeToParcel; any nonzero byte is taken as true.
     */
    public Room(Parcel source) {
        mPrice = source.readInt();
        mHtlNum = source.readInt();
        mQty = source.readInt();
        htlNumName = source.readString();
        mQuick = source.readString();
        mHasB2ePrice = source.readByte() != 0;
        // Always allocates a fresh list, so a parcelled room never returns null items even if null
        // was written.
        mItems = new ArrayList<>();
        source.readTypedList(mItems, EzRoom.CREATOR);
    }


    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
