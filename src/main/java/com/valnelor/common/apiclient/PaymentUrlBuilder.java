package com.valnelor.common.apiclient;

/**
 * Payment paths under /4. getB2ESubmitUrl uses /1 instead.
 */
public class PaymentUrlBuilder extends ApiClientBase {
    public String basePath = "/4";

    public String getPayMethodsUrl(String orderNo) {
        return this.basePath + "/payment/getPayMethods/" + orderNo;
    }

    public String getEmoneyQuotaUrl() {
        return this.basePath + "/payment/emoneyquota";
    }

    public String getPayStep1Url(String aesOrderNo) {
        return this.basePath + "/payment/pay_step_1/" + aesOrderNo;
    }

    public String getPaymentResultUrl() {
        return this.basePath + "/payment/loadPaymentResult";
    }

    public String getSslPaymentFlowUrl() {
        return this.basePath + "/payment/ssl_paymentflow";
    }

    public String getCardCheckUrl(String orderNo) {
        return this.basePath + "/payment/cardCheck/" + orderNo;
    }

    public String getLinePayReserveUrl() {
        return this.basePath + "/payment/linePayReserve";
    }

    public String getLinePayConfirmUrl() {
        return this.basePath + "/payment/linePayConfirm";
    }

    public String getLinePayCancelUrl() {
        return this.basePath + "/payment/linePayCancel";
    }

    public String getTwTourInfoUrl(String orderNo) {
        return this.basePath + "/payment/twTourInfo/" + orderNo;
    }

    public String getTwTourRedeemUrl() {
        return this.basePath + "/payment/twTourRedeem";
    }

    /**
     * This path does not use basePath.
     */
    public String getB2ESubmitUrl() {
        return "/1/b2e/submit";
    }
}
