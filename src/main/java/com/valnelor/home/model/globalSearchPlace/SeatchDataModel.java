package com.valnelor.home.model.globalSearchPlace;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" of the global search answer: the hot destinations by kind, the ad, product and
 * feature hits, and which quick searches are offered.
 */
public class SeatchDataModel implements Serializable {

    private HotOption hotOption;
    private List<SearchItemsModel> ad;
    private List<SearchItemsModel> ep;
    private List<SearchItemsModel> feature;
    private boolean tripEnable;
    private boolean couponEnable;
    private boolean frnEnable;

    public HotOption getHotOption() {
        return hotOption;
    }

    public List<SearchItemsModel> getAd() {
        return ad;
    }

    public List<SearchItemsModel> getEp() {
        return ep;
    }

    public List<SearchItemsModel> getFeature() {
        return feature;
    }

    public boolean isTripEnable() {
        return tripEnable;
    }

    public boolean isCouponEnable() {
        return couponEnable;
    }

    public boolean isFrnEnable() {
        return frnEnable;
    }

    public static class HotOption implements Serializable {
        private List<SearchItemsModel> hotels;
        private List<SearchItemsModel> independentTour;
        private List<SearchItemsModel> groupTour;

        public List<SearchItemsModel> getHotels() {
            return hotels;
        }

        public List<SearchItemsModel> getIndependentTour() {
            return independentTour;
        }

        public List<SearchItemsModel> getGroupTour() {
            return groupTour;
        }
    }
}
