package com.valnelor.product.vacation.frn.model.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Transport option holding outbound and return legs. Its Parcel layout is qty, price, ptkGroupNo,
 * then the go list, then the return list.
 */
public class Traffic implements Parcelable 
{
    private final String FIELD_QTY                      = "qty";
    private final String FIELD_PRICE                    = "price";
    private final String FIELD_PTK_GROUP_NO          = "ptkGroupNo";
    private final String FIELD_GO_SEGMENTS              = "goSegments";
    private final String FIELD_RETURN_SEGMENTS          = "returnSegments";
    
    @SerializedName(FIELD_QTY)
    private int mQty;
    @SerializedName(FIELD_PRICE)
    private int mPrice;
    @SerializedName(FIELD_PTK_GROUP_NO)
    private String mPtkGroupNo;
    @SerializedName(FIELD_GO_SEGMENTS)
    private List<Segment> mGoSegments;
    @SerializedName(FIELD_RETURN_SEGMENTS)
    private List<Segment> mReturnSegments;
    
   
    public int describeContents() 
    {
        return 0;
    }
    
    
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mQty);
        dest.writeInt(mPrice);
        dest.writeString(mPtkGroupNo);
        // Two consecutive typed lists each carry their own count, so the reader can tell where the
        // first ends; the go list must be written before the return list.
        dest.writeTypedList(mGoSegments);
        dest.writeTypedList(mReturnSegments);
    }
    
    public Traffic()
    {
        
    }
    
    public Traffic(Parcel in)
    {
        mQty = in.readInt();
        mPrice = in.readInt();
        mPtkGroupNo = in.readString();
        // Each list is created before readTypedList fills it, so null lists become empty after a
        // round trip, and the go list is read before the return list to match the write order.
        mGoSegments = new ArrayList<Segment>();
        in.readTypedList(mGoSegments, Segment.CREATOR);
        mReturnSegments = new ArrayList<Segment>();
        in.readTypedList(mReturnSegments, Segment.CREATOR);
    }
    
    public static final Parcelable.Creator<Traffic> CREATOR = new Parcelable.Creator<Traffic>() 
    {
        public Traffic createFromParcel(Parcel in) 
        {
            return new Traffic(in);
        }
        
        public Traffic[] newArray(int size) 
        {
            return new Traffic[size];
        }
    };
    
  
    public List<Segment> getGoSegments()
    {
        return mGoSegments;
    }
    
    public int getPrice()
    {
        return mPrice;
    }
    
    
    public String getPtkGroupNo()
    {
        return mPtkGroupNo;
    }
    
    
    public int getQty()
    {
        return mQty;
    }
    
    public List<Segment> getReturnSegments()
    {
        return mReturnSegments;
    }
    
    public void setGoSegments(List<Segment> goSegments)
    {
        mGoSegments = goSegments;
    }
    
    public void setPrice(int price)
    {
        mPrice = price;
    }
    
    
    public void setPtkGroupNo(String ptkGroupNo)
    {
        mPtkGroupNo = ptkGroupNo;
    }
    
    
    public void setQty(int qty)
    {
        mQty = qty;
    }
    
    public void setReturnSegments(List<Segment> returnSegments)
    {
        mReturnSegments = returnSegments;
    }
    
    @Override
    public String toString()
    {
        return "qty = " + mQty + ", price = " + mPrice + ", ptkGroupNo = " + mPtkGroupNo + ", goSegments = " + mGoSegments + ", returnSegments = " + mReturnSegments;
    }
}
