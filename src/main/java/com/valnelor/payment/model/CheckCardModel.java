/*
 * Reply holder with primitive booleans, so a reply that leaves out pass or bonus reads as false:
 * the card is refused or has no bonus.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * The reply to a credit-card number check: whether the card may pay (with a message when not) and
 * whether it can use its bank's bonus points.
 */
public class CheckCardModel implements Serializable {
    private boolean pass;
    private String message;
    private boolean bonus;

    public boolean getPass() {
        return pass;
    }

    public String getMessage() {
        return message;
    }

    public boolean getBonus() {
        return bonus;
    }
}
