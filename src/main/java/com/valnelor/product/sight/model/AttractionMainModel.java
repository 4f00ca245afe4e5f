/*
 * Carries the fields of one attraction card: its id, name, description, picture, country and city,
 * and its tags. Only getters are shown, so nothing here sets a field. getTags hands out the live
 * list, so a caller that edits it changes the card itself.
 */
package com.valnelor.product.sight.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One attraction card of the attractions list.
 */
public class AttractionMainModel implements Serializable {

    private String pId;
    private String pNm;
    private String pDesc;
    private String img;
    private String countryNm;
    private String cityNm;
    /**
     * Starts as an empty list, so a card that is never given tags still yields an empty list from
     * getTags.
     */
    private ArrayList<String> tags = new ArrayList<>();

    public String getpId() {
        return pId;
    }

    public String getpNm() {
        return pNm;
    }

    public String getpDesc() {
        return pDesc;
    }

    public String getImg() {
        return img;
    }

    public String getCountryNm() {
        return countryNm;
    }

    public String getCityNm() {
        return cityNm;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
