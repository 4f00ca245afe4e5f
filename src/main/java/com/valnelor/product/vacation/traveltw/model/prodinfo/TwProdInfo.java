package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.product.model.LineUpdate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product detail model, filled from JSON by Gson and passed between screens as a Parcelable. When
 * Gson fills it, any JSON key that is absent leaves its field null, 0 or false.
 */
public class TwProdInfo implements Parcelable {

    public List<HotelInfo> getHotelInfos() {
        return mHotelInfos;
    }

    public List<Schedule> getSchedules() {
        return mSchedules;
    }

    public List<TrafficInfo> getTrafficInfos() {
        return mTrafficInfos;
    }

    public String getTrafficInfoHint() {
        return mTrafficInfoHint;
    }

    @SerializedName("prodNo")
    private String mProdNo;

    private final String FIELD_PROD_NO = "prodNo";

    @SerializedName("prodNoDesc")
    private String mProdNoDesc;

    private final String FIELD_PROD_NO_Desc = "prodNoDesc";

    @SerializedName("title")
    private String mTitle;

    private final String FIELD_TITLE = "title";

    @SerializedName("subtitle")
    private String mSubtitle;

    private final String FIELD_SUB_TITLE = "subtitle";

    @SerializedName("promotionMsg")
    private String mPromotionMsg;

    private final String FIELD_PROMOTION_MSG = "promotionMsg";

    @SerializedName("promotionDesc")
    private String mPromotionDesc;

    private final String FIELD_PROMOTION_DESC = "promotionDesc";

    @SerializedName("tripType")
    private String mTripType;

    private final String FIELD_TRIP_TYPE = "tripType";

    @SerializedName("prodType")
    private String mProdType;

    private final String FIELD_PROD_TYPE = "prodType";

    @SerializedName("referencePrice")
    private int mReferencePrice;

    private final String FIELD_REFERENCE_PRICE = "referencePrice";


    @SerializedName("ezPrice")
    private int mEzPrice;

    private final String FIELD_EZ_PRICE = "ezPrice";

    @SerializedName("fullStatus")
    private String mFullStatus;

    private final String FIELD_FULL_STATUS = "fullStatus";


    @SerializedName("orderStatusDesc")
    private String mOrderStatusDesc;

    private final String FIELD_ORDER_STATUS_DESC = "orderStatusDesc";

    @SerializedName("manLimit")
    private int mManLimit;

    private final String FIELD_MAN_LIMIT = "manLimit";

    @SerializedName("allotQty")
    private int mAllotQty;

    private final String FIELD_ALLOT_QTY = "allotQty";

    @SerializedName("saleDt")

    private String mSaleDt;

    private final String FIELD_SALE_DT = "saleDt";

    @SerializedName("backDt")
    private String mBackDt;

    private final String FIELD_BACK_DT = "backDt";

    @SerializedName("travelDays")
    private int mTravelDay;

    private final String FIELD_TRAVEL_DAYS = "travelDays";

    @SerializedName("trafficInfoHint")
    private String mTrafficInfoHint;

    private final String FIELD_TRAFFIC_INFO_HINT = "trafficInfoHint";

    @SerializedName("trafficInfo")
    private List<TrafficInfo> mTrafficInfos;

    private final String FIELD_TRAFFIC_INFO = "trafficInfo";

    @SerializedName("schedule")
    private List<Schedule> mSchedules;

    private final String FIELD_SCHEDULE = "schedule";

    @SerializedName("hotelInfo")
    private List<HotelInfo> mHotelInfos;

    private final String FIELD_HOTEL_INFO = "hotelInfo";

    @SerializedName("descInfos")
    private List<Intro> descInfos;

    private final String FIELD_DESCINFO = "descInfos";

    @SerializedName("rmdInfos")
    private List<Intro> rmdInfos;

    private final String FIELD_RMDINFO = "rmdInfos";

    @SerializedName("installments")
    private List<Installment> mInstallments;

    private final String FIELD_INSTALLMENTS = "installments";

    @SerializedName("appOnly")
    private String appOnly;

    private final String FIELD_APPONLY = "appOnly";

    /**
     * Raw Map so that Gson can keep whatever nested shape the server sends; getImageUrls reads
     * only the entry under the key "0".
     */
    @SerializedName("imgUrls")
    private Map mImgUrls;

