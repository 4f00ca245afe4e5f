/*
 * Plain public fields with no accessors. unpayTotalAmt is an int, so it reads 0 when unset, while
 * the texts and uiRules read null.
 */
package com.valnelor.payment.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The domestic-travel subsidy info of an order: the amount still unpaid, the texts of the subsidy
 * note and the rules listed in the redeem dialog.
 */
public class TwTourInfo implements Serializable {
    public int unpayTotalAmt;
    public String uiNoteTitle;
    public String uiNoteHint;
    public ArrayList<String> uiRules;
}
