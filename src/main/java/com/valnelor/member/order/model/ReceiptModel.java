/*
 * Holds the receipt title name and tax id as public fields, with no methods.
 */
package com.valnelor.member.order.model;

import java.io.Serializable;

/**
 * The receipt title chosen for an order: the buyer's company name and its tax id.
 */
public class ReceiptModel implements Serializable {
    public String titleName;
    public String titleId;
}
