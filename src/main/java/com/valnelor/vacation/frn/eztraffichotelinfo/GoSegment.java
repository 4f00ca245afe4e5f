package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Outbound flight leg, read from JSON by Gson and carried between components as a Parcelable.
 */
public class GoSegment implements Parcelable {

	/**
	 * Android locates this static CREATOR by name to rebuild instances from a parcel; renaming it
	 * or making it non-static breaks unparceling.
	 */
	public static final Parcelable.Creator<GoSegment> CREATOR = new Parcelable.Creator<GoSegment>() {
		@Override
		public GoSegment createFromParcel(Parcel in) {
			return new GoSegment(in);
		}

		@Override
		public GoSegment[] newArray(int size) {
			return new GoSegment[size];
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
	 * Copies of the JSON key names in the SerializedName annotations; editing one does not change
	 * the mapping.
	 */
	private static final String FIELD_ARRIVE_TIME = "arriveTime";
	private static final String FIELD_ARRIVE_AIRPORT = "arriveAirport";
	private static final String FIELD_AIRLINE = "airline";
	private static final String FIELD_DEPART_AIRPORT = "departAirport";
	private static final String FIELD_DEPART_DATE = "departDate";
	private static final String FIELD_DEPART_TIME = "departTime";

	public GoSegment() {
	}

	/**
	 * Six strings read in the same order writeToParcel writes them; a field added here must be
	 * added at the same position there.
	 */
	public GoSegment(Parcel in) {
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
		// Write order defines the parcel layout and must match the Parcel constructor one to one;
		// null strings are written and read back as null.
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
