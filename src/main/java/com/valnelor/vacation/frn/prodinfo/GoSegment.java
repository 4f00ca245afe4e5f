package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one flight leg, with JSON keys given inline on each field; the FIELD_ constants
 * below are used only by toString.
 */
public class GoSegment implements Parcelable {

	@SerializedName("departDate")
	private String mDepartDate;
	@SerializedName("departAirport")
	private String mDepartAirport;
	@SerializedName("departTime")
	private String mDepartTime;
	@SerializedName("arriveTime")
	private String mArriveTime;
	@SerializedName("arriveAirport")
	private String mArriveAirport;
	@SerializedName("airline")
	private String mAirline;	
	
	private static final String FIELD_DEPART_DATE = "departDate";
	private static final String FIELD_DEPART_AIRPORT = "departAirport";
	private static final String FIELD_DEPART_TIME = "departTime";
	private static final String FIELD_ARRIVE_TIME = "arriveTime";
	private static final String FIELD_ARRIVE_AIRPORT = "arriveAirport";
	private static final String FIELD_AIRLINE = "airline";
	
	public GoSegment() {		
	}
	
	/**
	 * Parcel order is arrive time, arrive airport, airline, depart airport, depart date, depart
	 * time, not the declaration order of the fields. writeToParcel uses the same order, and both
	 * must change together.
	 */
	public GoSegment(Parcel in) {
		mArriveTime = in.readString();
		mArriveAirport = in.readString();
		mAirline = in.readString();
		mDepartAirport = in.readString();
		mDepartDate = in.readString();
		mDepartTime = in.readString();
	}	
	
	public String getArriveTime() {
		return mArriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.mArriveTime = arriveTime;
	}

	public String getArriveAirport() {
		return mArriveAirport;
	}

	public void setArriveAirport(String arriveAirport) {
		this.mArriveAirport = arriveAirport;
	}

	public String getAirline() {
		return mAirline;
	}

	public void setAirline(String airline) {
		this.mAirline = airline;
	}

	public String getDepartAirport() {
		return mDepartAirport;
	}

	public void setDepartAirport(String departAirport) {
		this.mDepartAirport = departAirport;
	}

	public String getDepartDate() {
		return mDepartDate;
	}

	public void setDepartDate(String departDate) {
		this.mDepartDate = departDate;
	}

	public String getDepartTime() {
		return mDepartTime;
	}

	public void setDepartTime(String departTime) {
		this.mDepartTime = departTime;
	}

	public static final Creator<GoSegment> CREATOR = new Creator<GoSegment>() {

		@Override
		public GoSegment createFromParcel(Parcel source) {
			return new GoSegment(source);
		}

		@Override
		public GoSegment[] newArray(int size) {
			return new GoSegment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay in step with the Parcel constructor; all six values are strings, so a mismatch
	 * would not fail, it would just put values in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mArriveTime);
		dest.writeString(mArriveAirport);
		dest.writeString(mAirline);
		dest.writeString(mDepartAirport);
		dest.writeString(mDepartDate);
		dest.writeString(mDepartTime);
	}
	
	/**
	 * Lists fields in parcel order, using the same names as the JSON keys.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_ARRIVE_TIME + " = ");
		builder.append(mArriveTime);
		builder.append(", ");
		builder.append(FIELD_ARRIVE_AIRPORT + " = ");
		builder.append(mArriveAirport);
		builder.append(", ");
		builder.append(FIELD_AIRLINE + " = ");
		builder.append(mAirline);
		builder.append(", ");
		builder.append(FIELD_DEPART_AIRPORT + " = ");
		builder.append(mDepartAirport);
		builder.append(", ");
		builder.append(FIELD_DEPART_DATE + " = ");
		builder.append(mDepartDate);
		builder.append(", ");
		builder.append(FIELD_DEPART_TIME + " = ");
		builder.append(mDepartTime);
		return builder.toString();
	}

}
