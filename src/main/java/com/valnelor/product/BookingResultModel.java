/*
 * Exposes getters only. processStatus reuses the payment model's ProcessStatus with its status,
 * title and message. ecommerce is typed Object, unlike the payment order's ECommerceModel, so a
 * reader must cast it to whatever shape it holds.
 */
package com.valnelor.product;

import com.valnelor.payment.model.PaymentStep1DataModel;

/**
 * The reply to sending a booking: the new order's numbers, the state of its processing, and the
 * e-commerce data for tracking, kept as the raw JSON object so that every field it carries is
 * passed on.
 */
public class BookingResultModel {
    private String orderNo;
    private String aesOrderNo;
    private PaymentStep1DataModel.PaymentOrderModel.ProcessStatus processStatus;
    private Object ecommerce;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAesOrderNo() {
        return aesOrderNo;
    }

    public PaymentStep1DataModel.PaymentOrderModel.ProcessStatus getProcessStatus() {
        return processStatus;
    }

    public Object getEcommerce() {
        return ecommerce;
    }
}
