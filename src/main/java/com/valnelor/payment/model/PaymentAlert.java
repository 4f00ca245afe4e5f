/*
 * Two public fields with getters, filled from the reply JSON; either may be null.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * An alert the payment APIs send with a reply: a title and a message to show.
 */
public class PaymentAlert implements Serializable {
    public String title;
    public String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
