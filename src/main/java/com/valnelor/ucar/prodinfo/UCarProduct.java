package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One rental product line; dates, times and hours are kept as ints exactly as the JSON supplies
 * them.
 */
public class UCarProduct implements Parcelable {

	private final String FIELD_RENT_LOC = "rentLoc";
	private final String FIELD_START_DATE = "startDate";
	private final String FIELD_CAR_TYPE = "carType";
	private final String FIELD_RENT_HR = "rentHr";
	private final String FIELD_END_TIME = "endTime";
	private final String FIELD_PROMO_ID = "promoId";
	private final String FIELD_END_DATE = "endDate";
	private final String FIELD_PROMO_TYPE = "promoType";
	private final String FIELD_ORDER_PRICE = "orderPrice";
	private final String FIELD_START_TIME = "startTime";
	private final String FIELD_OVER_NIGHT = "overNight";

	@SerializedName(FIELD_RENT_LOC)
	private String mRentLoc;

	@SerializedName(FIELD_START_DATE)
	private int mStartDate;

	@SerializedName(FIELD_CAR_TYPE)
	private String mCarType;

	@SerializedName(FIELD_RENT_HR)
	private int mRentHr;

	@SerializedName(FIELD_END_TIME)
	private int mEndTime;

	@SerializedName(FIELD_PROMO_ID)
	private String mPromoId;

	@SerializedName(FIELD_END_DATE)
	private int mEndDate;

	@SerializedName(FIELD_PROMO_TYPE)
	private String mPromoType;

	@SerializedName(FIELD_ORDER_PRICE)
	private int mOrderPrice;

	@SerializedName(FIELD_START_TIME)
	private int mStartTime;

	@SerializedName(FIELD_OVER_NIGHT)
	private boolean mOverNight;

	public UCarProduct() {
	}

	/**
	 * Read order must match writeToParcel field for field: String, int, String, int, int, String,
	 * int, String, int, int, then the flag.
	 */
	public UCarProduct(Parcel in) {
		mRentLoc = in.readString();
		mStartDate = in.readInt();
		mCarType = in.readString();
		mRentHr = in.readInt();
		mEndTime = in.readInt();
		mPromoId = in.readString();
		mEndDate = in.readInt();
		mPromoType = in.readString();
		mOrderPrice = in.readInt();
		mStartTime = in.readInt();
		// Parcel has no boolean primitive here, so the flag travels as an int; only 1 maps back to
		// true, any other value reads as false.
		mOverNight = (in.readInt() == 1) ? true : false;
	}

	public String getRentLoc() {
		return mRentLoc;
	}

	public void setRentLoc(String rentLoc) {
		this.mRentLoc = rentLoc;
	}

	public int getStartDate() {
		return mStartDate;
	}

	public void setStartDate(int startDate) {
		this.mStartDate = startDate;
	}

	public String getCarType() {
		return mCarType;
	}

	public void setCarType(String carType) {
		this.mCarType = carType;
	}

	public int getRentHr() {
		return mRentHr;
	}

	public void setRentHr(int rentHr) {
		this.mRentHr = rentHr;
	}

	public int getEndTime() {
		return mEndTime;
	}

	public void setEndTime(int endTime) {
		this.mEndTime = endTime;
	}

	public String getPromoId() {
		return mPromoId;
	}

	public void setPromoId(String promoId) {
		this.mPromoId = promoId;
	}

	public int getEndDate() {
		return mEndDate;
	}

	public void setEndDate(int endDate) {
		this.mEndDate = endDate;
	}

	public String getPromoType() {
		return mPromoType;
	}

	public void setPromoType(String promoType) {
		this.mPromoType = promoType;
	}

	public int getOrderPrice() {
		return mOrderPrice;
	}

	public void setOrderPrice(int orderPrice) {
		this.mOrderPrice = orderPrice;
	}

	public int getStartTime() {
		return mStartTime;
	}

	public void setStartTime(int startTime) {
		this.mStartTime = startTime;
	}

	public boolean isOverNight() {
		return mOverNight;
	}

	public void setOverNight(boolean overNight) {
		this.mOverNight = overNight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRentLoc);
		dest.writeInt(mStartDate);
		dest.writeString(mCarType);
		dest.writeInt(mRentHr);
		dest.writeInt(mEndTime);
		dest.writeString(mPromoId);
		dest.writeInt(mEndDate);
		dest.writeString(mPromoType);
		dest.writeInt(mOrderPrice);
		dest.writeInt(mStartTime);
		// Encoded as 1 or 0 to match the int read in the constructor, e.g. true is written as 1
		// and read back as true.
		dest.writeInt((mOverNight) ? 1 : 0);
	}

	@Override
	public String toString() {
		return "rentLoc = " + mRentLoc + ", startDate = " + mStartDate
				+ ", carType = " + mCarType + ", rentHr = " + mRentHr
				+ ", endTime = " + mEndTime + ", promoId = " + mPromoId
				+ ", endDate = " + mEndDate + ", promoType = " + mPromoType
				+ ", orderPrice = " + mOrderPrice + ", startTime = "
				+ mStartTime + ", overNight = " + mOverNight;
	}

	public static final Parcelable.Creator<UCarProduct> CREATOR = new Parcelable.Creator<UCarProduct>() {
		public UCarProduct createFromParcel(Parcel in) {
			return new UCarProduct(in);
		}

		public UCarProduct[] newArray(int size) {
			return new UCarProduct[size];
		}
	};
}
