package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Rental summary with its list of cars; unlike UCarProduct, dates, times and the overnight flag
 * are Strings here.
 */
public class Ucar implements Parcelable{

	private final String FIELD_RENT_START_DATE = "rentStartDate";
	private final String FIELD_RENT_START_TIME = "rentStartTime";
	private final String FIELD_CARS = "cars";
	private final String FIELD_RENT_END_DATE = "rentEndDate";
	private final String FIELD_RENT_END_TIME = "rentEndTime";
	private final String FIELD_RENT_LOC_NAME = "rentLocName";
	private final String FIELD_PRESENT_TICKET = "presentTicket";
	private final String FIELD_OVER_NIGHT = "overNight";
	
	@SerializedName(FIELD_RENT_START_DATE)
	private String mRentStartDate;
	
	@SerializedName(FIELD_RENT_START_TIME)
	private String mRentStartTime;
	
	@SerializedName(FIELD_CARS)
	private List<Car> mCar;
	
	@SerializedName(FIELD_RENT_END_DATE)
	private String mRentEndDate;
	
	@SerializedName(FIELD_RENT_END_TIME)
	private String mRentEndTime;
	
	@SerializedName(FIELD_RENT_LOC_NAME)
	private String mRentLocName;
	
	@SerializedName(FIELD_PRESENT_TICKET)
	private String mPresentTicket;
	
	@SerializedName(FIELD_OVER_NIGHT)
	private String mOverNight;
	
	public Ucar(){}
	
	/**
	 * Field order must mirror writeToParcel, including the car list in third position.
	 */
	public Ucar(Parcel in){
		mRentStartDate = in.readString();
		mRentStartTime = in.readString();
		// readTypedList fills a list it is given, so an empty list is created first; after
		// unparcelling mCar is non-null even if it was written as null.
		mCar = new ArrayList<Car>();
		// Car.CREATOR must belong to the same Car type written by writeTypedList, or the list
		// entries cannot be rebuilt.
		in.readTypedList(mCar, Car.CREATOR);
		mRentEndDate = in.readString();
		mRentEndTime = in.readString();
		mRentLocName = in.readString();
		mPresentTicket = in.readString();
		mOverNight = in.readString();
	}

	public String getRentStartDate() {
		return mRentStartDate;
	}

	public void setRentStartDate(String rentStartDate) {
		this.mRentStartDate = rentStartDate;
	}
	
	public String getRentStartTime() {
		return mRentStartTime;
	}

	public void setRentStartTime(String rentStartTime) {
		this.mRentStartTime = rentStartTime;
	}
	
	public List<Car> getCar() {
		return mCar;
	}

	public void setCar(List<Car> car) {
		this.mCar = car;
	}
	
	public String getRentEndDate() {
		return mRentEndDate;
	}

	public void setRentEndDate(String rentEndDate) {
		this.mRentEndDate = rentEndDate;
	}
	
	public String getRentEndTime() {
		return mRentEndTime;
	}

	public void setRentEndTime(String rentEndTime) {
		this.mRentEndTime = rentEndTime;
	}
	
	public String getRentLocName() {
		return mRentLocName;
	}

	public void setRentLocName(String rentLocName) {
		this.mRentLocName = rentLocName;
	}

	public String getPresentTicket() {
		return mPresentTicket;
	}

	public void setPresentTicket(String presentTicket) {
		this.mPresentTicket = presentTicket;
	}

	public String getOverNight() {
		return mOverNight;
	}

	public void setOverNight(String overNight) {
		this.mOverNight = overNight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRentStartDate);
		dest.writeString(mRentStartTime);
		// A null mCar is written as a null list marker; the reading side then still yields an
		// empty list rather than null.
		dest.writeTypedList(mCar);
		dest.writeString(mRentEndDate);
		dest.writeString(mRentEndTime);
		dest.writeString(mRentLocName);
		dest.writeString(mPresentTicket);
		dest.writeString(mOverNight);
	}
	
	@Override
	public String toString() {
		// Start and end times are left out of this text; only dates appear.
		return "rentStart = " + mRentStartDate + ", car = " + mCar + ", rentEnd = " + mRentEndDate
				+ ", rentLocName = " + mRentLocName + ", presentTicket = " + mPresentTicket
				+ ", overNight = " + mOverNight;
	}
	
	public static final Parcelable.Creator<Ucar> CREATOR
    = new Parcelable.Creator<Ucar>() {
		public Ucar createFromParcel(Parcel in) {
		    return new Ucar(in);
		}
			
		public Ucar[] newArray(int size) {
	        return new Ucar[size];
	    }
	};
}
