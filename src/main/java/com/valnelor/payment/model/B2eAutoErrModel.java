/*
 * Holds one message string from a failed automatic check, read through its getter.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * Why an automatic subsidy check failed, shown on the "data has errors" page.
 */
public class B2eAutoErrModel implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
