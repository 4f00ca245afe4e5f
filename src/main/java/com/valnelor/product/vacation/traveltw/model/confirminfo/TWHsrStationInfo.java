package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 高鐵車站資訊
 */
public class TWHsrStationInfo implements Parcelable {

    private final String FIELD_OUTWARD_DEPARTURE = "outwardDeparture";

    @SerializedName(FIELD_OUTWARD_DEPARTURE)
    private ArrayList<Departure> outwardDeparture;

    private final String FIELD_RETURN_DEPARTURE = "returnDeparture";

    @SerializedName(FIELD_RETURN_DEPARTURE)
    private ArrayList<Departure> returnDeparture;


    /**
     * Lists are created before readTypedList fills them, so after unparcelling both are non-null
     * even if they were null when written.
     */
    public TWHsrStationInfo(Parcel in) {
        outwardDeparture = new ArrayList<>();
        // Outward departures are read first, then return departures, matching writeToParcel;
        // swapping them would silently swap the two lists.
        in.readTypedList(outwardDeparture, Departure.CREATOR);
        returnDeparture = new ArrayList<>();
        in.readTypedList(returnDeparture, Departure.CREATOR);
    }

    public static final Creator<TWHsrStationInfo> CREATOR = new Creator<TWHsrStationInfo>() {
        @Override
        public TWHsrStationInfo createFromParcel(Parcel in) { return new TWHsrStationInfo(in); }

        @Override
        public TWHsrStationInfo[] newArray(int size) { return new TWHsrStationInfo[size]; }
    };

    /**
     * May return null for an instance built by Gson when the JSON lacks the field; only
     * unparcelled instances always have a list.
     */
    public ArrayList<Departure> getOutwardDeparture() {
        return outwardDeparture;
    }

    public ArrayList<Departure> getReturnDeparture() {
        return returnDeparture;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list and the reader then leaves the pre-created list
        // empty, so null turns into an empty list after a round trip.
        dest.writeTypedList(outwardDeparture);
        dest.writeTypedList(returnDeparture);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * One leg of a trip: a departure code and city plus a destination code and city, all passed
     * through as plain strings.
     */
    public static class Departure implements Parcelable {

        private final String FIELD_DEPARTURE_CODE = "departureCode";

        @SerializedName(FIELD_DEPARTURE_CODE)
        private String departureCode;

        private final String FIELD_DEPARTURE_CITY = "departureCity";

        @SerializedName(FIELD_DEPARTURE_CITY)
        private String departureCity;

        private final String FIELD_DESTINATION_CODE = "destinationCode";

        @SerializedName(FIELD_DESTINATION_CODE)
        private String destinationCode;

        private final String FIELD_DESTINATION_CITY = "destinationCity";

        @SerializedName(FIELD_DESTINATION_CITY)
        private String destinationCity;

        /**
         * Four strings in fixed order: departure code, departure city, destination code,
         * destination city; it must mirror writeToParcel below.
         */
        public Departure(Parcel in) {
            departureCode = in.readString();
            departureCity = in.readString();
            destinationCode = in.readString();
            destinationCity = in.readString();
        }

        public String getDepartureCity() {
            return departureCity;
        }

        public String getDepartureCode() {
            return departureCode;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public String getDestinationCode() {
            return destinationCode;
        }

        public static final Creator<Departure> CREATOR = new Creator<Departure>() {
            @Override
            public Departure createFromParcel(Parcel in) { return new Departure(in); }

            @Override
            public Departure[] newArray(int size) { return new Departure[size]; }
        };

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in sync with the Departure(Parcel) constructor.
            dest.writeString(departureCode);
            dest.writeString(departureCity);
            dest.writeString(destinationCode);
            dest.writeString(destinationCity);
        }
    }
}
