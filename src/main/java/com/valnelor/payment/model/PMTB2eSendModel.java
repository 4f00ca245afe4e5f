/*
 * Reply to a subsidy application; the status decides which of the other fields apply, and none is
 * validated here.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * The reply to a subsidy application. status: SUCCESS, NEEDOTP (the masked phone is in tel),
 * MANPOWER, FAILURE (details in autoErr) or EXPIRED; or an error to show.
 */
public class PMTB2eSendModel implements Serializable {
    private String status;
    /**
     * Primitive, so a reply without the flag reads as false, meaning the subsidy does not cover
     * the whole order.
     */
    private boolean allGrant;
    private String tel;
    private PaymentAlert alert;
    private PaymentError error;
    /**
     * Set only when the server sends it, and null otherwise.
     */
    private B2eAutoErrModel autoErr;

    public String getStatus() {
        return status;
    }

    /** True when the subsidy pays the whole order. */
    public boolean isAllGrant() {
        return allGrant;
    }

    public String getTel() {
        return tel;
    }

    public PaymentAlert getAlert() {
        return alert;
    }

    public PaymentError getError() {
        return error;
    }

    public B2eAutoErrModel getAutoErr() {
        return autoErr;
    }
}
