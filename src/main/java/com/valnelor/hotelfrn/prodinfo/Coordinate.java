/*
 * Latitude and longitude stay as text, mapped from the "latitude" and "longitude" keys, and
 * nothing here parses them. writeToParcel writes latitude and then longitude, and the Parcel
 * constructor reads them back in that same order. Changing one side without the other would
 * silently swap the two values, and CREATOR is what the platform calls to rebuild the object.
 */
package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The hotel's position (latitude and longitude as text), filled by Gson and carried as a Parcelable.
 */
public class Coordinate implements Parcelable {

	// latitude
	@SerializedName("latitude")
	private String mLatitude;

	// longitude
	@SerializedName("longitude")
	private String mLongitude;

	public Coordinate() {
	}

	public Coordinate(Parcel src) {
		mLatitude = src.readString();
		mLongitude = src.readString();
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLatitude);
		dest.writeString(mLongitude);
	}

	public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
		@Override
		public Coordinate createFromParcel(Parcel in) {
			return new Coordinate(in);
		}

		@Override
		public Coordinate[] newArray(int size) {
			return new Coordinate[size];
		}
	};
}
