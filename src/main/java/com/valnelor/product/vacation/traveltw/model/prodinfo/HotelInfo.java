package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the price range and hotel list. The prices are int, so a missing JSON key leaves them at
 * 0.
 */
public class HotelInfo implements Parcelable {
    @SerializedName("minPrice")
    private int mMinPrice;
    @SerializedName("hotels")
    private List<Hotel> mHotels;
    @SerializedName("maxPrice")
    private int mMaxPrice;

    private final String FIELD_MIN_PRICE = "minPrice";
    private final String FIELD_HOTELS = "hotels";
    private final String FIELD_MAX_PRICE = "maxPrice";

    public HotelInfo() {
    }

    public List<Hotel> getHotels() {
        return mHotels;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The hotel list is written between the two ints. Reads must follow this exact order, int,
        // list, int, or the max price is read from list data.
        dest.writeInt(mMinPrice);
        dest.writeTypedList(mHotels);
        dest.writeInt(mMaxPrice);
    }

    public static final Creator<HotelInfo> CREATOR = new Creator<HotelInfo>() {
        @Override
        public HotelInfo createFromParcel(Parcel in) {
            return new HotelInfo(in);
        }

        @Override
        public HotelInfo[] newArray(int size) {
            return new HotelInfo[size];
        }
    };

    public HotelInfo(Parcel in) {
        mMinPrice = in.readInt();
        // Hotels come back as an empty list when a null list was written.
        mHotels = new ArrayList<>();
        in.readTypedList(mHotels, Hotel.CREATOR);
        mMaxPrice = in.readInt();
    }
}
