package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel group holding its rooms; Gson maps it from JSON, and it is parcelled together with each
 * nested Room.
 */
public class HotelGroup implements Parcelable {

	@SerializedName("htlCrowdNo")
	private int mHtlCrowdNo;
	@SerializedName("rooms")
	private List<Room> mRooms;
	@SerializedName("name")
	private String mName;
	private final String FIELD_HTL_CROWD_NO = "htlCrowdNo";
	private final String FIELD_ROOMS = "rooms";
	private final String FIELD_NAME = "name";

	public HotelGroup() {
	}

	/**
	 * Fields are read in write order: the group number, then the typed room list, then the name.
	 */
	public HotelGroup(Parcel in) {
		mHtlCrowdNo = in.readInt();
		// readTypedList appends into the list it is given, so a fresh list is created first.
		mRooms = new ArrayList<Room>();
		in.readTypedList(mRooms, Room.CREATOR);
		mName = in.readString();
	}

	/**
	 * @return The htlCrowdNo
	 */
	public int getHtlCrowdNo() {
		return mHtlCrowdNo;
	}

	/**
	 * @param htlCrowdNo
	 *            The htlCrowdNo
	 */
	public void setHtlCrowdNo(int htlCrowdNo) {
		this.mHtlCrowdNo = htlCrowdNo;
	}

	/**
	 * @return The rooms
	 */
	public List<Room> getRooms() {
		return mRooms;
	}

	/**
	 * @param rooms
	 *            The rooms
	 */
	public void setRooms(List<Room> rooms) {
		this.mRooms = rooms;
	}

	/**
	 * @return The name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.mName = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mHtlCrowdNo);
		// Each Room is written through its own writeToParcel, so Room's parcel layout becomes part
		// of this one.
		dest.writeTypedList(mRooms);
		dest.writeString(mName);
	}

	public static final Parcelable.Creator<HotelGroup> CREATOR = new Parcelable.Creator<HotelGroup>() {
		@Override
		public HotelGroup createFromParcel(Parcel in) {
			return new HotelGroup(in);
		}

		@Override
		public HotelGroup[] newArray(int size) {
			return new HotelGroup[size];
		}
	};

	/**
	 * 將類別中所有屬性轉換為文字字串回傳方法
	 */
	@Override
	public String toString() {
		// Labels the group number "gid" rather than its JSON key htlCrowdNo.
		return "gid = " + this.mHtlCrowdNo + ", rooms = " + this.mRooms + ", name = " + this.mName;
	}
}
