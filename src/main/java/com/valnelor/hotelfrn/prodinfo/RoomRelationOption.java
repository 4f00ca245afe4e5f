package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomRelationOption implements Parcelable {

	@SerializedName("wifi")
	private boolean mWifi;

	/**
	 * Label used only by toString; it matches the JSON key by hand, so renaming a key means
	 * updating both.
	 */
	private final String FIELD_WIFI = "wifi";

	@SerializedName("breakfast")
	private boolean mBreakfast;

	private final String FIELD_BREAKFAST = "breakfast";

	@SerializedName("rocPassportLimit")
	private String mRocPassportLimit;

	private final String FIELD_ROC_PASSPORT_LIMIT = "rocPassportLimit";

	@SerializedName("breakfastDesc")
	private String mBreakfastDesc;

	private final String FIELD_BREAKFAST_DESC = "breakfastDesc";

	@SerializedName("cancelLimit")
	private String mCancelLimit;

	private final String FIELD_CANCEL_LIMIT = "cancelLimit";

	public RoomRelationOption() {

	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: two ints, then three
	 * strings. Reordering either side shifts every later value.
	 */
	public RoomRelationOption(Parcel in) {
		// Booleans travel as ints; only 1 reads back as true, and any other value gives false.
		mWifi = (in.readInt() == 1 ? true : false);
		mBreakfast = (in.readInt() == 1 ? true : false);
		mRocPassportLimit = in.readString();
		mBreakfastDesc = in.readString();
		mCancelLimit = in.readString();
	}

	public boolean isWifi() {
		return mWifi;
	}

	public void setWifi(boolean wifi) {
		this.mWifi = wifi;
	}

	public boolean isBreakfast() {
		return mBreakfast;
	}

	public void setBreakfast(boolean breakfast) {
		this.mBreakfast = breakfast;
	}

	public String getRocPassportLimit() {
		return mRocPassportLimit;
	}

	public void setRocPassportLimit(String rocPassportLimit) {
		this.mRocPassportLimit = rocPassportLimit;
	}

	public String getBreakfastDesc() {
		return mBreakfastDesc;
	}

	public void setBreakfastDesc(String breakfastDesc) {
		this.mBreakfastDesc = breakfastDesc;
	}

	public String getCancelLimit() {
		return mCancelLimit;
	}

	public void setCancelLimit(String cancelLimit) {
		this.mCancelLimit = cancelLimit;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt((mWifi ? 1 : 0));
		dest.writeInt((mBreakfast ? 1 : 0));
		dest.writeString(mRocPassportLimit);
		dest.writeString(mBreakfastDesc);
		dest.writeString(mCancelLimit);
	}

	public static final Parcelable.Creator<RoomRelationOption> CREATOR = new Parcelable.Creator<RoomRelationOption>() {
		public RoomRelationOption createFromParcel(Parcel in) {
			return new RoomRelationOption(in);
		}

		public RoomRelationOption[] newArray(int size) {
			return new RoomRelationOption[size];
		}
	};

	@Override
	public String toString() {
		return FIELD_WIFI + " = " + mWifi + ", " + FIELD_BREAKFAST + " = "
				+ mBreakfast + ", " + FIELD_ROC_PASSPORT_LIMIT + " = "
				+ mRocPassportLimit + ", " + FIELD_BREAKFAST_DESC + " = "
				+ mBreakfastDesc + ", " + FIELD_CANCEL_LIMIT + " = "
				+ mCancelLimit;
	}
}
