package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.product.vacation.traveltw.TWOrderConfirmActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order-confirmation data for a Taiwan trip product, filled by Gson from JSON and passed between
 * components as a Parcelable.
 */
public class TwConfirmInfo implements Parcelable {

    private final String FIELD_PROD_NO = "prodNo";

    @SerializedName(FIELD_PROD_NO)
    private String mProdNo;

    private final String FIELD_HOTEL_GROUPS = "hotelGroups";

    @SerializedName(FIELD_HOTEL_GROUPS)
    private List<HotelGroup> mHotelGroups;

    private final String FIELD_PROD_TYPE = "prodType";

    @SerializedName(FIELD_PROD_TYPE)
    private String mProdType;

    private final String FIELD_HSR_CITY_OPTIONS = "hsrCityOptions";

    @SerializedName(FIELD_HSR_CITY_OPTIONS)
    private List<HsrCityOption> mHsrCityOptions;

    private final String FIELD_PROD_NAME = "prodName";

    @SerializedName(FIELD_PROD_NAME)
    private String mProdName;

    private final String FIELD_DEPDATE = "depdate";

    @SerializedName(FIELD_DEPDATE)
    private String mDepdate;

    private final String FIELD_OD_INFO = "odInfo";

    @SerializedName(FIELD_OD_INFO)
    private String mOdInfo;

    private final String FIELD_TRAFFICS = "traffics";

    @SerializedName(FIELD_TRAFFICS)
    private List<Traffic> mTraffics;

    private final String FIELD_TRAFFICS_HINT = "trafficInfoHint";

    @SerializedName(FIELD_TRAFFICS_HINT)
    private String trafficInfoHint;

    private final String FIELD_CONTRACT = "contract";

    @SerializedName(FIELD_CONTRACT)
    private String mContract;

    private final String FIELD_PRICE_INFO = "priceInfo";

    @SerializedName(FIELD_PRICE_INFO)
    private List<PriceInfo> mPriceInfo;

    private final String FIELD_BACKDATE = "backdate";

    @SerializedName(FIELD_BACKDATE)
    private String mBackdate;

    private final String FIELD_IS_HSR_VACT = "isHsrVact";

    @SerializedName(FIELD_IS_HSR_VACT)
    private boolean mIsHsrVact;

    private final String FIELD_HSR_STATION_INFO = "hsrStationInfo";

    @SerializedName(FIELD_HSR_STATION_INFO)
    private TWHsrStationInfo mHsrStationInfo;


    private final String FIELD_HOTEL_INFO = "hsrHotelInfo";

    @SerializedName(FIELD_HOTEL_INFO)
    private TWHsrHotelInfoModel mHotelInfo;

    private final String FIELD_TRIP_TYPE = "tripType";

    @SerializedName(FIELD_TRIP_TYPE)
    private String mTripType;

    private final String FIELD_PRODUCT_ID = "productId";

    @SerializedName(FIELD_PRODUCT_ID)
    private String mProductId;

    private final String FIELD_IS_PF = "isPf";

    @SerializedName(FIELD_IS_PF)
    private boolean mIsPf;

    /**
     * <p>填寫資料的答案</p>
     */
    private final String FIELD_CONDITION_ANSWERS = "conditionAnswers";

    @SerializedName(FIELD_CONDITION_ANSWERS)
    private HashMap<String, String> mConditionAnswers;

    private final String FIELD_TRAFFIC_NUM = "trafficNum";

    @SerializedName(FIELD_TRAFFIC_NUM)
    private int mTrafficNum;

    private final String FIELD_IS_TRAFFIC_LIMIT = "isTrafficLimit";

    @SerializedName(FIELD_IS_TRAFFIC_LIMIT)
    private boolean mIsTrafficLimit;

    private final String FIELD_STATUS = "status";

    @SerializedName(FIELD_STATUS)
    private String mStatus;

    private final String FIELD_TITLE = "title";

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    private final String FIELD_MESSAGE = "message";

    @SerializedName(FIELD_MESSAGE)
    private String mMessage;

    private final String FIELD_PROD_NO_VIRT = "prodNoVirt";

    @SerializedName(FIELD_PROD_NO_VIRT)
    private String prodNoVirt;


    /**
     * consturct method
     */
    public TwConfirmInfo() { }

