package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Return flight leg with the same fields and parcel layout as GoSegment, mapped from JSON by Gson
 * and passed as a Parcelable.
 */
public class ReturnSegment implements Parcelable {

	/**
	 * Android finds this static CREATOR by name when unparceling; it must stay public static and
	 * keep this name.
	 */
	public static final Parcelable.Creator<ReturnSegment> CREATOR = new Parcelable.Creator<ReturnSegment>() {
		@Override
		public ReturnSegment createFromParcel(Parcel in) {
			return new ReturnSegment(in);
		}

		@Override
		public ReturnSegment[] newArray(int size) {
			return new ReturnSegment[size];
		}
	};
	@SerializedName("arriveTime")
	private String mArriveTime;
	@SerializedName("arriveAirport")
	private String mArriveAirport;
	@SerializedName("airline")
	private String mAirline;
	@SerializedName("departAirport")
	private String mDepartAirport;
	@SerializedName("departDate")
	private String mDepartDate;
	@SerializedName("departTime")
	private String mDepartTime;
	/**
	 * Repeat the JSON keys given in the SerializedName annotations and do not affect the Gson
	 * mapping.
	 */
	private static final String FIELD_ARRIVE_TIME = "arriveTime";
	private static final String FIELD_ARRIVE_AIRPORT = "arriveAirport";
	private static final String FIELD_AIRLINE = "airline";
	private static final String FIELD_DEPART_AIRPORT = "departAirport";
	private static final String FIELD_DEPART_DATE = "departDate";
	private static final String FIELD_DEPART_TIME = "departTime";

	public ReturnSegment() {
	}

	/**
	 * Reads the six strings in the order writeToParcel writes them; if the orders drift apart,
	 * values land in the wrong fields without any error.
	 */
	public ReturnSegment(Parcel in) {
		mArriveTime = in.readString();
		mArriveAirport = in.readString();
		mAirline = in.readString();
		mDepartAirport = in.readString();
		mDepartDate = in.readString();
		mDepartTime = in.readString();
	}

	/**
	 * @return The arriveTime
	 */
	public String getArriveTime() {
		return mArriveTime;
	}

	/**
	 * @param arriveTime
	 *            The arriveTime
	 */
	public void setArriveTime(String arriveTime) {
		this.mArriveTime = arriveTime;
	}

	/**
	 * @return The arriveAirport
	 */
	public String getArriveAirport() {
		return mArriveAirport;
	}

	/**
	 * @param arriveAirport
	 *            The arriveAirport
	 */
	public void setArriveAirport(String arriveAirport) {
		this.mArriveAirport = arriveAirport;
	}

	/**
	 * @return The airline
	 */
	public String getAirline() {
		return mAirline;
	}

	/**
	 * @param airline
	 *            The airline
	 */
	public void setAirline(String airline) {
		this.mAirline = airline;
	}

	/**
	 * @return The departAirport
	 */
	public String getDepartAirport() {
		return mDepartAirport;
	}

	/**
	 * @param departAirport
	 *            The departAirport
	 */
	public void setDepartAirport(String departAirport) {
		this.mDepartAirport = departAirport;
	}

	/**
	 * @return The departDate
	 */
	public String getDepartDate() {
		return mDepartDate;
	}

	/**
	 * @param departDate
	 *            The departDate
	 */
	public void setDepartDate(String departDate) {
		this.mDepartDate = departDate;
	}

	/**
	 * @return The departTime
	 */
	public String getDepartTime() {
		return mDepartTime;
	}

	/**
	 * @param departTime
	 *            The departTime
	 */
	public void setDepartTime(String departTime) {
		this.mDepartTime = departTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format and must mirror the Parcel constructor exactly.
		dest.writeString(mArriveTime);
		dest.writeString(mArriveAirport);
		dest.writeString(mAirline);
		dest.writeString(mDepartAirport);
		dest.writeString(mDepartDate);
		dest.writeString(mDepartTime);
	}

	@Override
	public String toString() {
		return "arriveTime = " + this.mArriveTime + ", arriveAirport = "
				+ this.mArriveAirport + ", airline = " + this.mAirline
				+ ", departAirport = " + this.mDepartAirport + ", departDate = "
				+ this.mDepartDate + ", departTime = " + this.mDepartTime;
	}
}
