/*
 * Holds one transport leg that Gson fills from the JSON keys in the FIELD_ constants and that
 * moves between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * handle the six strings in the same order, and CREATOR sends unparcelling to that constructor.
 * The place and time getters store their placeholder back into the field, so reading a value
 * before parcelling changes what is sent.
 */
package com.valnelor.member.order.model.prodInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One ground transport leg; the getters for place and time show "- -" instead of null or empty
 * values.
 */
public class TrafficInfos implements Parcelable {
	
	@SerializedName(FIELD_TYPE)
	private String mType;
	@SerializedName(FIELD_NAME)
	private String mName;
	
	@SerializedName(FIELD_DEPARTURE)
	private String mDeparture;
	
	@SerializedName(FIELD_DEPARTURE_TIME)
	private String mDepartureTime;
	
	@SerializedName(FIELD_ARRIVAL)
	private String mArrival;
	
	@SerializedName(FIELD_ARRIVAL_TIME)
	private String mArrivalTime;

	private static final String FIELD_TYPE = "type";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_DEPARTURE = "departure";
	private static final String FIELD_DEPARTURE_TIME = "departureTime";
	private static final String FIELD_ARRIVAL = "arrival";
	private static final String FIELD_ARRIVAL_TIME = "arrivalTime";

	/**
	 * Field order must match writeToParcel: type, name, departure, departureTime, arrival,
	 * arrivalTime.
	 */
	public TrafficInfos(Parcel in) {
		this.mType = in.readString();
		this.mName = in.readString();
		this.mDeparture = in.readString();
		this.mDepartureTime = in.readString();
		this.mArrival = in.readString();
		this.mArrivalTime = in.readString();
	}

	/**
	 * Type and name get no placeholder, so these getters can return null or an empty string.
	 */
	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * Null or "" is replaced by "- -" and stored, so a parcel written after this call carries the
	 * placeholder rather than null.
	 */
	public String getDeparture() {
		// Example: a departure that arrived as "" returns "- -", and the field now holds "- -";
		// the text "null" is not matched here and comes back unchanged.
		if("".equals(this.mDeparture) || null == this.mDeparture)
			this.mDeparture = "- -";
		return mDeparture;
	}

	public void setDeparture(String mDeparture) {
		this.mDeparture = mDeparture;
	}

	/**
	 * Same placeholder rule as getDeparture.
	 */
	public String getDepartureTime() {
		if("".equals(this.mDepartureTime) || null == this.mDepartureTime)
			this.mDepartureTime = "- -";
		return mDepartureTime;
	}

	public void setDepartureTime(String mDepartureTime) {
		this.mDepartureTime = mDepartureTime;
	}

	/**
	 * Same placeholder rule as getDeparture.
	 */
	public String getArrival() {
		if("".equals(this.mArrival) || null == this.mArrival)
			this.mArrival = "- -";
		return mArrival;
	}

	public void setArrival(String mArrival) {
		this.mArrival = mArrival;
	}

	/**
	 * Same placeholder rule as getDeparture.
	 */
	public String getArrivalTime() {
		if("".equals(this.mArrivalTime) || null == this.mArrivalTime)
			this.mArrivalTime = "- -";
		return mArrivalTime;
	}

	public void setArrivalTime(String mArrivalTime) {
		this.mArrivalTime = mArrivalTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fields directly, not through the getters, so a field not yet read may still
		// be null; writeString accepts null and readString gives it back as null.
		dest.writeString(this.mType);
		dest.writeString(this.mName);
		dest.writeString(this.mDeparture);
		dest.writeString(this.mDepartureTime);
		dest.writeString(this.mArrival);
		dest.writeString(this.mArrivalTime);
	}
	
	public static final Creator<TrafficInfos> CREATOR = new Creator<TrafficInfos>() {

		@Override
		public TrafficInfos[] newArray(int size) {
			// Only allocates the array; the framework fills each slot by calling createFromParcel.
			return new TrafficInfos[size];
		}

		@Override
		public TrafficInfos createFromParcel(Parcel source) {
			return new TrafficInfos(source);
		}
	};
}
