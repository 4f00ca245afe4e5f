package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped hotel group from the confirm-info response, also passed between Android components
 * as a Parcelable.
 */
public class HotelGroup implements Parcelable {

    @SerializedName("rooms") private List<Room> mRooms;
    @SerializedName("name") private String mName;
    @SerializedName("htlCrowdNo") private String mHtlCrowdNo;

    private final String FIELD_ROOMS = "rooms";
    private final String FIELD_NAME = "name";
    private final String FIELD_HTL_CROWD_NO = "htlCrowdNo";

    public HotelGroup() {
    }

    public String getHtlCrowdNo() {
        return mHtlCrowdNo;
    }

    public String getName() {
        return mName;
    }

    public List<Room> getRooms() {
        return mRooms;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Field order here is the wire format; the Parcel constructor must read in exactly this order,
     * so reorder both together.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mRooms);
        dest.writeString(mName);
        dest.writeString(mHtlCrowdNo);
    }

    /**
     * Reading always yields a list, never null, even when mRooms was null when written; Gson-built
     * instances may still hold null.
     */
    public HotelGroup(Parcel in) {
        mRooms = new ArrayList<>();
        in.readTypedList(mRooms, Room.CREATOR);
        mName = in.readString();
        mHtlCrowdNo = in.readString();
    }

    public static final Parcelable.Creator<HotelGroup> CREATOR = new Parcelable.Creator<HotelGroup>() {
        @Override public HotelGroup createFromParcel(Parcel in) {
            return new HotelGroup(in);
        }

        @Override public HotelGroup[] newArray(int size) {
            return new HotelGroup[size];
        }
    };
}
