/*
 * Public fields with no accessors, filled from the reservation reply; callers read them directly.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * The reply to a LINE Pay reservation: the order and payment numbers, the LINE Pay transaction,
 * and the app url that opens LINE to pay; or a message when it failed.
 */
public class LinePayReserveResult implements Serializable {
    public String orderNo;
    public String sslNo;
    public String transactionId;
    public String paymentUrlApp;
    public String message;
}
