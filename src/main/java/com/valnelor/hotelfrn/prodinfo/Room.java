package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel's room.
 */
public class Room implements Parcelable {

    private final String FIELD_ROOM_RELATION_OPTION = "roomRelationOption";
    private final String FIELD_ROOM_DESCRIPTION = "roomDescription";
    private final String FIELD_ADD_BED_TYPE = "addBedType";
    private final String FIELD_LIMIT_STAY_DAYS = "limitStayDays";
    private final String FIELD_CAN_ADD_BED = "canAddBed";
    private final String FIELD_PHOTO_UR_LS = "photoURLs";
    private final String FIELD_PRICE = "price";
    private final String FIELD_CANCEL_GUARANTEE = "cancelGuarantee";
    private final String FIELD_ROOM_NAME = "roomName";
    private final String FIELD_ROOM_AREA = "roomArea";
    private final String FIELD_ROOM_RROMO_TYPE = "roomPromoType";
    private final String FIELD_PROMO_TITLE = "promoTitle";
    private final String FIELD_PROMO_DESCRIPTION = "promoDescription";
    private final String FIELD_VENDOR = "vendor";
    private final String FIELD_ROOM_OTHER_DESCRIPTION = "roomOtherDescription";
    private final String FIELD_DAY_PRICE = "dayPrice";
    private final String FIELD_ROOM_ID = "roomId";
    private final String FIELD_BED_DESCRIPTION = "bedDescription";
    private final String FIELD_ROOM_POLICY = "roomPolicy";
    private final String FIELD_GUEST_COUNTS = "guestCounts";
    private final String FIELD_ROOM_FACILITIES = "roomFacilities";
    private final String FIELD_BED_SIZE = "bedSize";
    private final String FIELD_PAY_TYPE = "payType";
    private final String FIELD_ACCEPTABLE_GUARANTEE_DESCRIPTION = "acceptableGuaranteeDescription";
    private final String FIELD_GUARANTEE_AND_AMENDMENT_DESC = "guaranteeAndAmendmentDesc";
    private final String FIELD_REMIND = "remind";

    /**
     * No-arg constructor, used when an empty room is built in code and then filled through
     * setters.
     */
    public Room() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a line here without the same change there shifts
     * every later value onto the wrong field.
     */
    public Room(Parcel in) {
        // Nested Parcelables need their own class loader so the platform can find their CREATOR
        // when unparcelling.
        mRoomRelationOption = in.readParcelable(RoomRelationOption.class.getClassLoader());
        // Pairs with writeList. String lists go through the generic list format, not the typed
        // one.
        mRoomDescriptions = in.readArrayList(String.class.getClassLoader());
        mAddBedType = in.readString();
        mLimitStayDay = in.readInt();
        // Booleans travel as an int, 1 for true and 0 for false. Any value other than 1 reads back
        // as false.
        mCanAddBed = in.readInt() == 1;
        mPhotoURLs = in.readArrayList(String.class.getClassLoader());
        mPrice = in.readParcelable(Price.class.getClassLoader());
        mCancelGuarantee = in.readParcelable(CancelGuarantee.class.getClassLoader());
        mRoomName = in.readString();
        mRoomArea = in.readString();
        mRoomPromoType = in.readString();
        mPromoTitle = in.readString();
        mPromoDescription = in.readString();
        mVendor = in.readString();
        mRoomOtherDescription = in.readParcelable(RoomOtherDescription.class.getClassLoader());
        // readTypedList fills an existing list, so the list is created first. DayPrice.CREATOR
        // must match the writeTypedList call on the writing side.
        mDayPrices = new ArrayList<>();
        in.readTypedList(mDayPrices, DayPrice.CREATOR);
        mRoomId = in.readString();
        mBedDescription = in.readString();
        mRoomPolicies = in.readArrayList(String.class.getClassLoader());
        mGuestCount = in.readInt();
        // Same pattern as the day prices: create the list, then fill it through
        // RoomFacility.CREATOR.
        mRoomFacilities = new ArrayList<>();
        in.readTypedList(mRoomFacilities, RoomFacility.CREATOR);
        mBedSizes = in.readArrayList(String.class.getClassLoader());
        mPayType = in.readString();
        mAcceptableGuaranteeDescription = in.readString();
        mGuaranteeAndAmendmentDesc = in.readString();
        mRemind = in.readString();
    }

