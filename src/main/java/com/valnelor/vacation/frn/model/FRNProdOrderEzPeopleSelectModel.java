package com.valnelor.vacation.frn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.vacation.frn.eztraffichotelinfo.EzRoom;

import java.util.ArrayList;

/**
 * Parcelable room selection for one hotel group, with a head count for each room.
 */
public class FRNProdOrderEzPeopleSelectModel implements Parcelable {
    public int htlCrowdNo;
    public int htlNum;
    public String htlName;
    public String roomName;
    public int roomCount;
    public ArrayList<Integer> peopleCount = new ArrayList<>();
    public ArrayList<EzRoom> ezRooms = new ArrayList<>();

    public FRNProdOrderEzPeopleSelectModel() {

    }

    public FRNProdOrderEzPeopleSelectModel(Parcel in) {
        htlCrowdNo = in.readInt();
        htlNum = in.readInt();
        htlName = in.readString();
        roomName = in.readString();
        roomCount = in.readInt();
        // Reads into the list created by the field initializer. The order must match
        // writeToParcel: ezRooms first, then peopleCount.
        in.readTypedList(ezRooms, EzRoom.CREATOR);
        // The list is sent as a Serializable, which needs an unchecked cast back to ArrayList.
        peopleCount = (ArrayList) in.readSerializable();
    }

    public static final Creator<FRNProdOrderEzPeopleSelectModel> CREATOR = new Creator<FRNProdOrderEzPeopleSelectModel>() {
        @Override
        public FRNProdOrderEzPeopleSelectModel createFromParcel(Parcel in) {
            return new FRNProdOrderEzPeopleSelectModel(in);
        }

        @Override
        public FRNProdOrderEzPeopleSelectModel[] newArray(int size) {
            return new FRNProdOrderEzPeopleSelectModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(htlCrowdNo);
        parcel.writeInt(htlNum);
        parcel.writeString(htlName);
        parcel.writeString(roomName);
        parcel.writeInt(roomCount);
        parcel.writeTypedList(ezRooms);
        parcel.writeSerializable(peopleCount);
    }
}
