/*
 * Plain data with getters only. The lists and BasicInfo start as empty objects rather than null,
 * as do BasicInfo's texts, but a value set to null later replaces them. Every nested type is
 * Serializable, so the whole page can travel in an Intent or Bundle.
 */
package com.valnelor.product.sight.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An attraction's page: names, photos, position, description, the counts of users who want to go
 * or have been, the basic information, the places near it and the related vacation, hotel and
 * ticket offers.
 */
public class AttractionDetailModel implements Serializable {

    private String pNm;
    private String pNmEng;
    private String pDesc;
    /**
     * Position kept as text. A map needs it parsed into numbers first.
     */
    private String lat;
    private String lng;
    /**
     * wantTo and beenTo hold the counts as text, not numbers.
     */
    private String wantTo;
    private String beenTo;
    private ArrayList<String> images = new ArrayList<>();
    private BasicInfo basicInfo = new BasicInfo();
    private ArrayList<NearPlace> nearPlaces = new ArrayList<>();
    /**
     * The element type is Object, so serializing the model works only if every element is itself
     * Serializable.
     */
    private ArrayList<Object> frnAds = new ArrayList<>();
    private ArrayList<Object> htfAds = new ArrayList<>();
    private ArrayList<Object> tktAds = new ArrayList<>();

    public String getpNm() {
        return pNm;
    }

    public String getpNmEng() {
        return pNmEng;
    }

    public String getpDesc() {
        return pDesc;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getWantTo() {
        return wantTo;
    }

    public String getBeenTo() {
        return beenTo;
    }

    /**
     * Returns the list itself, so changes through it alter this model.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public ArrayList<NearPlace> getNearPlaces() {
        return nearPlaces;
    }

    public ArrayList<Object> getFrnAds() {
        return frnAds;
    }

    public ArrayList<Object> getHtfAds() {
        return htfAds;
    }

    public ArrayList<Object> getTktAds() {
        return tktAds;
    }

    /** Contact and visiting details; a missing one reads as "". */
    public static class BasicInfo implements Serializable {
        /**
         * Each field defaults to "", so a missing detail shows as empty text, not null.
         */
        private String tel = "";
        private String addr = "";
        private String website = "";
        private String expense = "";
        private String openHours = "";
        private String traffic = "";

        public String getTel() {
            return tel;
        }

        public String getAddr() {
            return addr;
        }

        public String getWebsite() {
            return website;
        }

        public String getExpense() {
            return expense;
        }

        public String getOpenHours() {
            return openHours;
        }

        public String getTraffic() {
            return traffic;
        }
    }

    public static class NearPlace implements Serializable {
        private String pId;
        private String pNm;
        private String pNmEng;
        private String image;

        public String getpId() {
            return pId;
        }

        public String getpNm() {
            return pNm;
        }

        public String getpNmEng() {
            return pNmEng;
        }

        public String getImage() {
            return image;
        }
    }
}
