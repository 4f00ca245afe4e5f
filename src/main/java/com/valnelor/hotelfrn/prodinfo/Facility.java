package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hotel facility descriptions, filled by Gson and carried as a Parcelable; list fields may be null
 * when the key is absent.
 */
public class Facility implements Parcelable {

	// 接送機建議敘述
	@SerializedName("pickupDesc")
	private String mPickupDesc;

	// 房間服務建議敘述
	@SerializedName("roomDesc")
	private String mRoomDesc;

	// 房間其他服務備註
	@SerializedName("roomAmenities")
	private List<String> mRoomAmenities;

	// 其他設備建議敘述
	@SerializedName("equipmentDesc")
	private String mEquipmentDesc;

	// 活動
	@SerializedName("activities")
	private List<String> mActivities;

	// 其他服務備註
	@SerializedName("services")
	private List<String> mServices;

	// 事業會議設備
	@SerializedName("tarnsactDesc")
	private String mTarnsactDesc;

	// 通用
	@SerializedName("general")
	private List<String> mGenerals;

	// 文字敘述
	@SerializedName("eatDesc")
	private String mEatDesc;
	
	/* Field Name */
	private final String FIELD_PICKUP_DESC = "pickupDesc";
	private final String FIELD_ROOM_DESC = "roomDesc";
	private final String FIELD_ROOM_AMENITIES = "roomAmenities";
	private final String FIELD_EQUIPMENT_DESC = "equipmentDesc";
	private final String FIELD_ACTIVITIES = "activities";
	private final String FIELD_SERVICES = "services";
	private final String FIELD_TARNSACT_DESC = "tarnsactDesc";
	private final String FIELD_GENERAL = "general";
	private final String FIELD_EAT_DESC = "eatDesc";
	

	public Facility() {
	}
	
	/**
	 * Field order must match writeToParcel exactly, including the position of each list among the
	 * strings.
	 */
	public Facility(Parcel src) {
		setPickupDesc(src.readString());
		setRoomDesc(src.readString());
		// readArrayList returns a new ArrayList, so the list after unparcelling is not the
		// instance that was written; a null list written by writeList reads back as null.
		setRoomAmenities(src.readArrayList(String.class.getClassLoader()));
		setEquipmentDesc(src.readString());
		setActivities(src.readArrayList(String.class.getClassLoader()));
		setServices(src.readArrayList(String.class.getClassLoader()));
		setTarnsactDesc(src.readString());
		setGenerals(src.readArrayList(String.class.getClassLoader()));
		setEatDesc(src.readString());
	}

	public String getPickupDesc() {
		return mPickupDesc;
	}

	public void setPickupDesc(String mPickupDesc) {
		this.mPickupDesc = mPickupDesc;
	}

	public String getRoomDesc() {
		return mRoomDesc;
	}

	public void setRoomDesc(String mRoomDesc) {
		this.mRoomDesc = mRoomDesc;
	}

	public List<String> getRoomAmenities() {
		return mRoomAmenities;
	}

	public void setRoomAmenities(List<String> mRoomAmenities) {
		this.mRoomAmenities = mRoomAmenities;
	}

	public String getEquipmentDesc() {
		return mEquipmentDesc;
	}

	public void setEquipmentDesc(String mEquipmentDesc) {
		this.mEquipmentDesc = mEquipmentDesc;
	}

	public List<String> getActivities() {
		return mActivities;
	}

	public void setActivities(List<String> mActivities) {
		this.mActivities = mActivities;
	}

	public List<String> getServices() {
		return mServices;
	}

	public void setServices(List<String> mServices) {
		this.mServices = mServices;
	}

	public String getTarnsactDesc() {
		return mTarnsactDesc;
	}

	public void setTarnsactDesc(String mTarnsactDesc) {
		this.mTarnsactDesc = mTarnsactDesc;
	}

	public List<String> getGenerals() {
		return mGenerals;
	}

	public void setGenerals(List<String> mGenerals) {
		this.mGenerals = mGenerals;
	}

	public String getEatDesc() {
		return mEatDesc;
	}

	public void setEatDesc(String mEatDesc) {
		this.mEatDesc = mEatDesc;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getPickupDesc());
		dest.writeString(this.getRoomDesc());
		// writeList accepts null and records it, so absent lists survive a round trip as null
		// rather than empty.
		dest.writeList(this.getRoomAmenities());
		dest.writeString(this.getEquipmentDesc());
		dest.writeList(this.getActivities());
		dest.writeList(this.getServices());
		dest.writeString(this.getTarnsactDesc());
		dest.writeList(this.getGenerals());
		dest.writeString(this.getEatDesc());
	}
	
	public static final Creator<Facility> CREATOR = new Creator<Facility>() {
        @Override
        public Facility createFromParcel(Parcel in) {
            return new Facility(in);
        }

        @Override
        public Facility[] newArray(int size) {
            return new Facility[size];
        }
    };
	
	@Override
	public String toString() {
		
		return FIELD_PICKUP_DESC + " = " + mPickupDesc + ", " +
					FIELD_ROOM_DESC + " = " + mRoomDesc + ", " +
					FIELD_ROOM_AMENITIES + " = " + mRoomAmenities + ", " +
					FIELD_EQUIPMENT_DESC + " = " + mEquipmentDesc + ", " +
					FIELD_ACTIVITIES + " = " + mActivities + ", " +
					FIELD_SERVICES + " = " + mServices + ", " +
					FIELD_TARNSACT_DESC + " = " + mTarnsactDesc + ", " +
					"generals = " + mGenerals + ", " +
					FIELD_EAT_DESC + " = " + mEatDesc;
	}
	
}
