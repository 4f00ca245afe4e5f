/*
 * Holds one hotel's details as nested plain objects that Gson fills by field name, exposing them
 * through getters only. Parceling writes the whole object through JsonParcelCreator and rebuilds
 * it through the same helper, so the nested classes need no Parcel code of their own.
 */
package com.valnelor.product.vacation.frt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.payment.model.JsonParcelCreator;

import java.util.List;

/**
 * One hotel of a flight+hotel product, as the hotel request answers it (read with Gson): names,
 * city, star level, photos, address and map coordinate, description, child and extra-bed policy,
 * room notes and equipment. It travels between screens as its JSON text.
 */
public class FRTHotelDetailsModel implements Parcelable {
    private String nameChn;
    private String nameEng;
    private String cityName;
    private String starLevel;
    /**
     * Gson leaves a list null when its key is absent, so photoURLs, frtRoomInfo and equipment must
     * be checked before iterating.
     */
    private List<String> photoURLs;
    private String address;
    /**
     * Null when the answer has no coordinate object.
     */
    private Coordinate coordinate;
    private String description;
    private ChildAndBedPolicy childAndBedPolicy;
    private List<FrtRoomInfo> frtRoomInfo;
    private List<String> equipment;

    /**
     * Gson fills the fields after this no-arg constructor runs, leaving any field missing from the
     * JSON null.
     */
    public FRTHotelDetailsModel() {
    }

    public String getNameChn() {
        return nameChn;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public List<String> getPhotoURLs() {
        return photoURLs;
    }

    public String getAddress() {
        return address;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public String getDescription() {
        return description;
    }

    public ChildAndBedPolicy getChildAndBedPolicy() {
        return childAndBedPolicy;
    }

    public List<FrtRoomInfo> getFrtRoomInfo() {
        return frtRoomInfo;
    }

    public List<String> getEquipment() {
        return equipment;
    }

    /** Latitude and longitude as the server sends them, text that may be empty. */
    public static class Coordinate {
        public String latitude;
        public String longitude;
    }

    /**
     * Groups the child policy, the extra-bed policy and extra description lines; each part may be
     * null when absent from the answer.
     */
    public static class ChildAndBedPolicy {
        private Policy childPolicy;
        private Policy extraBedPolicy;
        private List<String> extraDescriptions;

        public Policy getChildPolicy() {
            return childPolicy;
        }

        public Policy getExtraBedPolicy() {
            return extraBedPolicy;
        }

        public List<String> getExtraDescriptions() {
            return extraDescriptions;
        }
    }

    /** A policy: rows of an age/bed range with its rule, and free description lines. */
    public static class Policy {
        private List<ChildPoliceDetail> details;
        private List<String> description;

        public List<ChildPoliceDetail> getDetails() {
            return details;
        }

        public List<String> getDescription() {
            return description;
        }
    }

    /**
     * One policy row: rangeDescription labels the age or bed range and description gives the rule
     * for that range.
     */
    public static class ChildPoliceDetail {
        private String rangeDescription;
        private String description;

        public String getRangeDescription() {
            return rangeDescription;
        }

        public String getDescription() {
            return description;
        }
    }

    /** A room note; important notes are shown highlighted. */
    public static class FrtRoomInfo {
        public String desc;
        /**
         * Defaults to false when the key is absent, so a note is plain unless marked.
         */
        public boolean important;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to JsonParcelCreator, the same helper behind CREATOR below, so writing and
        // reading stay matched when fields change.
        JsonParcelCreator.write(dest, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Built from the class object so the helper can rebuild this exact type from the parceled
     * JSON.
     */
    public static final Creator<FRTHotelDetailsModel> CREATOR = new JsonParcelCreator<>(FRTHotelDetailsModel.class);
}
