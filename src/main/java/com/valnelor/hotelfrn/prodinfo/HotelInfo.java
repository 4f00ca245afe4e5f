package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 飯店資料類別
 */
public class HotelInfo implements Parcelable {

    /**
     * Each SerializedName gives the JSON key that Gson maps to the field. The FIELD_ constant next
     * to it repeats that key, and is used only as a label in toString.
     */
    @SerializedName("equipment")
    private List<String> mEquipment;
    private final String FIELD_EQUIPMENT = "equipment";

    @SerializedName("photoURLs")
    private List<String> mPhotoURLs;
    private final String FIELD_PHOTO_UR_LS = "photoURLs";

    @SerializedName("price")
    private int mPrice;
    private final String FIELD_PRICE = "price";

    @SerializedName("ezScore")
    private String mEzScore;
    private final String FIELD_EZ_SCORE = "ezScore";

    @SerializedName("sale")
    private boolean mSale;
    private final String FIELD_SALE = "sale";

    @SerializedName("description")
    private String mDescription;
    private final String FIELD_DESCRIPTION = "description";

    @SerializedName("coordinate")
    private Coordinate mCoordinate;
    private final String FIELD_COORDINATE = "coordinate";

    @SerializedName("nameChn")
    private String mNameChn;
    private final String FIELD_NAME_CHN = "nameChn";

    @SerializedName("area")
    private String mArea;
    private final String FIELD_AREA = "area";

    @SerializedName("promotion")
    private boolean mPromotion;
    private final String FIELD_PROMOTION = "promotion";

    @SerializedName("promoTitle")
    private String mPromoTitle;
    private final String FIELD_PROMO_TITLE = "promoTitle";

    @SerializedName("promoDescription")
    private String mPromoDescription;
    private final String FIELD_PROMO_DESCRIPTION = "promoDescription";

    @SerializedName("policies")
    private Policy mPolicy;
    private final String FIELD_POLICIES = "policies";

    @SerializedName("rooms")
    private List<Room> mRooms;
    private final String FIELD_ROOMS = "rooms";

    @SerializedName("hotelId")
    private String mHotelId;
    private final String FIELD_HOTEL_ID = "hotelId";

    @SerializedName("prodInfo")
    private ProdInfo mProdInfo;
    private String mProdInfoStr;
    private final String FIELD_PROD_INFO = "prodInfo";

    @SerializedName("address")
    private String mAddress;
    private final String FIELD_ADDRESS = "address";

    @SerializedName("facilities")
    private Facility mFacility;
    private final String FIELD_FACILITIES = "facilities";

    @SerializedName("trafficInfos")
    private List<TrafficInfo> trafficInfo;
    private final String FIELD_TRAFFICINFOS = "trafficInfos";

    @SerializedName("orderStatus")
    private String mOrderStatus;
    private final String FIELD_ORDER_STATUS = "orderStatus";

    @SerializedName("starLevel")
    private String mStarLevel;
    private final String FIELD_STAR_LEVEL = "starLevel";

    /**
     * Used by Gson and by callers that fill the object through setters. Every field starts at its
     * default: null, 0 or false.
     */
    public HotelInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field here without the same change there shifts every later read and corrupts the object.
     */
    public HotelInfo(Parcel parcel) {
        // The String class loader is used to rebuild plain string lists written by writeList.
        mEquipment = parcel.readArrayList(String.class.getClassLoader());
        mPhotoURLs = parcel.readArrayList(String.class.getClassLoader());
        mPrice = parcel.readInt();
        mEzScore = parcel.readString();
        // Booleans travel as ints: 1 means true, and any other value reads as false.
        mSale = parcel.readInt() == 1;
        mDescription = parcel.readString();
        mCoordinate = parcel.readParcelable(Coordinate.class.getClassLoader());
        mNameChn = parcel.readString();
        mArea = parcel.readString();
        mPromotion = parcel.readInt() == 1;
        mPromoTitle = parcel.readString();
        mPromoDescription = parcel.readString();
        mPolicy = parcel.readParcelable(Policy.class.getClassLoader());
        // A fresh list is created first because readTypedList fills the list it is given. After
        // unparceling, rooms is never null, even if it was null when written.
        mRooms = new ArrayList<>();
        parcel.readTypedList(mRooms, Room.CREATOR);
        mHotelId = parcel.readString();
        mProdInfo = parcel.readParcelable(ProdInfo.class.getClassLoader());
        // mProdInfoStr has no SerializedName, unlike its neighbours. It is carried across the
        // parcel alongside the parsed mProdInfo, so both must stay in this position.
        mProdInfoStr = parcel.readString();
        mAddress = parcel.readString();
        mFacility = parcel.readParcelable(Facility.class.getClassLoader());
        // As with rooms, trafficInfo is non-null after unparceling and comes back empty when
        // nothing was written.
        trafficInfo = new ArrayList<>();
        parcel.readTypedList(trafficInfo, TrafficInfo.CREATOR);
        mOrderStatus = parcel.readString();
        mStarLevel = parcel.readString();
    }

    /**
     * Getters and setters hand out and store the caller's reference as is, so changes to a
     * returned list are seen by this object.
     */
    public List<String> getEquipment() {
        return mEquipment;
    }

    public void setEquipment(List<String> equipment) {
        mEquipment = equipment;
    }

    public List<String> getPhotoURLs() {
        return mPhotoURLs;
    }