    /**
     * Stores the caller's map reference directly, so later changes to that map show up here.
     */
    public void setCreatorConditionAnswers(HashMap<String, String> answerList) {
        mConditionAnswers = answerList;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setTraffics(List<Traffic> traffics) {
        mTraffics = traffics;
    }

    public void setTripType(String tripType) {
        mTripType = tripType;
    }

    public String getStatus(){return mStatus;}

    public String getTitle(){return mTitle;}

    public String getMessage(){return mMessage;}

    public String getProdNoVirt(){return prodNoVirt;}

    /**
     * HSR 台灣版行程用的類型
     */
    public TWOrderConfirmActivity.PROD getTripType() {

        // Maps the raw trip type string onto the PROD enum; a null or unmatched value makes
        // valueOf throw, so it falls back to UNKNOWN.
        try {
            return TWOrderConfirmActivity.PROD.valueOf(mTripType);
        } catch (Exception e) {
            return TWOrderConfirmActivity.PROD.UNKNOWN;
        }
    }


    /**
     * Raw trip type string, for callers that need the value even when it is not a known PROD
     * constant.
     */
    public String getOriginTripType() {
        return mTripType;
    }

    public String getProductId() {
        return mProductId;
    }


    public List<Traffic> getTraffics() {
        return mTraffics;
    }


    /**
     * Booleans and ints default to false or 0 when Gson finds no matching JSON field.
     */
    public boolean getIsHsrVact() {
        return mIsHsrVact;
    }


    public List<HotelGroup> getHotelGroups() {
        return mHotelGroups;
    }

    public String getProdType() {
        return mProdType;
    }

    public List<HsrCityOption> getHsrCityOptions() {
        return mHsrCityOptions;
    }

    public String getProdName() {
        return mProdName;
    }

    public String getDepdate() {
        return mDepdate;
    }

    public String getOdInfo() {
        return mOdInfo;
    }

    public String getTrafficInfoHint() {
        return trafficInfoHint;
    }

    public String getContract() {
        return mContract;
    }

    public List<PriceInfo> getPriceInfo() {
        return mPriceInfo;
    }

    public String getBackdate() {
        return mBackdate;
    }

    public String getProdNo() {
        return mProdNo;
    }

    public boolean getIsPf() {
        return mIsPf;
    }

    public int getTrafficNum() {
        return mTrafficNum;
    }

    public boolean isTrafficLimit() {
        return mIsTrafficLimit;
    }


    public TWHsrStationInfo getHsrStationInfo() {
        return mHsrStationInfo;
    }


    public TWHsrHotelInfoModel getHotelInfo() {
        return mHotelInfo;
    }

    public HashMap<String, String> getConditionAnswers() {
        return mConditionAnswers;
    }

    /**
     * parcelable implement
     */
    public static final Creator<TwConfirmInfo> CREATOR = new Creator<TwConfirmInfo>() {
        @Override
        public TwConfirmInfo createFromParcel(Parcel in) { return new TwConfirmInfo(in); }

        @Override
        public TwConfirmInfo[] newArray(int size) { return new TwConfirmInfo[size]; }
    };

    /**
     * Each read must mirror writeToParcel field for field and type for type; adding a field means
     * adding it at the same position on both sides.
     */
    public TwConfirmInfo(Parcel in) {
        mProdNo = in.readString();
        // Typed lists are pre-created, so after unparcelling they are empty rather than null, even
        // if null was written.
        mHotelGroups = new ArrayList<>();
        in.readTypedList(mHotelGroups, HotelGroup.CREATOR);
        mProdType = in.readString();
        mHsrCityOptions = new ArrayList<>();
        in.readTypedList(mHsrCityOptions, HsrCityOption.CREATOR);
        mProdName = in.readString();
        mDepdate = in.readString();
        mOdInfo = in.readString();
        mTraffics = new ArrayList<>();
        in.readTypedList(mTraffics, Traffic.CREATOR);
        trafficInfoHint = in.readString();
        mContract = in.readString();
        mPriceInfo = new ArrayList<>();
        in.readTypedList(mPriceInfo, PriceInfo.CREATOR);
        mBackdate = in.readString();
        // Booleans are stored as one byte; any non-zero value reads as true.
        mIsHsrVact = in.readByte() != 0;
        // Nested Parcelables are read with their own class loaders; null written by
        // writeParcelable comes back as null.
        mHsrStationInfo = in.readParcelable(TWHsrStationInfo.class.getClassLoader());
        mHotelInfo = in.readParcelable(TWHsrHotelInfoModel.class.getClassLoader());
        mTripType = in.readString();
        mProductId = in.readString();
        // readHashMap returns an untyped map that is assigned to a String map without any checks;
        // the values are whatever writeMap wrote.
        mConditionAnswers = in.readHashMap(HashMap.class.getClassLoader());
        mIsPf = in.readByte() != 0;
        mTrafficNum = in.readInt();
        mIsTrafficLimit = in.readByte() != 0;
        mStatus = in.readString();
        mTitle = in.readString();
        mMessage = in.readString();
        // prodNoVirt is the last field; new fields go after it on both sides.
        prodNoVirt = in.readString();
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Field order here is the wire format read by TwConfirmInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProdNo);
        dest.writeTypedList(mHotelGroups);
        dest.writeString(mProdType);
        dest.writeTypedList(mHsrCityOptions);
        dest.writeString(mProdName);
        dest.writeString(mDepdate);
        dest.writeString(mOdInfo);
        dest.writeTypedList(mTraffics);
        dest.writeString(trafficInfoHint);
        dest.writeString(mContract);
        dest.writeTypedList(mPriceInfo);
        dest.writeString(mBackdate);
        dest.writeByte((byte) (mIsHsrVact ? 1 : 0));
        dest.writeParcelable(mHsrStationInfo, flags);
        dest.writeParcelable(mHotelInfo, flags);
        dest.writeString(mTripType);
        dest.writeString(mProductId);
        // writeMap writes the map's entries generically, and readHashMap above must stay at the
        // same position.
        dest.writeMap(mConditionAnswers);
        dest.writeByte((byte) (mIsPf ? 1 : 0));
        dest.writeInt(mTrafficNum);
        dest.writeByte((byte) (mIsTrafficLimit ? 1 : 0));
        dest.writeString(mStatus);
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(prodNoVirt);
    }
}
