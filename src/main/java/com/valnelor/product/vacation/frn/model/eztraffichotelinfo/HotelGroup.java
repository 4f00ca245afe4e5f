package com.valnelor.product.vacation.frn.model.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of rooms under one htlCrowdNo. Its Parcel layout is the crowd number, then the room list,
 * then the name, then the total quantity.
 */
public class HotelGroup implements Parcelable
{
    private final String FIELD_HTL_CROWD_NO                    = "htlCrowdNo";
    private final String FIELD_ROOMS                         = "rooms";
    private final String FIELD_NAME                          = "name";
    private final String FIELD_TOTAL_ROOMS_QTY               = "totalRoomsQty";
    
    @SerializedName(FIELD_HTL_CROWD_NO)
    private String                  mHtlCrowdNo;
    @SerializedName(FIELD_ROOMS)
    private List<Room>              mRooms;
    @SerializedName(FIELD_NAME)
    private String                  mName;
    @SerializedName(FIELD_TOTAL_ROOMS_QTY)
    private int                     mTotalRoomsQty;
    
   
    public int describeContents() 
    {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mHtlCrowdNo);
        // writeTypedList writes a count and then each Room, or a -1 marker when mRooms is null.
        dest.writeTypedList(mRooms);
        dest.writeString(mName);
        dest.writeInt(mTotalRoomsQty);
    }
    
    public HotelGroup()
    {
        
    }
    
    public HotelGroup(Parcel in)
    {
        mHtlCrowdNo = in.readString();
        // The list must exist before readTypedList fills it. A group written with null rooms comes
        // back with an empty list, not null.
        mRooms = new ArrayList<Room>();
        in.readTypedList(mRooms, Room.CREATOR);
        mName = in.readString();
        // mTotalRoomsQty is not recomputed from mRooms, so it can differ from the list size.
        mTotalRoomsQty = in.readInt();
    }
    
    public static final Parcelable.Creator<HotelGroup> CREATOR = new Parcelable.Creator<HotelGroup>() 
    {
        public HotelGroup createFromParcel(Parcel in) 
        {
            return new HotelGroup(in);
        }
        
        public HotelGroup[] newArray(int size) 
        {
            return new HotelGroup[size];
        }
    };
    
    public String getHtlCrowdNo()
    {
        return mHtlCrowdNo;
    }
    
    public List<Room> getRooms()
    {
        return mRooms;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public int getTotalRoomsQty()
    {
        return mTotalRoomsQty;
    }

    public void setHtlCrowdNo(String htlCrowdNo)
    {
        mHtlCrowdNo = htlCrowdNo;
    }
    
    public void setName(String name)
    {
        mName = name;
    }
    
    public void setRooms(List<Room> rooms)
    {
        mRooms = rooms;
    }
    
    @Override
    public String toString()
    {
        return "gid = " + mHtlCrowdNo + ", rooms = " + mRooms + ", name = " + mName + ", totalRoomsQty = " + mTotalRoomsQty;
    }
}
