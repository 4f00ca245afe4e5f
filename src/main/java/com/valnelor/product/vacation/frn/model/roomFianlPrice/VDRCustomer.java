/*
 * Adds two whole-number amounts, a price and a discount, to the shared Customer fields through
 * plain accessors that check nothing.
 */
package com.valnelor.product.vacation.frn.model.roomFianlPrice;

import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Customer;

/**
 * A guest type in a platform (vendor) tour room, with the ezTravel price and its discount.
 */
public class VDRCustomer extends Customer {
    private int ezPrice;
    /**
     * Stored apart from ezPrice; nothing here subtracts or applies it.
     */
    private int discount;

    public int getEzPrice() {
        return ezPrice;
    }

    public void setEzPrice(int ezPrice) {
        this.ezPrice = ezPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