    public void setPhotoURLs(List<String> photoURLs) {
        mPhotoURLs = photoURLs;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public String getEzScore() {
        return mEzScore;
    }

    public void setEzScore(String ezScore) {
        mEzScore = ezScore;
    }

    public boolean isSale() {
        return mSale;
    }

    public void setSale(boolean sale) {
        mSale = sale;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Coordinate getCoordinate() {
        return mCoordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        mCoordinate = coordinate;
    }

    public String getNameChn() {
        return mNameChn;
    }

    public void setNameChn(String nameChn) {
        mNameChn = nameChn;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public boolean isPromotion() {
        return mPromotion;
    }

    public void setPromotion(boolean promotion) {
        mPromotion = promotion;
    }

    public String getPromoTitle() {
        return mPromoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        mPromoTitle = promoTitle;
    }

    public String getPromoDescription() {
        return mPromoDescription;
    }

    public void setPromoDescription(String promoDescription) {
        mPromoDescription = promoDescription;
    }

    public Policy getPolicy() {
        return mPolicy;
    }

    public void setPolicy(Policy policy) {
        mPolicy = policy;
    }

    public List<Room> getRooms() {
        return mRooms;
    }

    public void setRooms(List<Room> rooms) {
        mRooms = rooms;
    }

    public String getHotelId() {
        return mHotelId;
    }

    public void setHotelId(String hotelId) {
        mHotelId = hotelId;
    }

    public ProdInfo getProdInfo() {
        return mProdInfo;
    }

    public void setProdInfo(ProdInfo prodInfo) {
        mProdInfo = prodInfo;
    }

    public String getProdInfoStr() {
        return mProdInfoStr;
    }

    public void setProdInfoStr(String prodInfoStr) {
        mProdInfoStr = prodInfoStr;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public Facility getFacility() {
        return mFacility;
    }

    public void setFacility(Facility facility) {
        mFacility = facility;
    }

    public List<TrafficInfo> getTrafficInfo() {
        return trafficInfo;
    }

    public void setTrafficInfo(List<TrafficInfo> traffic) {
        trafficInfo = traffic;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getStarLevel() {
        return mStarLevel;
    }

    public void setStarLevel(String starLevel) {
        mStarLevel = starLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format. It must match the constructor read order field for
     * field, including the int encoding of mSale and mPromotion.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mEquipment);
        dest.writeList(mPhotoURLs);
        dest.writeInt(mPrice);
        dest.writeString(mEzScore);
        dest.writeInt(mSale ? 1 : 0);
        dest.writeString(mDescription);
        // Nested objects are written with writeParcelable, which records their class. This lets
        // the matching readParcelable restore the right type, or null.
        dest.writeParcelable(mCoordinate, flags);
        dest.writeString(mNameChn);
        dest.writeString(mArea);
        dest.writeInt(mPromotion ? 1 : 0);
        dest.writeString(mPromoTitle);
        dest.writeString(mPromoDescription);
        dest.writeParcelable(mPolicy, flags);
        // writeTypedList writes only element contents, not their class. The reader must supply
        // Room.CREATOR, so the elements are expected to be Room instances.
        dest.writeTypedList(mRooms);
        dest.writeString(mHotelId);
        dest.writeParcelable(mProdInfo, flags);
        dest.writeString(mProdInfoStr);
        dest.writeString(mAddress);
        dest.writeParcelable(mFacility, flags);
        dest.writeTypedList(trafficInfo);
        dest.writeString(mOrderStatus);
        dest.writeString(mStarLevel);
    }

    @Override
    public String toString() {
        // Produces a single line of key = value pairs for logging. Policy and facility use fixed
        // labels instead of their FIELD_ constants.
        return FIELD_EQUIPMENT + " = " + mEquipment + ", "
                + FIELD_PHOTO_UR_LS + " = " + mPhotoURLs + ", "
                + FIELD_PRICE + " = " + mPrice + ", "
                + FIELD_EZ_SCORE + " = " + mEzScore + ", "
                + FIELD_SALE + " = " + mSale + ", "
                + FIELD_DESCRIPTION + " = " + mDescription + ", "
                + FIELD_COORDINATE + " = " + mCoordinate + ", "
                + FIELD_NAME_CHN + " = " + mNameChn + ", "
                + FIELD_AREA + " = " + mArea + ", "
                + FIELD_PROMOTION + " = " + mPromotion + ", "
                + FIELD_PROMO_TITLE + " = " + mPromoTitle + ", "
                + FIELD_PROMO_DESCRIPTION + " = " + mPromoDescription + ", "
                + "policy = " + mPolicy + ", "
                + FIELD_ROOMS + " = " + mRooms + ", "
                + FIELD_HOTEL_ID + " = " + mHotelId + ", "
                + FIELD_PROD_INFO + " = " + mProdInfo + ", "
                + FIELD_ADDRESS + " = " + mAddress + ", "
                + "facility = " + mFacility + ", "
                + FIELD_TRAFFICINFOS + " = " + trafficInfo + ", "
                + FIELD_ORDER_STATUS + " = " + mOrderStatus + ", "
                + FIELD_STAR_LEVEL + " = " + mStarLevel;
    }

    /**
     * Android requires this static CREATOR field to rebuild HotelInfo from a Parcel. Its name and
     * its public static final modifiers must not change.
     */
    public static final Parcelable.Creator<HotelInfo> CREATOR = new Parcelable.Creator<HotelInfo>() {
        @Override
        public HotelInfo createFromParcel(Parcel parcel) {
            return new HotelInfo(parcel);
        }

        @Override
        public HotelInfo[] newArray(int size) {
            return new HotelInfo[size];
        }
    };
}
