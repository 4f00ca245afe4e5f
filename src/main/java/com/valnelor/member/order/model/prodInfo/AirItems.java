package com.valnelor.member.order.model.prodInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One flight segment, filled by Gson from the JSON keys named in the FIELD_ constants and passed
 * between components as a Parcelable.
 */
public class AirItems implements Parcelable{
	
	@SerializedName(FIELD_NAME)
	private String mName;
	@SerializedName(FIELD_NOTE)
	private String mNote;
	@SerializedName(FIELD_DEPARTURE)
	private String mDeparture;
	@SerializedName(FIELD_DEPARTURE_TIME)
	private String mDepartureTime;
	
	
	@SerializedName(FIELD_ARRIVAL)
	private String mArrival;
	@SerializedName(FIELD_ARRIVAL_TIME)
	private String mArrivalTime;
	
	@SerializedName(FIELD_STATUS)
	private String mStatus;

	private static final String FIELD_NAME = "name";
	private static final String FIELD_NOTE = "note";
	private static final String FIELD_DEPARTURE = "departure";
	private static final String FIELD_DEPARTURE_TIME = "departureTime";
	private static final String FIELD_ARRIVAL = "arrival";
	private static final String FIELD_ARRIVAL_TIME = "arrivalTime";
	private static final String FIELD_STATUS = "status";
	

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field in one place without the other shifts every later value.
	 */
	public AirItems(Parcel in) {
		this.mName = in.readString();
		this.mNote = in.readString();
		this.mDeparture = in.readString();
		this.mDepartureTime = in.readString();
		this.mArrival = in.readString();
		this.mArrivalTime = in.readString();
		this.mStatus = in.readString();
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * Normalises "" and the literal text "null" to a real null and stores that back, so callers
	 * need only a null check; the field stays changed after the first call.
	 */
	public String getNote() {
		if("".equals(this.mNote) || "null".equals(mNote))
			this.mNote = null;
		return mNote;
	}

	public void setNote(String mNote) {
		this.mNote = mNote;
	}

	public String getDeparture() {
		return mDeparture;
	}

	public void setDeparture(String mDeparture) {
		this.mDeparture = mDeparture;
	}

	public String getDepartureTime() {
		return mDepartureTime;
	}

	public void setDepartureTime(String mDepartureTime) {
		this.mDepartureTime = mDepartureTime;
	}

	public String getArrival() {
		return mArrival;
	}

	public void setArrival(String mArrival) {
		this.mArrival = mArrival;
	}

	public String getArrivalTime() {
		return mArrivalTime;
	}

	public void setArrivalTime(String mArrivalTime) {
		this.mArrivalTime = mArrivalTime;
	}

	/**
	 * Same normalisation as getNote: "" or "null" becomes null and replaces the stored value.
	 */
	public String getStatus() {
		if("".equals(this.mStatus) || "null".equals(mStatus))
			this.mStatus = null;
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mName);
		dest.writeString(this.mNote);
		dest.writeString(this.mDeparture);
		dest.writeString(this.mDepartureTime);
		dest.writeString(this.mArrival);
		dest.writeString(this.mArrivalTime);
		dest.writeString(this.mStatus);
	}
	
	public static final Creator<AirItems> CREATOR = new Creator<AirItems>() {
		@Override
		public AirItems createFromParcel(Parcel source) {
			return new AirItems(source);
		}

		@Override
		public AirItems[] newArray(int size) {
			return new AirItems[size];
		}
	};
}
