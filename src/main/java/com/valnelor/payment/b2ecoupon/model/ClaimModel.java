/*
 * Reply to a discount-code claim; discountList is kept as a raw map and converted on demand into a
 * DiscountModel.
 */
package com.valnelor.payment.b2ecoupon.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The reply to claiming a discount code: state SUCCESS or another value with a message (tel holds
 * the count shown when the phone must be verified); on success the claimed code and the member's
 * updated code lists.
 */
public class ClaimModel implements Serializable {
    private String state;
    private String message;
    private String tel;
    private DiscountCodesModel discount;
    /**
     * Kept as a raw map so it parses whatever shape arrives; getDiscountListModel gives the typed
     * view.
     */
    private HashMap<String, Object> discountList;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getTel() {
        return tel;
    }

    public DiscountCodesModel getDiscount() {
        return discount;
    }

    public HashMap<String, Object> getDiscountList() {
        return discountList;
    }

    /** The updated code lists in the shape of the list reply, or null when the reply has none. */
    public DiscountModel getDiscountListModel() {
        if (discountList == null) {
            return null;
        }
        // Re-serialises the map and parses it as DiscountModel. Keys that match no field are
        // dropped, and missing lists stay null. Each call parses again and returns a new object.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(discountList), DiscountModel.class);
    }
}
