package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one operating-info block: a title with two string lists, passed between Android
 * components as a Parcelable.
 */
public class OperatingInfo implements Parcelable {
    private final String FIELD_ITEMS = "items";
    private final String FIELD_DESCS = "descs";
    private final String FIELD_TITLE = "title";

    @SerializedName(FIELD_ITEMS)
    private List<String> mItems;

    @SerializedName(FIELD_DESCS)
    private List<String> mDescs;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    /* Setter & Getter */
    public List<String> getDescs() {
        return mDescs;
    }

    public List<String> getItems() {
        return mItems;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescs(List<String> descs) {
        mDescs = descs;
    }

    public void setItems(List<String> items) {
        mItems = items;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /* Setter & Getter End */

    public String toString() {
        return FIELD_ITEMS + " = " + mItems + ", " + FIELD_DESCS + " = " + mDescs + ", " + FIELD_TITLE + " = " + mTitle ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since a Parcel holds no
        // field names and is read back by position.
        dest.writeList(mItems);
        dest.writeList(mDescs);
        dest.writeString(mTitle);

    }

    public OperatingInfo() {

    }

    public OperatingInfo(Parcel in) {
        mItems = new ArrayList<>();
        // The ArrayList created above is replaced at once by the read result. A null list written
        // by writeList comes back as null, not empty.
        mItems = in.readArrayList(String.class.getClassLoader());

        mDescs= new ArrayList<>();
        mDescs = in.readArrayList(String.class.getClassLoader());

        mTitle = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<OperatingInfo> CREATOR = new Creator<OperatingInfo>()
    {
        @Override
        public OperatingInfo createFromParcel(Parcel source) {
            return new OperatingInfo(source);
        }

        @Override
        public OperatingInfo[] newArray(int size) {
            return new OperatingInfo[size];
        }
    };//自訂CREATOR
}
