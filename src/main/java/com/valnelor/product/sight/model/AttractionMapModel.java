/*
 * Groups the places shown around an attraction on its map into four lists, one per kind, next to
 * viewType, which lists the kinds offered. Every list starts empty. The getters return the live
 * lists, so an edit by a caller changes the model. Each Place holds an id, a name and its
 * coordinates.
 */
package com.valnelor.product.sight.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The places around an attraction for its map, by kind: other sights (OTH), restaurants (RES),
 * shops (SHO) and parking (PAR); viewType names the kinds the map offers.
 */
public class AttractionMapModel implements Serializable {

    /**
     * A kind listed here may still have an empty place list, because the two are kept apart.
     */
    private ArrayList<String> viewType = new ArrayList<>();
    private ArrayList<Place> OTH = new ArrayList<>();
    private ArrayList<Place> RES = new ArrayList<>();
    private ArrayList<Place> SHO = new ArrayList<>();
    private ArrayList<Place> PAR = new ArrayList<>();

    public ArrayList<String> getViewType() {
        return viewType;
    }

    public ArrayList<Place> getOTH() {
        return OTH;
    }

    public ArrayList<Place> getRES() {
        return RES;
    }

    public ArrayList<Place> getSHO() {
        return SHO;
    }

    public ArrayList<Place> getPAR() {
        return PAR;
    }

    /**
     * Coordinates are kept as strings, so a map caller must parse lat and lng before it can use
     * them as numbers.
     */
    public static class Place implements Serializable {
        private String pId;
        private String pNm;
        private String lat;
        private String lng;

        public String getpId() {
            return pId;
        }

        public String getpNm() {
            return pNm;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
