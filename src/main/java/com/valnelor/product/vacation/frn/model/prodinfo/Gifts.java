package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gift entry of a code and a display name, read from JSON and passed as a Parcelable.
 */
public class Gifts implements Parcelable
{
    @SerializedName("codeId")
    private String mCodeId;

    @SerializedName("giftName")
    private String mGiftName;

    private final String FIELD_CODEID = "codeId";
    private final String FIELD_GIFTNAME = "giftName";

    public String getCodeId()
    {
        return mCodeId;
    }

    public String getGiftName()
    {
        return mGiftName;
    }

    public void setCodeId(String codeId)
    {
        mCodeId = codeId;
    }

    public void setGiftName(String giftName)
    {
        mGiftName = giftName;
    }

    @Override
    public String toString()
    {
        return FIELD_CODEID + " = " + mCodeId + ", " + FIELD_GIFTNAME + " = " + mGiftName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Code then name; Gifts(Parcel) must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mCodeId);
        dest.writeString(mGiftName);
    }

    public Gifts()
    {

    }

    /**
     * Either string may come back null if it was null when written.
     */
    public Gifts(Parcel in)
    {
        mCodeId = in.readString();
        mGiftName = in.readString();
    }

    public static final Creator<Gifts> CREATOR = new Creator<Gifts>()
    {
        @Override
        public Gifts createFromParcel(Parcel source)
        {
            return new Gifts(source);
        }

        @Override
        public Gifts[] newArray(int size)
        {
            return new Gifts[size];
        }
    };

}
