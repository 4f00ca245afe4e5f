package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one gift entry, keyed by "codeId" and "giftName".
 */
public class Gifts implements Parcelable {

	private final String FIELD_CODEID = "codeId";
	private final String FIELD_GIFTNAME = "giftName";
	
	@SerializedName(FIELD_CODEID)
	private String mCodeId;
	
	@SerializedName(FIELD_GIFTNAME)
	private String mGiftName;

	
	public Gifts() {		
	}
	
	/**
	 * Reads the code first and the name second, matching writeToParcel; swapping them would
	 * silently exchange the two strings.
	 */
	public Gifts(Parcel in) {
		mCodeId = in.readString();
		mGiftName = in.readString();
	}	
	
	public String getCodeId() {
		return mCodeId;
	}

	/**
	 * The parameter is named title but sets the code id.
	 */
	public void setCodeId(String title) {
		this.mCodeId = title;
	}

	public String getGiftName() {
		return mGiftName;
	}

	/**
	 * The parameter is named desc but sets the gift name.
	 */
	public void setGiftName(String desc) {
		this.mGiftName = desc;
	}

	public static final Creator<Gifts> CREATOR = new Creator<Gifts>() {

		@Override
		public Gifts createFromParcel(Parcel source) {
			return new Gifts(source);
		}

		@Override
		public Gifts[] newArray(int size) {
			return new Gifts[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCodeId);
		dest.writeString(mGiftName);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_CODEID + " = ");
		builder.append(mCodeId);
		builder.append(", ");
		builder.append(FIELD_GIFTNAME + " = ");
		builder.append(mGiftName);
		return builder.toString();
	}

}
