package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Data for one sale date of a product, filled by Gson from the JSON keys in the annotations and
 * passed between components as a Parcelable.
 */
public class Month implements Parcelable{

    @SerializedName("vendNo")
    private String mVendNo;
    @SerializedName("saleDt")
    private String mSaleDt;
    @SerializedName("minPrice")
    private int mMinPrice;
    @SerializedName("allotQty")
    private int mAllotQty;
    @SerializedName("pfProdNo")
    private String mPfProdNo;
    @SerializedName("fullStatus")
    private String mFullStatus;
    @SerializedName("tripStatus")
    private String mTripStatus;
    @SerializedName("ezPrice")
    private int mEzPrice;
    @SerializedName("festivalName")
    private String mFestivalName;
    @SerializedName("festivalType")
    private String mFestivalType;
    @SerializedName("discount")
    private int mDiscount;


    /**
     * These names are used only by toString and repeat the serialized keys; renaming a JSON key
     * means changing both places.
     */
    private final String FIELD_VEND_NO = "vendNo";
    private final String FIELD_SALE_DT = "saleDt";
    private final String FIELD_MIN_PRICE = "minPrice";
    private final String FIELD_ALLOT_QTY = "allotQty";
    private final String FIELD_PF_PROD_NO = "pfProdNo";
    private final String FIELD_FULL_STATUS = "fullStatus";
    private final String FIELD_TRIP_STATUS = "tripStatus";
    private final String FIELD_EZ_PRICE = "ezPrice";
    private final String FIELD_FESTIVAL_NAME = "festivalName";
    private final String FIELD_FESTIVAL_TYPE = "festivalType";
    private final String FIELD_DISCOUNT = "discount";


    public Month(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names; reordering, adding or removing a field on one side alone shifts every later value and
     * mixes strings with ints.
     */
    public Month(Parcel parcel){
        mVendNo = parcel.readString();
        mSaleDt  = parcel.readString();
        mMinPrice = parcel.readInt();
        mAllotQty = parcel.readInt();
        mPfProdNo = parcel.readString();
        mFullStatus = parcel.readString();
        mTripStatus = parcel.readString();
        mEzPrice = parcel.readInt();
        mFestivalName = parcel.readString();
        mFestivalType = parcel.readString();
        mDiscount = parcel.readInt();
    }

    public String getVendNo(){
        return mVendNo;
    }

    public void setVendNo(String vendNo){
        mVendNo = vendNo;
    }

    public String getSaleDt(){
        return mSaleDt;
    }

    public void setSaleDt(String saleDt){
        mSaleDt = saleDt;
    }

    public int getMinPrice(){
        return mMinPrice;
    }

    public void setMinPrice(int minPrice){
        mMinPrice = minPrice;
    }

    public int getAllotQty(){
        return mAllotQty;
    }

    public void setAllotQty(int allotQty){
        mAllotQty = allotQty;
    }

    public String getPfProdNo(){
        return mPfProdNo;
    }

    public void setPfProdNo(String pfProdNo){
        mPfProdNo = pfProdNo;
    }

    public String getFullStatus(){
        return mFullStatus;
    }

    public void setFullStatus(String fullStatus){
        mFullStatus = fullStatus;
    }

    /**
     * mTripStatus has a getter but no setter, so after construction it is set only by Gson or by
     * reading a Parcel.
     */
    public String getTripStatus(){
        return mTripStatus;
    }

    public int getEzPrice(){
        return mEzPrice;
    }

    public void setEzPrice(int ezPrice){
        mEzPrice = ezPrice;
    }

    public String getFestivalName(){
        return mFestivalName;
    }

    public void setFestivalName(String festivalName){
        mFestivalName = festivalName;
    }

    public String getFestivalType(){
        return mFestivalType;
    }

    public void setFestivalType(String festivalType){
        mFestivalType = festivalType;
    }

    public int getDiscount(){
        return mDiscount;
    }

    /**
     * The value goes into mDiscount even though the parameter is named festivalDiscount.
     */
    public void setDiscount(int festivalDiscount){
        mDiscount = festivalDiscount;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag){

        parcel.writeString(mVendNo);
        parcel.writeString(mSaleDt);
        parcel.writeInt(mMinPrice);
        parcel.writeInt(mAllotQty);
        parcel.writeString(mPfProdNo);
        parcel.writeString(mFullStatus);
        parcel.writeString(mTripStatus);
        parcel.writeInt(mEzPrice);
        parcel.writeString(mFestivalName);
        parcel.writeString(mFestivalType);
        parcel.writeInt(mDiscount);
    }

    /**
     * Required by Parcelable; the platform uses it to rebuild Month instances and arrays from a
     * Parcel.
     */
    public static final Creator<Month> CREATOR = new Creator<Month>() {
        @Override
        public Month createFromParcel(Parcel in) {
            return new Month(in);
        }

        @Override
        public Month[] newArray(int size) {
            return new Month[size];
        }
    };

    @Override
    public String toString(){

        return FIELD_VEND_NO + " = " + mVendNo + ", " +
                FIELD_SALE_DT +  " = " + mSaleDt + ", " +
                FIELD_MIN_PRICE +  " = " + mMinPrice + ", " +
                FIELD_ALLOT_QTY +  " = " + mAllotQty + ", " +
                FIELD_PF_PROD_NO +  " = " + mPfProdNo + ", " +
                FIELD_FULL_STATUS +  " = " + mFullStatus + ", " +
                FIELD_TRIP_STATUS +  " = " + mTripStatus + ", " +
                FIELD_EZ_PRICE +  " = " + mEzPrice + ", " +
                FIELD_FESTIVAL_NAME +  " = " + mFestivalName + ", " +
                FIELD_FESTIVAL_TYPE +  " = " + mFestivalType + ", " +
                FIELD_DISCOUNT +  " = " + mDiscount;
    }
}
