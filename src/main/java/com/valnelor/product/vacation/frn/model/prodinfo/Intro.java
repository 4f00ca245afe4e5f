package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Title and description pair, read from JSON and kept in a Parcelable.
 */
public class Intro implements Parcelable
{
    @SerializedName("title")
    private String mTitle;

    @SerializedName("desc")
    private String mDesc;

    private final String FIELD_TITLE = "title";
    private final String FIELD_DESC = "desc";

    public String getDesc()
    {
        return mDesc;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setDesc(String desc)
    {
        mDesc = desc;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    @Override
    public String toString()
    {
        return FIELD_TITLE + " = " + mTitle + ", " + FIELD_DESC + " = " + mDesc;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Title first, then description; Intro(Parcel) reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mTitle);
        dest.writeString(mDesc);
    }

    public Intro()
    {

    }

    public Intro(Parcel in)
    {
        mTitle = in.readString();
        mDesc = in.readString();
    }

    public static final Creator<Intro> CREATOR = new Creator<Intro>()
    {
        @Override
        public Intro createFromParcel(Parcel source)
        {
            return new Intro(source);
        }

        @Override
        public Intro[] newArray(int size)
        {
            return new Intro[size];
        }
    };

}
