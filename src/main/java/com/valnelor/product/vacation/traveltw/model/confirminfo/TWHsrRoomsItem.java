package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 高鐵行程房型
 */
public class TWHsrRoomsItem implements Parcelable{

    private final String FIELD_NAME = "name";

    @SerializedName(FIELD_NAME)
    private String mName;

    private final String FIELD_TYPE = "type";
    @SerializedName(FIELD_TYPE)
    private String mType;

    /**
     * Never returns null: a missing name becomes an empty string, so callers can skip null checks.
     */
    public String getName() {
        return (mName == null) ? "" : mName;
    }

    public String getType() {
        return (mType == null) ? "" : mType;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side breaks the
     * round trip.
     */
    public TWHsrRoomsItem(Parcel in){
        mName = in.readString();
        mType = in.readString();
    }

    public static final Creator<TWHsrRoomsItem> CREATOR = new Creator<TWHsrRoomsItem>() {
        @Override
        public TWHsrRoomsItem createFromParcel(Parcel in) { return new TWHsrRoomsItem(in); }

        @Override
        public TWHsrRoomsItem[] newArray(int size) { return new TWHsrRoomsItem[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: name, then type.
        dest.writeString(mName);
        dest.writeString(mType);
    }
}
