package com.valnelor.vacation.frn.prodinfodetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A hotel entry filled by Gson from JSON keys and passed between components as a Parcelable.
 */
public class HtlInfo implements Parcelable {

	@SerializedName("cond3TypeName")
	private String mCond3TypeName;
	@SerializedName("htlNum")
	private String mHtlNum;
	@SerializedName("cond3Type")
	private String mCond3Type;
	@SerializedName("hasB2ePrice")
	private boolean mHasB2ePrice;
	@SerializedName("cond2TypeName")
	private String mCond2TypeName;
	@SerializedName("htlNumName")
	private String mHtlNumName;
	@SerializedName("cond2Type")
	private String mCond2Type;
	@SerializedName("ezPrice")
	private int mEzPrice;
	@SerializedName("discount")
	private int mDiscount;

	private final String FIELD_COND3_TYPE_NAME = "cond3TypeName";
	private final String FIELD_HTL_NUM = "htlNum";
	private final String FIELD_COND3_TYPE = "cond3Type";
	private final String FIELD_HAS_B2E_PRICE = "hasB2ePrice";
	private final String FIELD_COND2_TYPE_NAME = "cond2TypeName";
	private final String FIELD_HTL_NUM_NAME = "htlNumName";
	private final String FIELD_COND2_TYPE = "cond2Type";
	private final String FIELD_EZ_PRICE = "ezPrice";
	private final String FIELD_DISCOUNT = "discount";

	/**
	 * Required by Parcelable so the platform can rebuild HtlInfo objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<HtlInfo> CREATOR = new Parcelable.Creator<HtlInfo>() {
		@Override
		public HtlInfo createFromParcel(Parcel in) {
			return new HtlInfo(in);
		}

		@Override
		public HtlInfo[] newArray(int size) {
			return new HtlInfo[size];
		}
	};

	/**
	 * No-arg constructor for Gson; fields stay null, false or 0 until JSON or the setters fill
	 * them.
	 */
	public HtlInfo() { }

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field in one method without the other shifts every later value.
	 */
	public HtlInfo(Parcel in) {
		super();
		mCond3TypeName = in.readString();
		mHtlNum = in.readString();
		mCond3Type = in.readString();
		// The boolean travels as an int, 1 for true and 0 for false, so any value other than 1
		// reads back as false.
		mHasB2ePrice = in.readInt() == 1;
		mCond2TypeName = in.readString();
		mHtlNumName = in.readString();
		mCond2Type = in.readString();
		mEzPrice = in.readInt();
		mDiscount = in.readInt();
	}

	public String getCond3TypeName() {
		return mCond3TypeName;
	}

	public void setCond3TypeName(String cond3TypeName) {
		mCond3TypeName = cond3TypeName;
	}

	public String getHtlNum() {
		return mHtlNum;
	}

	public void setHtlNum(String htlNum) {
		mHtlNum = htlNum;
	}

	public String getCond3Type() {
		return mCond3Type;
	}

	public void setCond3Type(String cond3Type) {
		mCond3Type = cond3Type;
	}

	/**
	 * 是否有 B2E price
	 * @return mHasB2ePrice
	 */
	public boolean isHasB2ePrice() {
		return mHasB2ePrice;
	}

	/**
	 * 設定是否有 B2E price
	 * @param hasB2ePrice 要設定的 hasB2ePrice
	 */
	public void setHasB2ePrice(boolean hasB2ePrice) {
		mHasB2ePrice = hasB2ePrice;
	}

	public String getCond2TypeName() {
		return mCond2TypeName;
	}

	public void setCond2TypeName(String cond2TypeName) {
		mCond2TypeName = cond2TypeName;
	}

	public String getHtlNumName() {
		return mHtlNumName;
	}

	public void setHtlNumName(String htlNumName) {
		mHtlNumName = htlNumName;
	}

	public String getCond2Type() {
		return mCond2Type;
	}

	public void setCond2Type(String cond2Type) {
		mCond2Type = cond2Type;
	}

	/**
	 * 取得 ez price
	 * @return mEzPrice
	 */
	public int getEzPrice() {
		return mEzPrice;
	}

	/**
	 * 設定 ez price
	 * @param ezPrice 要設定的 ezPrice
	 */
	public void setEzPrice(int ezPrice) {
		mEzPrice = ezPrice;
	}

	/**
	 * 取得折扣
	 * @return mDiscount
	 */
	public int getDiscount() {
		return mDiscount;
	}

	/**
	 * 設定折扣
	 * @param discount 要設定的 discount
	 */
	public void setDiscount(int discount) {
		mDiscount = discount;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in HtlInfo(Parcel); strings may be null here
		// because readString gives the null back.
		dest.writeString(mCond3TypeName);
		dest.writeString(mHtlNum);
		dest.writeString(mCond3Type);
		dest.writeInt((mHasB2ePrice)? 1 : 0);
		dest.writeString(mCond2TypeName);
		dest.writeString(mHtlNumName);
		dest.writeString(mCond2Type);
		dest.writeInt(mEzPrice);
		dest.writeInt(mDiscount);
	}

	@Override
	public String toString() {
		return FIELD_COND3_TYPE_NAME + " = " + mCond3TypeName +
				", " + FIELD_HTL_NUM + " = " + mHtlNum +
				", " + FIELD_COND3_TYPE + " = " + mCond3Type +
				", " + FIELD_HAS_B2E_PRICE + " = " + mHasB2ePrice +
				", " + FIELD_COND2_TYPE_NAME + " = " + mCond2TypeName +
				", " + FIELD_HTL_NUM_NAME + " = " + mHtlNumName +
				", " + FIELD_COND2_TYPE + " = " + mCond2Type +
				", " + FIELD_EZ_PRICE + " = " + mEzPrice +
				", " + FIELD_DISCOUNT + " = " + mDiscount;
	}
}
