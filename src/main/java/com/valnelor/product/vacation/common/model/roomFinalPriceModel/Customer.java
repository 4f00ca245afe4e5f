/*
 * Holds one guest type of a booked room for a room final-price request: a count, two condition
 * codes and a price difference, all set through plain setters with no checks.
 */
package com.valnelor.product.vacation.common.model.roomFinalPriceModel;

import java.io.Serializable;

/**
 * One guest type in a booked room: how many guests of it, its age and bed conditions and the
 * company (B2E) price difference.
 */
public class Customer implements Serializable {
    /**
     * qty and b2eDiffPrice default to 0, and the condition codes default to null.
     */
    private int qty;
    private String cond2Type;
    private String cond3Type;
    private int b2eDiffPrice;

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getCond2Type() {
        return cond2Type;
    }

    public void setCond2Type(String cond2Type) {
        this.cond2Type = cond2Type;
    }

    public String getCond3Type() {
        return cond3Type;
    }

    public void setCond3Type(String cond3Type) {
        this.cond3Type = cond3Type;
    }

    public int getB2eDiffPrice() {
        return b2eDiffPrice;
    }

    public void setB2eDiffPrice(int b2eDiffPrice) {
        this.b2eDiffPrice = b2eDiffPrice;
    }
}
