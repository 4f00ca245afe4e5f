package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel info for high-speed rail packages; Gson maps it, and it is parcelled as id, name, then
 * rooms.
 */
public class TWHsrHotelInfoModel implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("rooms")
    private List<TWHsrHotelInfoRoomModel> rooms;

    private final String FIELD_ID = "id";
    private final String FIELD_NAME = "name";
    private final String FIELD_ROOMS = "rooms";
    
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TWHsrHotelInfoRoomModel> getRooms() {
        return rooms;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Order must match TWHsrHotelInfoModel(Parcel): id, name, then rooms list.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(rooms);
    }

    /**
     * Only this Parcel constructor exists, so Gson creates instances without running a
     * constructor.
     */
    public TWHsrHotelInfoModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The rooms list is never null after unparcelling, unlike a Gson-built instance.
        rooms = new ArrayList<>();
        in.readTypedList(rooms, TWHsrHotelInfoRoomModel.CREATOR);
    }

    public static final Parcelable.Creator<TWHsrHotelInfoModel> CREATOR = new Parcelable.Creator<TWHsrHotelInfoModel>() {
        @Override public TWHsrHotelInfoModel createFromParcel(Parcel in) {
            return new TWHsrHotelInfoModel(in);
        }

        @Override public TWHsrHotelInfoModel[] newArray(int size) {
            return new TWHsrHotelInfoModel[size];
        }
    };
}
