/*
 * Result of a payment, either parsed from the pay reply or filled in field by field by a screen
 * through the public fields. Getters cover only some fields, so icon, aesOrderNo, payAmt and
 * retryBtn are read directly.
 */
package com.valnelor.payment.model;

import com.valnelor.tool.event.ECommerceModel;

import java.io.Serializable;

/**
 * The outcome of a payment, as the pay API returns it or as a screen builds it for the result
 * page. code: "00" paid, "01" waiting, "02" failed (title/message say why), "03" later,
 * "3DRedirect" go to the card's 3-D Secure page at url.
 */
public class PaymentInfo implements Serializable {
    public String code;
    public String title;
    public String message;
    /** OK, OCLOCK or GCLOCK; anything else shows the failure icon. */
    public String icon;
    public String orderNo;
    public String aesOrderNo;
    /**
     * The amount is kept as text, as sent or set; parse it before doing arithmetic.
     */
    public String payAmt;
    public String url;
    public boolean isNew3D;
    public RetryBtn retryBtn;
    public ECommerceModel ecommerce;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNew3D() {
        return isNew3D;
    }

    public ECommerceModel getEcommerce() {
        return ecommerce;
    }

    /**
     * The title and url of a retry button; the retryBtn field is null when none is set.
     */
    public static class RetryBtn implements Serializable {
        public String title;
        public String url;
    }
}