    /**
     * Each field takes its JSON key from the matching FIELD_ constant. Renaming the Java field
     * does not change the key Gson looks for.
     */
    @SerializedName(FIELD_ROOM_RELATION_OPTION)
    private RoomRelationOption mRoomRelationOption;
    @SerializedName(FIELD_ROOM_DESCRIPTION)
    private List<String> mRoomDescriptions;
    @SerializedName(FIELD_ADD_BED_TYPE)
    private String mAddBedType;
    /**
     * Primitive fields fall back to 0 or false when their key is missing from the JSON or the
     * Parcel writer left them unset.
     */
    @SerializedName(FIELD_LIMIT_STAY_DAYS)
    private int mLimitStayDay;
    @SerializedName(FIELD_CAN_ADD_BED)
    private boolean mCanAddBed;
    @SerializedName(FIELD_PHOTO_UR_LS)
    private List<String> mPhotoURLs;
    @SerializedName(FIELD_PRICE)
    private Price mPrice;
    @SerializedName(FIELD_CANCEL_GUARANTEE)
    private CancelGuarantee mCancelGuarantee;
    @SerializedName(FIELD_ROOM_NAME)
    private String mRoomName;
    @SerializedName(FIELD_ROOM_AREA)
    private String mRoomArea;
    @SerializedName(FIELD_ROOM_RROMO_TYPE)
    private String mRoomPromoType;
    @SerializedName(FIELD_PROMO_TITLE)
    private String mPromoTitle;
    @SerializedName(FIELD_PROMO_DESCRIPTION)
    private String mPromoDescription;
    @SerializedName(FIELD_VENDOR)
    private String mVendor;
    @SerializedName(FIELD_ROOM_OTHER_DESCRIPTION)
    private RoomOtherDescription mRoomOtherDescription;
    @SerializedName(FIELD_DAY_PRICE)
    private List<DayPrice> mDayPrices;
    @SerializedName(FIELD_ROOM_ID)
    private String mRoomId;
    @SerializedName(FIELD_BED_DESCRIPTION)
    private String mBedDescription;
    @SerializedName(FIELD_ROOM_POLICY)
    private List<String> mRoomPolicies;
    @SerializedName(FIELD_GUEST_COUNTS)
    private int mGuestCount;
    @SerializedName(FIELD_ROOM_FACILITIES)
    private List<RoomFacility> mRoomFacilities;
    @SerializedName(FIELD_BED_SIZE)
    private List<String> mBedSizes;
    @SerializedName(FIELD_PAY_TYPE)
    private String mPayType;
    @SerializedName(FIELD_ACCEPTABLE_GUARANTEE_DESCRIPTION)
    private String mAcceptableGuaranteeDescription;
    @SerializedName(FIELD_GUARANTEE_AND_AMENDMENT_DESC)
    private String mGuaranteeAndAmendmentDesc;
    @SerializedName(FIELD_REMIND)
    private String mRemind;

    public RoomRelationOption getRoomRelationOption() {
        return mRoomRelationOption;
    }

    public void setRoomRelationOption(RoomRelationOption roomRelationOption) {
        mRoomRelationOption = roomRelationOption;
    }

    public List<String> getRoomDescriptions() {
        return mRoomDescriptions;
    }

    public void setRoomDescriptions(List<String> roomDescriptions) {
        mRoomDescriptions = roomDescriptions;
    }

    public String getAddBedType() {
        return mAddBedType;
    }

    public void setAddBedType(String addBedType) {
        mAddBedType = addBedType;
    }

    public int getLimitStayDay() {
        return mLimitStayDay;
    }

