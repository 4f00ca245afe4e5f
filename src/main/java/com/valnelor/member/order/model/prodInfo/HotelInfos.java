package com.valnelor.member.order.model.prodInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One hotel booking line; all values stay as strings as received, and remarks are a nested
 * RemarkRules list.
 */
public class HotelInfos implements Parcelable {
	
	@SerializedName(FIELD_HOTEL)
	private String mHotel;
	@SerializedName(FIELD_ROOM_TYPE)
	private String mRoomType;
	
	@SerializedName(FIELD_CUSTOMERS)
	private String mCustomers;
	
	@SerializedName(FIELD_BED_AND_MEAL)
	private String mBedAndMeal;
	
	@SerializedName(FIELD_DURATION)
	private String mDuration;
	
	@SerializedName(FIELD_QTY)
	private String mQty;
	
	@SerializedName(FIELD_HTF_STATUS)
	private String mHtfStatus;
	
	@SerializedName(FIELD_REMARK)
	private ArrayList<RemarkRules> mRemark;
	
	private static final String FIELD_HOTEL = "hotel";
	private static final String FIELD_ROOM_TYPE = "roomType";
	private static final String FIELD_CUSTOMERS = "customers";
	private static final String FIELD_BED_AND_MEAL = "bedAndMeal";
	private static final String FIELD_DURATION = "duration";
	private static final String FIELD_QTY = "qty";
	private static final String FIELD_HTF_STATUS = "htfStatus";
	private static final String FIELD_REMARK = "remark";
	
	/**
	 * Reads seven strings then the remark list, in the same order writeToParcel writes them; any
	 * change must be made on both sides.
	 */
	public HotelInfos(Parcel in) {
		this.mHotel = in.readString();
		this.mRoomType = in.readString();
		this.mCustomers = in.readString();
		this.mBedAndMeal = in.readString();
		this.mDuration = in.readString();
		this.mQty = in.readString();
		this.mHtfStatus = in.readString();
		
		// The list is created before readTypedList fills it, so getRemark never returns null after
		// unparcelling.
		this.mRemark = new ArrayList<RemarkRules>();
		in.readTypedList(mRemark, RemarkRules.CREATOR);
	}

	public String getHotel() {
		return mHotel;
	}

	public void setHotel(String mHotel) {
		this.mHotel = mHotel;
	}

	/**
	 * Returns the stored room type unchanged; null stays null.
	 */
	public String getRoomType() {
		return (null == mRoomType)? null:mRoomType;
	}

	public void setRoomType(String mRoomType) {
		this.mRoomType = mRoomType;
	}

	public String getCustomers() {
		return mCustomers;
	}

	public void setCustomers(String mCustomers) {
		this.mCustomers = mCustomers;
	}

	public String getBedAndMeal() {
		return mBedAndMeal;
	}

	public void setBedAndMeal(String mBedAndMeal) {
		this.mBedAndMeal = mBedAndMeal;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	public String getQty() {
		return mQty;
	}

	public void setQty(String mQty) {
		this.mQty = mQty;
	}

	public String getHtfStatus() {
		return mHtfStatus;
	}

	public void setHtfStatus(String mHtfStatus) {
		this.mHtfStatus = mHtfStatus;
	}

	public ArrayList<RemarkRules> getRemark() {
		return mRemark;
	}

	public void setRemark(ArrayList<RemarkRules> mRemark) {
		this.mRemark = mRemark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The remark list goes last, after the seven strings, to match the constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mHotel);
		dest.writeString(this.mRoomType);
		dest.writeString(this.mCustomers);
		dest.writeString(this.mBedAndMeal);
		dest.writeString(this.mDuration);
		dest.writeString(this.mQty);
		dest.writeString(this.mHtfStatus);
		dest.writeTypedList(this.mRemark);
	}
	
	public static final Parcelable.Creator<HotelInfos> CREATOR =
			new Creator<HotelInfos>() {
				
				@Override
				public HotelInfos[] newArray(int size) {
					return new HotelInfos[size];
				}
				
				@Override
				public HotelInfos createFromParcel(Parcel source) {
					return new HotelInfos(source);
				}
			};
}
