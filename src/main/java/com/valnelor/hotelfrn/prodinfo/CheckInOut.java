/*
 * Gson fills the two strings from the "checkIn" and "checkOut" keys through the no-argument
 * constructor. The Parcel constructor must read the fields in the same order writeToParcel writes
 * them, check-in first. If the two sides ever differ, the values arrive swapped without any error.
 * CREATOR is the entry point the platform uses to rebuild the object.
 */
package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The hotel's check-in and check-out times, filled by Gson and carried as a Parcelable.
 */
public class CheckInOut implements Parcelable {

	// checkIn
	@SerializedName("checkIn")
	private String mCheckIn;

	// checkOut
	@SerializedName("checkOut")
	private String mCheckOut;

	public CheckInOut() {
	}

	public CheckInOut(Parcel src) {
		mCheckIn = src.readString();
		mCheckOut = src.readString();
	}

	public String getCheckIn() {
		return mCheckIn;
	}

	public void setCheckIn(String checkIn) {
		mCheckIn = checkIn;
	}

	public String getCheckOut() {
		return mCheckOut;
	}

	public void setCheckOut(String checkOut) {
		mCheckOut = checkOut;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCheckIn);
		dest.writeString(mCheckOut);
	}

	public static final Creator<CheckInOut> CREATOR = new Creator<CheckInOut>() {
		@Override
		public CheckInOut createFromParcel(Parcel in) {
			return new CheckInOut(in);
		}

		@Override
		public CheckInOut[] newArray(int size) {
			return new CheckInOut[size];
		}
	};
}