    private final String FIELD_IMG_URLS = "imgUrls";

    @SerializedName("introInfo")
    private IntroInfo mIntroInfo;

    private final String FIELD_INTROINF = "introInfo";

    @SerializedName("lineUpdate")
    private LineUpdate lineUpdate;

    private final String FIELD_LINE_UPDATE = "lineUpdate";

    @SerializedName("shareUrl")
    private String shareUrl;

    private final String FIELD_SHARE_URL = "shareUrl";

    @SerializedName("discountMsg")
    private String discountMsg;

    private final String FIELD_DISCOUNT_MSG = "discountMsg";

    @SerializedName("favorStatus")
    private boolean favorStatus;

    private final String FIELD_FAVOR_STATUS = "favorStatus";


    /**
     * Intro block of a product; it is written and read as one nested Parcelable at the head of the
     * parent's parcel.
     */
    public static class IntroInfo implements Parcelable{

        @SerializedName("introTitle")
        private String introTitle;

        private final String FIELD_INTRO_TITLE = "introTitle";

        @SerializedName("introImage")
        private String introImage;

        private final String FIELD_INTRO_IMAGE = "introImage";

        @SerializedName("intro")
        private String intro;

        private final String FIELD_INTRO = "intro";

        public String getIntro() {
            return intro;
        }

        public String getIntroImage() {
            return introImage;
        }

        public String getIntroTitle() {
            return introTitle;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(introTitle);
            dest.writeString(introImage);
            dest.writeString(intro);
        }

        /**
         * Reads in the same order as writeToParcel: title, image, then intro.
         */
        public IntroInfo(Parcel in) {
            introTitle = in.readString();
            introImage = in.readString();
            intro = in.readString();
        }

        public static final Creator<IntroInfo> CREATOR = new Creator<IntroInfo>() {
            @Override
            public IntroInfo createFromParcel(Parcel in) {
                return new IntroInfo(in);
            }

            @Override
            public IntroInfo[] newArray(int size) {
                return new IntroInfo[size];
            }
        };

    }

    public int getAllotQty() {
        return mAllotQty;
    }

    public List<Installment> getInstallments() {
        return mInstallments;
    }

    public String getBackDt() {
        return mBackDt;
    }

    public String getFullStatus() {
        return mFullStatus;
    }

    public String getOrderStatusDesc() {
        return mOrderStatusDesc;
    }

    public List<Intro> getDescInfos() {
        return descInfos;
    }

    public int getEzPrice() {
        return mEzPrice;
    }

    public List<Intro> getRmdInfos() {
        return rmdInfos;
    }

    public int getManLimit() {
        return mManLimit;
    }

    public int getReferencePrice() {
        return mReferencePrice;
    }

    public String getPromotionDesc() {
        return mPromotionDesc;
    }

    public String getPromotionMsg() {
        return mPromotionMsg;
    }

    public String getProdNo() {
        return mProdNo;
    }

    public String getProdNoDesc() {
        return mProdNoDesc;
    }

    public String getProdType() {
        return mProdType;
    }

    public int getTravelDay() {
        return mTravelDay;
    }

