/*
 * Adds a ticket condition code and a whole-number unit price to the shared Customer fields, read
 * and written through plain accessors that check nothing.
 */
package com.valnelor.product.vacation.frn.model.roomFianlPrice;

import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Customer;

/**
 * A guest type in a self-operated (ez) tour room, with its ticket condition and unit price.
 */
public class EzCustomer extends Customer {
    private String cond1Type;
    /**
     * An int, so it holds whole amounts only; it is 0 until set.
     */
    private int price;

    public String getCond1Type() {
        return cond1Type;
    }

    public void setCond1Type(String cond1Type) {
        this.cond1Type = cond1Type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
