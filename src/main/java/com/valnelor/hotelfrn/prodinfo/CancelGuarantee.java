package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson through the SerializedName keys and passed between Android components as a
 * Parcelable.
 */
public class CancelGuarantee implements Parcelable {

	// 住宿保證金類型 (GP－在線付款/GC－在線刷卡)
	@SerializedName("guaranteeType")
	private String mGuaranteeType;

	// 取消保證金開關
	@SerializedName("cancelGuaranteeYN")
	private boolean mCancelGuaranteeYN;

	// 保證金幣別
	@SerializedName("guaranteePriceCurrency")
	private String mGuaranteePriceCurrency;

	// 保證金金額
	@SerializedName("guaranteePrice")
	private String mGuaranteePrice;

	// 押金得取消截止時間
	@SerializedName("cancelDeadline")
	private String mCancelDeadline;

	// 接受的住宿保證金描述
	@SerializedName("acceptableGuaranteeDescription")
	private String mAcceptableGuaranteeDescription;
	
	/* Field Name */
	private final String FIELD_GUARANTEE_TYPE = "guaranteeType";
	/**
	 * These names repeat the SerializedName keys and are used only by toString, so a key change
	 * must be made in both places.
	 */
	private final String FIELD_CANCEL_GUARANTEE_YN = "cancelGuaranteeYN";
	private final String FIELD_GUARANTEE_PRICE_CURRENCY = "guaranteePriceCurrency";
	private final String FIELD_GUARANTEE_PRICE = "guaranteePrice";
	private final String FIELD_CANCEL_DEADLINE = "cancelDeadline";
	private final String FIELD_ACCEPTABLE_GUARANTEE_DESCRIPTION = "acceptableGuaranteeDescription";
	

	public CancelGuarantee() {
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
	 * only one method corrupts every later value.
	 */
	public CancelGuarantee(Parcel src) {
		setGuaranteeType(src.readString());
		// The flag is stored as an int, 1 for true and 0 for false, matching writeToParcel.
		setCancelGuaranteeYN(src.readInt() == 1);
		setGuaranteePriceCurrency(src.readString());
		setGuaranteePrice(src.readString());
		setCancelDeadline(src.readString());
		setAcceptableGuaranteeDescription(src.readString());
	}

	public String getGuaranteeType() {
		return mGuaranteeType;
	}

	public void setGuaranteeType(String mGuaranteeType) {
		this.mGuaranteeType = mGuaranteeType;
	}

	public boolean isCancelGuaranteeYN() {
		return mCancelGuaranteeYN;
	}

	public void setCancelGuaranteeYN(boolean mCancelGuaranteeYN) {
		this.mCancelGuaranteeYN = mCancelGuaranteeYN;
	}

	public String getGuaranteePriceCurrency() {
		return mGuaranteePriceCurrency;
	}

	public void setGuaranteePriceCurrency(String mGuaranteePriceCurrency) {
		this.mGuaranteePriceCurrency = mGuaranteePriceCurrency;
	}

	public String getGuaranteePrice() {
		return mGuaranteePrice;
	}

	public void setGuaranteePrice(String mGuaranteePrice) {
		this.mGuaranteePrice = mGuaranteePrice;
	}

	public String getCancelDeadline() {
		return mCancelDeadline;
	}

	public void setCancelDeadline(String mCancelDeadline) {
		this.mCancelDeadline = mCancelDeadline;
	}

	public String getAcceptableGuaranteeDescription() {
		return mAcceptableGuaranteeDescription;
	}

	public void setAcceptableGuaranteeDescription(
			String mAcceptableGuaranteeDescription) {
		this.mAcceptableGuaranteeDescription = mAcceptableGuaranteeDescription;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getGuaranteeType());
		// Parcel has no single boolean write here, so the flag goes out as 1 or 0 and the Parcel
		// constructor reads it back with == 1.
		dest.writeInt(this.isCancelGuaranteeYN() ? 1 : 0);
		dest.writeString(this.getGuaranteePriceCurrency());
		dest.writeString(this.getGuaranteePrice());
		dest.writeString(this.getCancelDeadline());
		dest.writeString(this.getAcceptableGuaranteeDescription());
	}
	
	public static final Creator<CancelGuarantee> CREATOR = new Creator<CancelGuarantee>() {
        @Override
        public CancelGuarantee createFromParcel(Parcel in) {
            return new CancelGuarantee(in);
        }

        @Override
        public CancelGuarantee[] newArray(int size) {
            return new CancelGuarantee[size];
        }
    };
    
    /**
     * Null fields print as "null".
     */
    @Override
	public String toString() {
		
		return FIELD_GUARANTEE_TYPE + " = " + mGuaranteeType + ", " +
				FIELD_CANCEL_GUARANTEE_YN + " = " + mCancelGuaranteeYN + ", " +
				FIELD_GUARANTEE_PRICE_CURRENCY + " = " + mGuaranteePriceCurrency + ", " +
				FIELD_GUARANTEE_PRICE + " = " + mGuaranteePrice + ", " +
				FIELD_CANCEL_DEADLINE + " = " + mCancelDeadline + ", " +
				FIELD_ACCEPTABLE_GUARANTEE_DESCRIPTION + " = " + mAcceptableGuaranteeDescription;
	}
}
