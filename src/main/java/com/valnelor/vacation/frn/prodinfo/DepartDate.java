package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model holding the list of departure months under the JSON key "month".
 */
public class DepartDate implements Parcelable {

	private final String FIELD_MONTH = "month";
	
	@SerializedName(FIELD_MONTH)
	private List<Month> mMonths;
	
	public DepartDate() {		
	}
	
	/**
	 * Builds an empty list and fills it from the parcel, so a round trip never yields a null list.
	 */
	public DepartDate(Parcel in) {
		mMonths = new ArrayList<>();
		in.readTypedList(mMonths, Month.CREATOR);
	}	
	
	/**
	 * Returns the month list as set or parsed; it may be null when the object came from Gson with
	 * no "month" key.
	 */
	public List<Month> getMonths() {
		return mMonths;
	}

	public void setMonths(List<Month> mMonths) {
		this.mMonths = mMonths;
	}

	public static final Creator<DepartDate> CREATOR = new Creator<DepartDate>() {

		@Override
		public DepartDate createFromParcel(Parcel source) {
			return new DepartDate(source);
		}

		@Override
		public DepartDate[] newArray(int size) {
			return new DepartDate[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(mMonths);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Months = ");
		builder.append(mMonths);
		return builder.toString();
	}

}
