package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of Items, used for the must-select, optional and gift lists.
 */
public class OptionalSelect implements Parcelable {
    @SerializedName("items")
    private List<Item> mItems;
    @SerializedName("title")
    private String mTitle;

    private final String FIELD_ITEMS = "items";
    private final String FIELD_TITLE = "title";

    public OptionalSelect() {
    }

    public List<Item> getItems() {
        return mItems;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The items list comes first, so its size prefix sits ahead of the title. The constructor
        // must read the list before the string.
        dest.writeTypedList(mItems);
        dest.writeString(mTitle);
    }

    public static final Creator<OptionalSelect> CREATOR = new Creator<OptionalSelect>() {
        @Override
        public OptionalSelect createFromParcel(Parcel in) {
            return new OptionalSelect(in);
        }

        @Override
        public OptionalSelect[] newArray(int size) {
            return new OptionalSelect[size];
        }
    };

    public OptionalSelect(Parcel in) {
        // A null items list written out comes back as an empty list.
        mItems = new ArrayList<>();
        in.readTypedList(mItems, Item.CREATOR);
        mTitle = in.readString();
    }
}
