package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the traffic and hotel package data, holding hotel groups and traffic options; Gson
 * builds it from JSON, and it is parcelled with all nested objects.
 */
public class TrafficHotel implements Parcelable {

	@SerializedName("hotelGroups")
	private List<HotelGroup> mHotelGroups;
	@SerializedName("depDate")
	private String mDepDate;
	@SerializedName("contract")
	private String mContract;
	@SerializedName("odInfo")
	private String mOdInfo;
	@SerializedName("prodNo")
	private String mProdNo;
	@SerializedName("prodName")
	private String mProdName;
	@SerializedName("traffics")
	private List<Traffic> mTraffics;
	private final String FIELD_HOTEL_GROUPS = "hotelGroups";
	/**
	 * Named SALE_DT but holds the key "depDate", which is the key the mHepDate annotation actually
	 * uses.
	 */
	private final String FIELD_SALE_DT = "depDate";
	private final String FIELD_CONTRACT = "contract";
	private final String FIELD_OD_INFO = "odInfo";
	private final String FIELD_PROD_NO = "prodNo";
	private final String FIELD_PROD_NAME = "prodName";
	private final String FIELD_TRAFFICS = "traffics";

	public TrafficHotel() {
	}

	/**
	 * Reads the hotel group list first, then five strings, then the traffic list; this is exactly
	 * the order of writeToParcel.
	 */
	public TrafficHotel(Parcel in) {
		// Each list is created empty before readTypedList fills it, so after unparceling these
		// fields are lists rather than null.
		mHotelGroups = new ArrayList<HotelGroup>();
		in.readTypedList(mHotelGroups, HotelGroup.CREATOR);
		mDepDate = in.readString();
		mContract = in.readString();
		mOdInfo = in.readString();
		mProdNo = in.readString();
		mProdName = in.readString();
		mTraffics = new ArrayList<Traffic>();
		in.readTypedList(mTraffics, Traffic.CREATOR);
	}

	/**
	 * @return The hotelGroups
	 */
	public List<HotelGroup> getHotelGroups() {
		return mHotelGroups;
	}

	/**
	 * @param hotelGroups
	 *            The hotelGroups
	 */
	public void setHotelGroups(List<HotelGroup> hotelGroups) {
		this.mHotelGroups = hotelGroups;
	}

	/**
	 * @return The depDate
	 */
	public String getDepDate() {
		return mDepDate;
	}

	/**
	 * @param depDate
	 *            The depDate
	 */
	public void setDepDate(String depDate) {
		this.mDepDate = depDate;
	}

	public String getContract() {
		return mContract;
	}

	public void setContract(String contract) {
		this.mContract = contract;
	}

	public String getOdInfo() {
		return mOdInfo;
	}

	public void setOdInfo(String odInfo) {
		this.mOdInfo = odInfo;
	}

	/**
	 * @return The prodNo
	 */
	public String getProdNo() {
		return mProdNo;
	}

	/**
	 * @param prodNo
	 *            The prodNo
	 */
	public void setProdNo(String prodNo) {
		this.mProdNo = prodNo;
	}

	/**
	 * @return The prodName
	 */
	public String getProdName() {
		return mProdName;
	}

	/**
	 * @param prodName
	 *            The prodName
	 */
	public void setProdName(String prodName) {
		this.mProdName = prodName;
	}

	/**
	 * @return The traffics
	 */
	public List<Traffic> getTraffics() {
		return mTraffics;
	}

	/**
	 * @param traffics
	 *            The traffics
	 */
	public void setTraffics(List<Traffic> traffics) {
		this.mTraffics = traffics;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes nested HotelGroup and Traffic objects through their own writeToParcel, so
		// changing those layouts also changes this parcel.
		dest.writeTypedList(mHotelGroups);
		dest.writeString(mDepDate);
		dest.writeString(mContract);
		dest.writeString(mOdInfo);
		dest.writeString(mProdNo);
		dest.writeString(mProdName);
		// Must remain the last write, since the Parcel constructor reads the traffic list last.
		dest.writeTypedList(mTraffics);
	}

	public static final Parcelable.Creator<TrafficHotel> CREATOR = new Parcelable.Creator<TrafficHotel>() {
		@Override
		public TrafficHotel createFromParcel(Parcel in) {
			return new TrafficHotel(in);
		}

		@Override
		public TrafficHotel[] newArray(int size) {
			return new TrafficHotel[size];
		}
	};

	/**
	 * 將類別中所有屬性轉換為文字字串回傳方法
	 */
	@Override
	public String toString() {
		return "hotelGroups = " + this.mHotelGroups + ", depDate = " + this.mDepDate + ", contract = " + this.mContract +
				", odInfo = " + this.mOdInfo + ", prodNo = " + this.mProdNo + ", prodName = " + this.mProdName + ", traffics = " + this.mTraffics;
	}
}
