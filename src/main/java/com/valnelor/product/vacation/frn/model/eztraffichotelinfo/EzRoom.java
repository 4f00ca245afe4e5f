package com.valnelor.product.vacation.frn.model.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Room option parsed from JSON by Gson and passed between Android components as a Parcelable; the
 * field order in writeToParcel and the Parcel constructor must match exactly.
 */
public class EzRoom implements Parcelable
{
    /**
     * These keys are used both as Gson names and as keys in getDefBookingMap, so renaming one
     * changes both the JSON mapping and the booking map.
     */
    private final String FIELD_HTL_NUM = "htlNum";
    private final String FIELD_NAME = "name";
    private final String FIELD_PRICE = "price";
    private final String FIELD_B2E_DIFF_PRICE = "b2eDiffPrice";
    private final String FIELD_DISCOUNT = "discount";
    private final String FIELD_COND1_TYPE = "cond1Type";
    private final String FIELD_COND2_TYPE = "cond2Type";
    private final String FIELD_COND3_TYPE = "cond3Type";
    
    @SerializedName(FIELD_HTL_NUM)
    private String      mHtlNum;
    @SerializedName(FIELD_NAME)
    private String      mName;
    @SerializedName(FIELD_PRICE)
    private int         mPrice;
    @SerializedName(FIELD_B2E_DIFF_PRICE)
    private int b2eDiffPrice;
    @SerializedName(FIELD_DISCOUNT)
    private int discount;
  
    @SerializedName(FIELD_COND1_TYPE)
    private String      mCond1Type;
    @SerializedName(FIELD_COND2_TYPE)
    private String      mCond2Type;
    @SerializedName(FIELD_COND3_TYPE)
    private String      mCond3Type;
    
    @Override
    public int describeContents() 
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order is the wire format: the Parcel constructor reads the same fields in the same
        // order, and any change here must be mirrored there.
        dest.writeString(mHtlNum);
        dest.writeString(mName);
        dest.writeInt(mPrice);
        dest.writeInt(b2eDiffPrice);
        dest.writeInt(discount);
        dest.writeString(mCond1Type);
        dest.writeString(mCond2Type);
        dest.writeString(mCond3Type);
    }
    
    public EzRoom()
    {
        
    }
    
    public EzRoom(Parcel in)
    {
        mHtlNum = in.readString();
        mName = in.readString();
        mPrice = in.readInt();
        // Must stay between mPrice and mCond1Type to match the write order; a mismatch shifts
        // every later read.
        b2eDiffPrice=in.readInt();
        discount=in.readInt();
        mCond1Type = in.readString();
        mCond2Type = in.readString();
        mCond3Type = in.readString();
    }
    
    public static final Parcelable.Creator<EzRoom> CREATOR = new Parcelable.Creator<EzRoom>()
    {
        public EzRoom createFromParcel(Parcel in) 
        {
            return new EzRoom(in);
        }
        
        public EzRoom[] newArray(int size) 
        {
            return new EzRoom[size];
        }
    };

    public int getB2eDiffPrice() {
        return b2eDiffPrice;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Returns -1 when the string is null or empty. A non-numeric value makes Integer.parseInt
     * throw NumberFormatException, so "2" gives 2 but "A" throws.
     */
    public int getCond1Type() {
        if(!TextUtils.isEmpty(mCond1Type)) {
            return Integer.parseInt(mCond1Type);
        }else {
            return -1;
        }
    }
    
    
    public String getCond1TypeStr()
    {
        return mCond1Type;
    }
    
    public int getCond2Type() {
        if(!TextUtils.isEmpty(mCond2Type)) {
            return Integer.parseInt(mCond2Type);
        }else {
            return -1;
        }
    }
    
    public String getCond2TypeStr()
    {
        return mCond2Type;
    }
    
    public int getCond3Type() {
        if(!TextUtils.isEmpty(mCond3Type)) {
            return Integer.parseInt(mCond3Type);
        }else {
            return -1;
        }
    }
    
    public String getCond3TypeStr()
    {
        return mCond3Type;
    }
    
    /**
     * Builds a fresh map on each call holding the price and the three condition strings. The
     * condition values keep their raw string form and may be null.
     */
    public HashMap<String, Object> getDefBookingMap() {
        HashMap<String, Object> bookingMap = new HashMap<String, Object>();
        bookingMap.put(FIELD_PRICE, mPrice);
        bookingMap.put(FIELD_COND1_TYPE, mCond1Type);
        bookingMap.put(FIELD_COND2_TYPE, mCond2Type);
        bookingMap.put(FIELD_COND3_TYPE, mCond3Type);
        
    return bookingMap;
  }
    
    public String getHtlNum()
    {
        return mHtlNum;
    }

    public String getName()
    {
        return mName;
    }

    public int getPrice()
    {
        return mPrice;
    }
    
    public void setCond1Type(String cond1Type)
    {
        mCond1Type = cond1Type;
    }
    
    public void setCond2Type(String cond2Type)
    {
        mCond2Type = cond2Type;
    }
    
    public void setCond3Type(String cond3Type)
    {
        mCond3Type = cond3Type;
    }
    
    public void setHtlNum(String htlNum)
    {
        mHtlNum = htlNum;
    }
    
    public void setName(String name)
    {
        mName = name;
    }
    
    public void setPrice(int price)
    {
        mPrice = price;
    }
    
    
    @Override
    public String toString()
    {
        // Leaves out b2eDiffPrice, discount and htlNum.
        return "cond3Type = " + mCond3Type + ", price = " + mPrice + ", name = " + mName + ", cond2Type = " + mCond2Type + ", cond1Type = " + mCond1Type;
    }
}
