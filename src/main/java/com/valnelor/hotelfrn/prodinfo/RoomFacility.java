/*
 * Carries one string, the "name" key, through both Gson and Parcel. Gson fills mName through the
 * no-argument constructor, while CREATOR rebuilds the object through the Parcel constructor. That
 * constructor reads back the single string writeToParcel wrote, so any field added later must go
 * into both, in the same position.
 */
package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A room facility (its display name), filled by Gson and carried as a Parcelable.
 */
public class RoomFacility implements Parcelable {

	// name
	@SerializedName("name")
	private String mName;

	public RoomFacility() {
	}

	public RoomFacility(Parcel src) {
		mName = src.readString();
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
	}

	public static final Creator<RoomFacility> CREATOR = new Creator<RoomFacility>() {
		@Override
		public RoomFacility createFromParcel(Parcel in) {
			return new RoomFacility(in);
		}

		@Override
		public RoomFacility[] newArray(int size) {
			return new RoomFacility[size];
		}
	};
}
