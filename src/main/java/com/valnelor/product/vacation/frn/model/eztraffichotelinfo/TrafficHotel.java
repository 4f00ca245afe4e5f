package com.valnelor.product.vacation.frn.model.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrafficHotel implements Parcelable
{
    @SerializedName("hotelGroups")
    private List<HotelGroup> mHotelGroups;

    @SerializedName("depDate")
    private String mDepDate;

    @SerializedName("contract")
    private String mContract;

    @SerializedName("odInfo")
    private String mOdInfo;

    @SerializedName("prodNo")
    private String mProdNo;

    @SerializedName("prodName")
    private String mProdName;

    @SerializedName("prodType")
    private String prodType;

    @SerializedName("traffics")
    private List<Traffic> mTraffics;

    @SerializedName("backDate")
    private String mBackDate;

    @SerializedName("conditionAnswers")
    private HashMap conditionAnswers;

    @SerializedName("message")
    private String message;

    @SerializedName("discount")
    private int discount;

    @SerializedName("b2eDiffPrice")
    private int b2eDiffPrice;

    /**
     * These FIELD_ names are used only to label toString output; changing one alters log text, not
     * the JSON mapping, which comes from the annotations.
     */
    private final String FIELD_HOTEL_GROUPS = "hotelGroups";
    private final String FIELD_SALE_DT = "depDate";
    private final String FIELD_CONTRACT = "contract";
    private final String FIELD_OD_INFO = "odInfo";
    private final String FIELD_PROD_NO = "prodNo";
    private final String FIELD_PROD_NAME = "prodName";
    private final String FIELD_PROD_TYPE = "prodType";
    private final String FIELD_TRAFFICS = "traffics";
    private final String FIELD_BACK_DATE = "backDate";
    private final String FIELD_MESSAGE = "message";
    private final String FIELD_DISCOUNT = "discount";
    private final String FIELD_B2E_DIFF_PRICE = "b2eDiffPrice";
    private final String FIELD_CONDITION_ANSWERS = "conditionAnswers";

    public int getB2eDiffPrice()
    {
        return b2eDiffPrice;
    }

    public String getBackDate()
    {
        return mBackDate;
    }

    public HashMap getConditionAnswers()
    {
        return conditionAnswers;
    }

    public String getContract()
    {
        return mContract;
    }

    public String getDepDate()
    {
        return mDepDate;
    }

    public int getDiscount()
    {
        return discount;
    }

    public List<HotelGroup> getHotelGroups()
    {
        return mHotelGroups;
    }

    public String getMessage()
    {
        return message;
    }

    public String getOdInfo()
    {
        return mOdInfo;
    }

    public String getProdName()
    {
        return mProdName;
    }

    public String getProdNo()
    {
        return mProdNo;
    }

    public String getProdType()
    {
        return prodType;
    }

    public List<Traffic> getTraffics()
    {
        return mTraffics;
    }

    public void setBackDate(String backDate)
    {
        mBackDate = backDate;
    }

    public void setConditionAnswers(HashMap conditionAnswers)
    {
        this.conditionAnswers = conditionAnswers;
    }

    public void setContract(String contract)
    {
        mContract = contract;
    }

    public void setDepDate(String depDate)
    {
        mDepDate = depDate;
    }

    public void setHotelGroups(List<HotelGroup> hotelGroups)
    {
        mHotelGroups = hotelGroups;
    }

    public void setOdInfo(String odInfo)
    {
        mOdInfo = odInfo;
    }

    public void setProdName(String prodName)
    {
        mProdName = prodName;
    }

    public void setProdNo(String prodNo)
    {
        mProdNo = prodNo;
    }

    public void setTraffics(List<Traffic> traffics)
    {
        mTraffics = traffics;
    }

    @Override
    public String toString()
    {
        // prodType, message, discount and b2eDiffPrice are left out of this text, so they never
        // show in logs built from it.
        return FIELD_HOTEL_GROUPS + " = " + mHotelGroups +
                ", " + FIELD_SALE_DT + " = " + mDepDate +
                ", " + FIELD_CONTRACT + " = " + mContract +
                ", " + FIELD_OD_INFO + " = " + mOdInfo +
                ", " + FIELD_PROD_NO + " = " + mProdNo +
                ", " + FIELD_PROD_NAME + " = " + mProdName +
                ", " + FIELD_TRAFFICS + " = " + mTraffics +
                ", " + FIELD_BACK_DATE + " = " + mBackDate +
                ", " + FIELD_CONDITION_ANSWERS + " = " + conditionAnswers ;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in TrafficHotel(Parcel) exactly; a Parcel
        // keeps no field names, so a swap or an added field on one side only shifts every later
        // read.
        dest.writeTypedList(mHotelGroups);
        dest.writeString(mDepDate);
        dest.writeString(mContract);
        dest.writeString(mOdInfo);
        dest.writeString(mProdNo);
        dest.writeString(mProdName);
        dest.writeString(prodType);
        dest.writeTypedList(mTraffics);
        dest.writeString(mBackDate);
        dest.writeString(message);
        dest.writeInt(discount);
        dest.writeInt(b2eDiffPrice);
        // writeMap stores each key and value with its type tag, so the map may only hold values a
        // Parcel can write, or this call throws at runtime.
        dest.writeMap(conditionAnswers);
    }

    public TrafficHotel()
    {

    }

    /**
     * Reads fields back in the same order writeToParcel wrote them.
     */
    public TrafficHotel(Parcel in)
    {//取資料
         /*讀出集合的資料*/
        mHotelGroups = new ArrayList<>();
        // A null list written by writeTypedList comes back here as an empty list, because the
        // target list is always created first.
        in.readTypedList(mHotelGroups, HotelGroup.CREATOR);

        mDepDate = in.readString();
        mContract = in.readString();
        mOdInfo = in.readString();
        mProdNo = in.readString();
        mProdName = in.readString();
        prodType = in.readString();
        mTraffics = new ArrayList<>();
        in.readTypedList(mTraffics, Traffic.CREATOR);
        mBackDate = in.readString();
        message = in.readString();
        discount = in.readInt();
        b2eDiffPrice = in.readInt();
        // The raw HashMap is rebuilt with the class loader of HashMap; values of app-defined
        // Parcelable types would need the app's loader to be found.
        conditionAnswers = in.readHashMap(HashMap.class.getClassLoader());
    }


    //implement Parcelable
    public static final Creator<TrafficHotel> CREATOR = new Creator<TrafficHotel>()
    {
        @Override
        public TrafficHotel createFromParcel(Parcel source)
        {
            return new TrafficHotel(source);
        }

        @Override
        public TrafficHotel[] newArray(int size)
        {
            return new TrafficHotel[size];
        }
    };
}
