/*
 * Built from one JSON item through optString, which turns every missing key into an empty string,
 * so no field is null after construction.
 */
package com.valnelor.hoteltw.model;

import org.json.JSONObject;

/**
 * 飯店住客評論: one review of the reviews answer (an item of its "items" array).
 */
public class HTReviewModel {

    //JSON監看字串
    public String name;
    public String score;
    public String checkInDate;
    public String roomType;
    public String comment;

    /**
     * A numeric value in the item is kept as its text form, for example a score of 4.5 becomes
     * "4.5".
     */
    public HTReviewModel(JSONObject json) {
        name = json.optString("name");
        score = json.optString("score");
        checkInDate = json.optString("checkInDate");
        roomType = json.optString("roomType");
        comment = json.optString("comment");
    }
}
