package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * The domestic-travel subsidy info of an order: the amount still unpaid and the texts of the
 * subsidy note.
 */
public class TwTourInfo implements Serializable {
    public int unpayTotalAmt;
    public String uiNoteTitle;
    public String uiNoteHint;
}
