/*
 * Error body with public fields and getters, filled from JSON; btn is null when no button is sent.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * An error the payment APIs send instead of data: the dialog's title and message, and an optional
 * button (its type names the dialog action, text its label, url where it leads).
 */
public class PaymentError implements Serializable {
    public String title;
    public String message;
    public Btn btn;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Btn getBtn() {
        return btn;
    }

    public static class Btn implements Serializable {
        public String type;
        public String text;
        public String url;

        @Override
        public String toString() {
            // String concatenation prints a null field as the text null.
            return "{type=" + type + ", text=" + text + ", url=" + url + "}";
        }
    }
}
