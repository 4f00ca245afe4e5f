package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * General flight leg whose extra mType field distinguishes it from GoSegment and ReturnSegment;
 * Traffic uses this class for both directions.
 */
public class Segment implements Parcelable {

	@SerializedName("type")
	private String mType;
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
	 * Duplicate the JSON key names from the annotations; Gson reads the annotations, not these
	 * constants.
	 */
	private final String FIELD_TYPE = "type";
	private final String FIELD_ARRIVE_TIME = "arriveTime";
	private final String FIELD_ARRIVE_AIRPORT = "arriveAirport";
	private final String FIELD_AIRLINE = "airline";
	private final String FIELD_DEPART_AIRPORT = "departAirport";
	private final String FIELD_DEPART_DATE = "departDate";
	private final String FIELD_DEPART_TIME = "departTime";

	public Segment() {
	}

	/**
	 * mType is read first because writeToParcel writes it first; the other six strings follow in
	 * the same order as on the write side.
	 */
	public Segment(Parcel in) {
		mType = in.readString();
		mArriveTime = in.readString();
		mArriveAirport = in.readString();
		mAirline = in.readString();
		mDepartAirport = in.readString();
		mDepartDate = in.readString();
		mDepartTime = in.readString();
	}

	/**
	 * @return The type
	 */
	public String getType() {
		return mType;
	}

	/**
	 * @param type
	 *            The type
	 */
	public void setType(String type) {
		this.mType = type;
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
		// Seven strings in a fixed order forming the parcel layout; keep it in step with the
		// Parcel constructor.
		dest.writeString(mType);
		dest.writeString(mArriveTime);
		dest.writeString(mArriveAirport);
		dest.writeString(mAirline);
		dest.writeString(mDepartAirport);
		dest.writeString(mDepartDate);
		dest.writeString(mDepartTime);
	}

	public static final Parcelable.Creator<Segment> CREATOR = new Parcelable.Creator<Segment>() {
		@Override
		public Segment createFromParcel(Parcel in) {
			return new Segment(in);
		}

		@Override
		public Segment[] newArray(int size) {
			return new Segment[size];
		}
	};

	/** 將類別中所有屬性轉換為文字字串回傳方法 */
	@Override
	public String toString() {
		return "type = " + this.mType + ", arriveTime = " + this.mArriveTime
				+ ", arriveAirport = " + this.mArriveAirport + ", airline = "
				+ this.mAirline + ", departAirport = " + this.mDepartAirport + ", departDate = "
				+ this.mDepartDate + ", departTime = " + this.mDepartTime;
	}
}