    public void setLimitStayDay(int limitStayDay) {
        mLimitStayDay = limitStayDay;
    }

    public boolean isCanAddBed() {
        return mCanAddBed;
    }

    public void setCanAddBed(boolean canAddBed) {
        mCanAddBed = canAddBed;
    }

    public List<String> getPhotoURLs() {
        return mPhotoURLs;
    }

    public void setPhotoURLs(List<String> photoURLs) {
        mPhotoURLs = photoURLs;
    }

    public Price getPrice() {
        return mPrice;
    }

    public void setPrice(Price price) {
        mPrice = price;
    }

    public CancelGuarantee getCancelGuarantee() {
        return mCancelGuarantee;
    }

    public void setCancelGuarantee(CancelGuarantee cancelGuarantee) {
        mCancelGuarantee = cancelGuarantee;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    public String getRoomArea() {
        return mRoomArea;
    }

    public void setRoomArea(String roomArea) {
        mRoomArea = roomArea;
    }

    public String getRoomPromoType() {
        return mRoomPromoType;
    }

    public void setRoomPromoType(String roomPromoType) {
        mRoomPromoType = roomPromoType;
    }

    public String getPromoTitle() {
        return mPromoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        mPromoTitle = promoTitle;
    }

    /**
     * Removes every CR LF pair before returning, so "A\r\nB" becomes "AB". A lone "\n" or "\r" is
     * kept. The stripped text is stored back into the field, so later writeToParcel and toString
     * calls also see the stripped value.
     */
    public String getPromoDescription() {
        if (mPromoDescription != null) {
            /**有些特惠的內容會有 \r\n*/
            mPromoDescription = mPromoDescription.replaceAll("\\r\\n", "");
        }
        return mPromoDescription;
    }

    public void setPromoDescription(String promoDescription) {
        mPromoDescription = promoDescription;
    }

    public String getVendor() {
        return mVendor;
    }

    public void setVendor(String vendor) {
        mVendor = vendor;
    }

    public RoomOtherDescription getRoomOtherDescription() {
        return mRoomOtherDescription;
    }

    public void setRoomOtherDescription(RoomOtherDescription roomOtherDescription) {
        mRoomOtherDescription = roomOtherDescription;
    }

    public List<DayPrice> getDayPrices() {
        return mDayPrices;
    }

    public void setDayPrices(List<DayPrice> dayPrices) {
        mDayPrices = dayPrices;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public String getBedDescription() {
        return mBedDescription;
    }

    public void setBedDescription(String bedDescription) {
        mBedDescription = bedDescription;
    }

    public List<String> getRoomPolicies() {
        return mRoomPolicies;
    }

    public void setRoomPolicies(List<String> roomPolicies) {
        mRoomPolicies = roomPolicies;
    }

    public int getGuestCount() {
        return mGuestCount;
    }

    public void setGuestCount(int guestCount) {
        mGuestCount = guestCount;
    }

    public List<RoomFacility> getRoomFacilities() {
        return mRoomFacilities;
    }

    public void setRoomFacilities(List<RoomFacility> roomFacilities) {
        mRoomFacilities = roomFacilities;
    }

    public List<String> getBedSizes() {
        return mBedSizes;
    }

    public void setBedSizes(List<String> bedSizes) {
        mBedSizes = bedSizes;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getAcceptableGuaranteeDescription() {
        return mAcceptableGuaranteeDescription;
    }

    public void setAcceptableGuaranteeDescription(String acceptableGuaranteeDescription) {
        mAcceptableGuaranteeDescription = acceptableGuaranteeDescription;
    }

    public String getGuaranteeAndAmendmentDesc() {
        return mGuaranteeAndAmendmentDesc;
    }

    public void setGuaranteeAndAmendmentDesc(String guaranteeAndAmendmentDesc) {
        mGuaranteeAndAmendmentDesc = guaranteeAndAmendmentDesc;
    }

    public String getRemind() {
        return mRemind;
    }

    public void setRemind(String remind) {
        mRemind = remind;
    }

    /** For parcelable */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads against. Keep the two
     * lists of calls in step, line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written together with its class, so the reading side can restore
        // the right type through that type's class loader.
        dest.writeParcelable(mRoomRelationOption, flags);
        dest.writeList(mRoomDescriptions);
        dest.writeString(mAddBedType);
        dest.writeInt(mLimitStayDay);
        // Encodes the boolean as 1 or 0, to match the "== 1" check in the Parcel constructor.
        dest.writeInt(mCanAddBed ? 1 : 0);
        dest.writeList(mPhotoURLs);
        dest.writeParcelable(mPrice, flags);
        dest.writeParcelable(mCancelGuarantee, flags);
        dest.writeString(mRoomName);
        dest.writeString(mRoomArea);
        dest.writeString(mRoomPromoType);
        dest.writeString(mPromoTitle);
        dest.writeString(mPromoDescription);
        dest.writeString(mVendor);
        dest.writeParcelable(mRoomOtherDescription, flags);
        // Typed lists write only element data, not class names, so the reader must supply the
        // matching CREATOR.
        dest.writeTypedList(mDayPrices);
        dest.writeString(mRoomId);
        dest.writeString(mBedDescription);
        dest.writeList(mRoomPolicies);
        dest.writeInt(mGuestCount);
        dest.writeTypedList(mRoomFacilities);
        dest.writeList(mBedSizes);
        dest.writeString(mPayType);
        dest.writeString(mAcceptableGuaranteeDescription);
        dest.writeString(mGuaranteeAndAmendmentDesc);
        dest.writeString(mRemind);
    }

    /**
     * Built for logging. Most labels reuse the FIELD_ JSON keys, but a few use the Java-side names
     * instead.
     */
    @Override
    public String toString() {
        return FIELD_ROOM_RELATION_OPTION + " = "+ mRoomRelationOption + ", " +
                "roomDescriptions" + " = " + mRoomDescriptions + ", " +
                FIELD_ADD_BED_TYPE + " = " + mAddBedType + ", " +
                "limitStayDay" + " = " + mLimitStayDay + ", " +
                FIELD_CAN_ADD_BED + " = " + mCanAddBed + ", " +
                FIELD_PHOTO_UR_LS + " = " + mPhotoURLs + ", " +
                FIELD_PRICE + " = " + mPrice + ", " +
                FIELD_CANCEL_GUARANTEE + " = " + mCancelGuarantee + ", " +
                FIELD_ROOM_NAME + " = " + mRoomName + ", " +
                FIELD_ROOM_AREA + " = " + mRoomArea + ", " +
                FIELD_ROOM_RROMO_TYPE + " = " + mRoomPromoType + ", " +
                FIELD_PROMO_TITLE + " = " + mPromoTitle + ", " +
                FIELD_PROMO_DESCRIPTION + " = " + mPromoDescription + ", " +
                FIELD_VENDOR + " = " + mVendor + ", " +
                FIELD_ROOM_OTHER_DESCRIPTION + " = " + mRoomOtherDescription + ", " +
                "dayPrices" + " = " + mDayPrices + ", " +
                FIELD_ROOM_ID + " = " + mRoomId + ", " +
                FIELD_BED_DESCRIPTION + " = " + mBedDescription + ", " +
                "roomPolicies" + " = " + mRoomPolicies + ", " +
                "guestCount" + " = " + mGuestCount + ", " +
                FIELD_ROOM_FACILITIES + " = " + mRoomFacilities + ", " +
                "bedSizes" + " = " + mBedSizes + ", " +
                FIELD_PAY_TYPE + " = " + mPayType + ", " +
                FIELD_ACCEPTABLE_GUARANTEE_DESCRIPTION + " = " + mAcceptableGuaranteeDescription + ", " +
                FIELD_GUARANTEE_AND_AMENDMENT_DESC + " = " + mGuaranteeAndAmendmentDesc;
    }
}
