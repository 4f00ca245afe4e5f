/*
 * Pairs a name with a distance, both strings from the "name" and "distance" keys, so the distance
 * keeps whatever wording the answer gave. writeToParcel writes the name and then the distance, and
 * the Parcel constructor reads them back in that order. The two sides must change together, or the
 * values arrive swapped.
 */
package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A way to reach the hotel (a station or airport, and its distance), filled by Gson and carried as a Parcelable.
 */
public class TrafficInfo implements Parcelable {

	// name
	@SerializedName("name")
	private String mName;

	// distance
	@SerializedName("distance")
	private String mDistance;

	public TrafficInfo() {
	}

	public TrafficInfo(Parcel src) {
		mName = src.readString();
		mDistance = src.readString();
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDistance() {
		return mDistance;
	}

	public void setDistance(String distance) {
		mDistance = distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mDistance);
	}

	public static final Creator<TrafficInfo> CREATOR = new Creator<TrafficInfo>() {
		@Override
		public TrafficInfo createFromParcel(Parcel in) {
			return new TrafficInfo(in);
		}

		@Override
		public TrafficInfo[] newArray(int size) {
			return new TrafficInfo[size];
		}
	};
}
