package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A title with two string lists, filled by Gson and carried across components as a Parcelable.
 */
public class OperatingInfo implements Parcelable{


    @SerializedName("items")
    private List<String> mItems;
    @SerializedName("descs")
    private List<String> mDescs;
    @SerializedName("title")
    private String mTitle;


    private final String FIELD_ITEMS= "items";
    private final String FIELD_DESCS = "descs";
    private final String FIELD_TITLE = "title";


    public OperatingInfo(){}

    public OperatingInfo(Parcel parcel){
        mItems = new ArrayList<String>();
        // readArrayList replaces the list assigned one line above, so that empty list is never
        // kept; a null list written by writeList comes back as null.
        mItems = parcel.readArrayList(String.class.getClassLoader());
        mDescs = new ArrayList<String>();
        mDescs = parcel.readArrayList(String.class.getClassLoader());
        mTitle = parcel.readString();
    }

    public List<String> getItems(){
        return mItems;
    }

    public void setItems(List<String> pointHighlightList){
        mItems = pointHighlightList;
    }

    public List<String> getDescs(){
        return mDescs;
    }

    public void setDescs(List<String> descs){
        mDescs = descs;
    }

    public String getTitle(){
        return mTitle;
    }

    public void setTitle(String priorNotice){
        mTitle = priorNotice;
    }



    public int describeContents(){
        return 0;
    }

    public void writeToParcel(Parcel parcel, int id){
        // The lists must be written in the same order the Parcel constructor reads them: items,
        // descs, then title.
        parcel.writeList(mItems);
        parcel.writeList(mDescs);
        parcel.writeString(mTitle);
    }

    public static final Parcelable.Creator<OperatingInfo> CREATOR = new Parcelable.Creator<OperatingInfo>() {
        public OperatingInfo createFromParcel(Parcel in) {
            return new OperatingInfo(in);
        }

        public OperatingInfo[] newArray(int size) {
            return new OperatingInfo[size];
        }
    };

    public String toString(){

        return FIELD_ITEMS + " = " + mItems + ", " +
                FIELD_DESCS +  " = " + mDescs + ", " +
                FIELD_TITLE +  " = " + mTitle;
    }
}
