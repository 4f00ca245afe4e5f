package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Room entry mapped from JSON by Gson and passed between Android components as a Parcelable; the
 * JSON keys come from the SerializedName annotations.
 */
public class EzRoom implements Parcelable {

	/** cond3 價格種類 */
	@SerializedName("cond3Type")
	private int mCond3Type;

	/** 價錢 */
	@SerializedName("price")
	private int mPrice;

	/** 房間種類名稱 */
	@SerializedName("name")
	private String mName;

	/** cond2 價格種類 */
	@SerializedName("cond2Type")
	private int mCond2Type;

	/**
	 * Has no SerializedName, so Gson maps it by its own field name; it still travels through the
	 * parcel.
	 */
	private int mHtlNum; // 房間間數

	public EzRoom() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side without
	 * the other shifts every later value.
	 */
	public EzRoom(Parcel in) {
		mCond3Type = in.readInt();
		mPrice = in.readInt();
		mName = in.readString();
		mCond2Type = in.readInt();
		// Last read must match the last write in writeToParcel, or the object is rebuilt with
		// wrong values.
		mHtlNum = in.readInt();
	}

	public int getCond3Type() {
		return mCond3Type;
	}

	public void setCond3Type(int cond3Type) {
		this.mCond3Type = cond3Type;
	}

	public int getPrice() {
		return mPrice;
	}

	public void setPrice(int price) {
		this.mPrice = price;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public int getCond2Type() {
		return mCond2Type;
	}

	public void setCond2Type(int cond2Type) {
		this.mCond2Type = cond2Type;
	}
	
	public int getHtlNum() {
		return mHtlNum;
	}

	public void setHtlNum(int htlNum) {
		this.mHtlNum = htlNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the parcel format and must stay in step with the Parcel constructor.
		dest.writeInt(mCond3Type);
		dest.writeInt(mPrice);
		dest.writeString(mName);
		dest.writeInt(mCond2Type);
		dest.writeInt(mHtlNum);
	}

	public static final Parcelable.Creator<EzRoom> CREATOR = new Parcelable.Creator<EzRoom>() {
		@Override
		public EzRoom createFromParcel(Parcel in) {
			return new EzRoom(in);
		}

		@Override
		public EzRoom[] newArray(int size) {
			return new EzRoom[size];
		}
	};

	// 將類別屬性轉換為文字字串回傳方法
	@Override
	public String toString() {
		// Leaves out mHtlNum, so two rooms differing only in room count print the same.
		return "cond3Type = " + this.mCond3Type + ", price = " + this.mPrice + ", name = " + this.mName + ", cond2Type = " + this.mCond2Type;
	}

	private final String FIELD_COND3_TYPE = "cond3Type";
	private final String FIELD_PRICE = "price";
	private final String FIELD_NAME = "name";
	private final String FIELD_COND2_TYPE = "cond2Type";
}
