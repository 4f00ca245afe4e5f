/*
 * A Serializable holder of one text, payTotalDesc, read from the company price part of a discount
 * check.
 */
package com.valnelor.payment.b2ecoupon.model;

import java.io.Serializable;

/**
 * The price of an order a company subsidises: the text about the total the traveller pays.
 */
public class B2ePrice implements Serializable {
    private String payTotalDesc;

    public String getPayTotalDesc() {
        return payTotalDesc;
    }
}
