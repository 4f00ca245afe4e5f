package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Room detail with capacity limits; the Integer setters auto-unbox, so passing null throws
 * NullPointerException.
 */
public class TWHsrHotelInfoRoomModel implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("quick")
    private String quick;
    @SerializedName("qty")
    private int qty;
    @SerializedName("maxNoPerson")
    private int maxNoPerson;
    @SerializedName("minNoPerson")
    private int minNoPerson;
    @SerializedName("stdNoPerson")
    private int stdNoPerson;
    @SerializedName("items")
    private ArrayList<TWHsrRoomsItem> items;

    private final String FIELD_ID = "id";
    private final String FIELD_NAME = "name";
    private final String FIELD_QUICK = "quick";
    private final String FIELD_QTY = "qty";
    private final String FIELD_MAX_NO_PERSON = "maxNoPerson";
    private final String FIELD_MIN_NO_PERSON = "minNoPerson";
    private final String FIELD_STD_NO_PERSON = "stdNoPerson";
    private final String FIELD_ITEMS = "items";
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuick() {
        return quick;
    }

    public void setQuick(String quick) {
        this.quick = quick;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Unboxes on assignment; a null argument throws NullPointerException.
     */
    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public int getMaxNoPerson() {
        return maxNoPerson;
    }

    public void setMaxNoPerson(Integer maxNoPerson) {
        this.maxNoPerson = maxNoPerson;
    }

    public int getMinNoPerson() {
        return minNoPerson;
    }

    public void setMinNoPerson(Integer minNoPerson) {
        this.minNoPerson = minNoPerson;
    }

    public int getStdNoPerson() {
        return stdNoPerson;
    }

    public void setStdNoPerson(Integer stdNoPerson) {
        this.stdNoPerson = stdNoPerson;
    }

    public ArrayList<TWHsrRoomsItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list by reference; later changes to it show up here.
     */
    public void setItems(ArrayList<TWHsrRoomsItem> items) {
        this.items = items;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Three strings, four ints, then the item list; the Parcel constructor reads in the same
     * order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(quick);
        dest.writeInt(qty);
        dest.writeInt(maxNoPerson);
        dest.writeInt(minNoPerson);
        dest.writeInt(stdNoPerson);
        dest.writeTypedList(items);
    }

    /**
     * Order must mirror writeToParcel; items is always a new non-null list here.
     */
    public TWHsrHotelInfoRoomModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        quick = in.readString();
        qty = in.readInt();
        maxNoPerson = in.readInt();
        minNoPerson = in.readInt();
        stdNoPerson = in.readInt();
        items = new ArrayList<>();
        in.readTypedList(items, TWHsrRoomsItem.CREATOR);
    }

    public static final Parcelable.Creator<TWHsrHotelInfoRoomModel> CREATOR = new Parcelable.Creator<TWHsrHotelInfoRoomModel>() {
        @Override public TWHsrHotelInfoRoomModel createFromParcel(Parcel in) {
            return new TWHsrHotelInfoRoomModel(in);
        }

        @Override public TWHsrHotelInfoRoomModel[] newArray(int size) {
            return new TWHsrHotelInfoRoomModel[size];
        }
    };
}
