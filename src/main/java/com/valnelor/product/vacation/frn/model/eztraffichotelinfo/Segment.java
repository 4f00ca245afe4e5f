package com.valnelor.product.vacation.frn.model.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One flight leg. Every field is kept as the raw string from the JSON, and no date or time parsing
 * or validation happens here.
 */
public class Segment implements Parcelable
{
    private final String FIELD_TYPE              = "type";
    private final String FIELD_ARRIVE_TIME       = "arriveTime";
    private final String FIELD_ARRIVE_AIRPORT    = "arriveAirport";
    private final String FIELD_AIRLINE           = "airline";
    private final String FIELD_DEPART_AIRPORT    = "departAirport";
    private final String FIELD_DEPART_DATE       = "departDate";
    private final String FIELD_DEPART_TIME       = "departTime";
    
    @SerializedName(FIELD_TYPE)
    private String mType;
    @SerializedName(FIELD_ARRIVE_TIME)
    private String mArriveTime;
    @SerializedName(FIELD_ARRIVE_AIRPORT)
    private String mArriveAirport;
    @SerializedName(FIELD_AIRLINE)
    private String mAirline;
    @SerializedName(FIELD_DEPART_AIRPORT)
    private String mDepartAirport;
    @SerializedName(FIELD_DEPART_DATE)
    private String mDepartDate;
    @SerializedName(FIELD_DEPART_TIME)
    private String mDepartTime;
    
   
    public int describeContents() 
    {
        return 0;
    }
    
    
    public void writeToParcel(Parcel dest, int flags)
    {
        // The seven strings are written in this order and read back in the same order in the
        // Parcel constructor; reordering either side swaps values silently, because all the fields
        // share the String type.
        dest.writeString(mType);
        dest.writeString(mArriveTime);
        dest.writeString(mArriveAirport);
        dest.writeString(mAirline);
        dest.writeString(mDepartAirport);
        dest.writeString(mDepartDate);
        dest.writeString(mDepartTime);
    }
    
    public Segment()
    {
        
    }
    
    /**
     * A reordering bug here would not throw, because every field is a String; values would simply
     * land in the wrong fields.
     */
    public Segment(Parcel in)
    {
        mType = in.readString();
        mArriveTime = in.readString();
        mArriveAirport = in.readString();
        mAirline = in.readString();
        mDepartAirport = in.readString();
        mDepartDate = in.readString();
        mDepartTime = in.readString();
    }
    
    public static final Parcelable.Creator<Segment> CREATOR = new Parcelable.Creator<Segment>() 
    {
        public Segment createFromParcel(Parcel in) 
        {
            return new Segment(in);
        }
        
        public Segment[] newArray(int size) 
        {
            return new Segment[size];
        }
    };
    
    public String getAirline()
    {
        return mAirline;
    }
    
    public String getArriveAirport()
    {
        return mArriveAirport;
    }
    
    public String getArriveTime()
    {
        return mArriveTime;
    }
    
    public String getDepartAirport()
    {
        return mDepartAirport;
    }
    
    public String getDepartDate()
    {
        return mDepartDate;
    }
    
    public String getDepartTime()
    {
        return mDepartTime;
    }
    
    public String getType()
    {
        return mType;
    }
    
    
    public void setAirline(String airline)
    {
        mAirline = airline;
    }
    
    public void setArriveAirport(String arriveAirport)
    {
        mArriveAirport = arriveAirport;
    }
    
    public void setArriveTime(String arriveTime)
    {
        mArriveTime = arriveTime;
    }
    
    public void setDepartAirport(String departAirport)
    {
        mDepartAirport = departAirport;
    }
    
    public void setDepartDate(String departDate)
    {
        mDepartDate = departDate;
    }
    
    public void setDepartTime(String departTime)
    {
        mDepartTime = departTime;
    }
    
    public void setType(String type)
    {
        mType = type;
    }
    
    @Override
    public String toString()
    {
        // There is no separator between the type and arriveTime, so the output reads like "type =
        // XarriveTime = ...".
        return "type = " + mType + "arriveTime = " + mArriveTime + ", arriveAirport = " + mArriveAirport + ", airline = " + mAirline + ", departAirport = " + mDepartAirport + ", departDate = " + mDepartDate + ", departTime = " + mDepartTime;
    }
}