    public String getSaleDt() {
        return mSaleDt;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTripType() {
        return mTripType;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Returns null, not an empty list, when there is no map or no "0" key. The unchecked cast
     * means a value under "0" that is not a List throws ClassCastException here.
     */
    public List<String> getImageUrls() {
        List<String> imgUrls = null;

        if((getImgUrls() != null) && getImgUrls().containsKey("0")) {
            imgUrls = (List) mImgUrls.get("0");
        }

        return imgUrls;
    }

    public IntroInfo getIntroInfo() {
        return mIntroInfo;
    }

    public Map getImgUrls() {
        return mImgUrls;
    }

    public LineUpdate getLineUpdate() {
        return lineUpdate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAppOnly() {
        return appOnly;
    }




    public boolean getFavorStatus() {
        return favorStatus;
    }


    public String getDiscountMsg() {
        return discountMsg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so the constructor must also read it first. A null is written as a null
        // marker and read back as null.
        dest.writeParcelable(mIntroInfo, flags);
        dest.writeString(mProdNo);
        dest.writeString(mProdNoDesc);
        dest.writeString(mSubtitle);
        dest.writeString(mFullStatus);
        dest.writeString(mOrderStatusDesc);
        dest.writeInt(mManLimit);
        // writeTypedList records null lists as a marker; the reading side puts items into a fresh
        // ArrayList, so a list that was null may come back empty instead of null.
        dest.writeTypedList(mInstallments);
        dest.writeString(mTrafficInfoHint);
        dest.writeTypedList(mTrafficInfos);
        dest.writeString(mTitle);
        dest.writeString(mTripType);
        dest.writeString(mBackDt);
        dest.writeTypedList(descInfos);
        dest.writeTypedList(rmdInfos);
        dest.writeTypedList(mHotelInfos);
        dest.writeInt(mTravelDay);
        dest.writeTypedList(mSchedules);
        dest.writeInt(mAllotQty);
        dest.writeInt(mReferencePrice);
        dest.writeString(mSaleDt);
        dest.writeInt(mEzPrice);
        dest.writeString(mPromotionMsg);
        dest.writeString(mPromotionDesc);
        dest.writeString(appOnly);
        // writeMap writes each value by its runtime type. The reader needs a class loader that can
        // resolve whatever the values hold.
        dest.writeMap(mImgUrls);
        dest.writeString(mProdType);
        // LineUpdate travels through Java serialization, so it must stay Serializable, and the
        // reading side casts it straight back.
        dest.writeSerializable(lineUpdate);
        dest.writeString(shareUrl);
        dest.writeString(discountMsg);
        // Parcel has no boolean write here, so favorStatus is sent as a byte, 1 or 0, and decoded
        // as nonzero.
        dest.writeByte((byte) (favorStatus ? 1 : 0));
    }

    /**
     * Gson builds instances through this constructor and then sets the fields by reflection.
     */
    public TwProdInfo() {
    }

    /**
     * Must read in exactly the writeToParcel order.
     */
    public TwProdInfo(Parcel in) {

        // IntroInfo's own class loader is passed so that the nested Parcelable can be found when
        // the parcel is read.
        mIntroInfo = in.readParcelable(IntroInfo.class.getClassLoader());
        mProdNo = in.readString();
        mProdNoDesc = in.readString();
        mSubtitle = in.readString();
        mFullStatus = in.readString();
        mOrderStatusDesc = in.readString();
        mManLimit = in.readInt();
        // Each list is made before its read because readTypedList fills a list it is given rather
        // than returning one.
        mInstallments = new ArrayList<Installment>();
        in.readTypedList(mInstallments, Installment.CREATOR);
        mTrafficInfoHint = in.readString();
        mTrafficInfos = new ArrayList<>();
        in.readTypedList(mTrafficInfos, TrafficInfo.CREATOR);
        mTitle = in.readString();
        mTripType = in.readString();
        mBackDt = in.readString();
        descInfos = new ArrayList<Intro>();
        in.readTypedList(descInfos, Intro.CREATOR);
        rmdInfos = new ArrayList<Intro>();
        in.readTypedList(rmdInfos, Intro.CREATOR);
        mHotelInfos = new ArrayList<>();
        in.readTypedList(mHotelInfos, HotelInfo.CREATOR);

        mTravelDay = in.readInt();


        mSchedules = new ArrayList<>();
        in.readTypedList(mSchedules, Schedule.CREATOR);
        mAllotQty = in.readInt();
        mReferencePrice = in.readInt();
        mSaleDt = in.readString();
        mEzPrice = in.readInt();
        mPromotionMsg = in.readString();
        mPromotionDesc = in.readString();
        appOnly = in.readString();
        // A new HashMap is always made, so after parceling getImgUrls() is never null, even when
        // the map written was null.
        mImgUrls = new HashMap();
        in.readMap(mImgUrls, TwProdInfo.class.getClassLoader());
        mProdType = in.readString();
        // The cast throws ClassCastException if the serialized object at this point is not a
        // LineUpdate, for example when the read order has drifted.
        lineUpdate = (LineUpdate) in.readSerializable();
        shareUrl = in.readString();
        discountMsg = in.readString();
        favorStatus = in.readByte() != 0;
    }

    public static final Creator<TwProdInfo> CREATOR = new Creator<TwProdInfo>() {
        @Override
        public TwProdInfo createFromParcel(Parcel in) {
            return new TwProdInfo(in);
        }

        @Override
        public TwProdInfo[] newArray(int size) {
            return new TwProdInfo[size];
        }
    };

}
