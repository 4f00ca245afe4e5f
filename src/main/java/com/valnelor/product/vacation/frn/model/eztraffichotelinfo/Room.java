package com.valnelor.product.vacation.frn.model.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Room entry with a nested list of EzRoom options taken from the JSON "items" key.
 */
public class Room implements Parcelable
{
    private final String FIELD_QTY               = "qty";
    private final String FIELD_HTL_NUM           = "htlNum";
    private final String FIELD_HTL_NUM_NAME      = "htlNumName";
    private final String FIELD_PRICE             = "price";
    private final String FIELD_QUICK             = "quick";
    /**
     * The key is "cond1Type" even though the constant is named FIELD_COND1.
     */
    private final String FIELD_COND1             = "cond1Type";
    private final String FIELD_ITEMS             = "items";
    
    @SerializedName(FIELD_QTY)
    private int     mQty;
    @SerializedName(FIELD_HTL_NUM)
    private String  mHtlNum;
    @SerializedName(FIELD_HTL_NUM_NAME)
    private String  htlNumName;
    @SerializedName(FIELD_PRICE)
    private int     mPrice;
    @SerializedName(FIELD_QUICK)
    private String  mQuick;
    
    @SerializedName(FIELD_COND1)
    private String  cond1Type;
    
    @SerializedName(FIELD_ITEMS)
    private List<EzRoom>  ezRooms;

    @Override
    public int describeContents() 
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mQty);
        dest.writeString(mHtlNum);
        dest.writeString(htlNumName);
        dest.writeInt(mPrice);
        dest.writeString(mQuick);
        dest.writeString(cond1Type);
        // The nested list goes last, and the Parcel constructor reads it last; each EzRoom writes
        // its own fields in its own fixed order.
        dest.writeTypedList(ezRooms);
    }
    
    public Room()
    {
        
    }
    
    public Room(Parcel in)
    {
        mQty = in.readInt();
        mHtlNum = in.readString();
        htlNumName = in.readString();
        mPrice = in.readInt();
        mQuick = in.readString();
        cond1Type = in.readString();
        // Null ezRooms before parceling come back as an empty list after reading.
        ezRooms = new ArrayList<EzRoom>();
        in.readTypedList(ezRooms, EzRoom.CREATOR);
    }
    
    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() 
    {
        public Room createFromParcel(Parcel in) 
        {
            return new Room(in);
        }
        
        public Room[] newArray(int size) 
        {
            return new Room[size];
        }
    };
    
    public List<EzRoom> getEzRooms() {
        return ezRooms;
    }
    
    public String getHtlNum()
    {
        return mHtlNum;
    }
    
    public String getHtlNumName() {
        return htlNumName;
    }
    
    public int getPrice()
    {
        return mPrice;
    }
    
    public int getQty()
    {
        return mQty;
    }
    
    public String getQuick()
    {
        return mQuick;
    }
    
    public void setEzRooms(List<EzRoom> ezRooms) {
        this.ezRooms = ezRooms;
    }

    public void setHtlNum(String htlNum)
    {
        mHtlNum = htlNum;
    }
    
    public void setPrice(int price)
    {
        mPrice = price;
    }
    
    public void setQty(int qty)
    {
        mQty = qty;
    }
    
    public void setQuick(String quick)
    {
        mQuick = quick;
    }
    
    @Override
    public String toString()
    {
        // Leaves out quick, cond1Type and the nested rooms.
        return "qty = " + mQty + ", htlNum = " + mHtlNum + ", htlNumName = " + htlNumName + ", price = " + mPrice ;
    }
}
