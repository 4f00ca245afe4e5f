/*
 * Data holder for one discount code, filled by a JSON parser. Besides getters it has two setters,
 * setDiscountCode and setBtnStatus, so a screen can change a card's code or button state in place
 * without rebuilding the list.
 */
package com.valnelor.payment.b2ecoupon.model;

import java.io.Serializable;

/**
 * A discount code (coupon) of the member: its project, what it saves and the price after it, the
 * texts of its card, and the state of its button (e.g. RECEIVING, RECEIVED, IN_USE).
 */
public class DiscountCodesModel implements Serializable {
    private String discountCode;
    private String projNo;
    private String projName;
    /**
     * Primitive ints, so an absent amount reads as 0.
     */
    private int totalSave;
    private int discountPrice;
    /** "TWD" for an amount off, "折" for a percentage. */
    private String discountTypeStr;
    private String discountValueStr;
    private String minPriceDesc;
    private String limitText;
    private String orderDtExpires;
    private String infoPage;
    /**
     * A plain String, not an enum, so any value the server sends is kept as it is.
     */
    private String btnStatus;
    /**
     * Gson maps by field name, so these three read the JSON keys isNew, isAppOnly and isClaimed; a
     * missing key gives false.
     */
    private boolean isNew;
    private boolean isAppOnly;
    private boolean isClaimed;

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getProjNo() {
        return projNo;
    }

    public String getProjName() {
        return projName;
    }

    public int getTotalSave() {
        return totalSave;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTypeStr() {
        return discountTypeStr;
    }

    public String getDiscountValueStr() {
        return discountValueStr;
    }

    public String getMinPriceDesc() {
        return minPriceDesc;
    }

    public String getLimitText() {
        return limitText;
    }

    public String getOrderDtExpires() {
        return orderDtExpires;
    }

    public String getInfoPage() {
        return infoPage;
    }

    public String getBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(String btnStatus) {
        this.btnStatus = btnStatus;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isAppOnly() {
        return isAppOnly;
    }

    public boolean isClaimed() {
        return isClaimed;
    }
}
