/*
 * The fields have getters only, so a parsed voucher cannot be changed from outside. usable is an
 * int, so a voucher whose count is missing reads as 0.
 */
package com.valnelor.member.model;

/**
 * An electronic voucher of an order: product name, exchange period, unused count and the order
 * keys that open its voucher page.
 */
public class MBRElectronicModel {
    private String name;
    private String orderNo;
    private String orderSeq;
    private String deliverTimeRange;
    private int usable;

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getDeliverTimeRange() {
        return deliverTimeRange;
    }

    public int getUsable() {
        return usable;
    }
}
