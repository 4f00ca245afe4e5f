package com.valnelor.payment.b2ecoupon.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The reply to claiming a discount code: state SUCCESS or another value with a message (tel holds
 * the count shown when the phone must be verified); on success the claimed code and the member's
 * updated code lists, as a map and as a DiscountModel.
 */
public class ClaimModel implements Serializable {
    private String state;
    private String message;
    private String tel;
    private DiscountCodesModel discount;
    private HashMap<String, Object> discountList;
    private DiscountModel discountListModel;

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

    public DiscountModel getDiscountListModel() {
        return discountListModel;
    }
}
