package com.valnelor.common.apiclient;

/**
 * Order paths under /6. getEventRegisterUrl uses /1 instead.
 */
public class OrderUrlBuilder {
    public String basePath = "/6";

    /**
     * For example ("A1", 3) gives "/6/order/member/A1/3".
     */
    public String getMemberOrderUrl(String orderType, int page) {
        return this.basePath + "/order/member/" + orderType + "/" + page;
    }

    public String getConversationUrl() {
        return this.basePath + "/order/conversation";
    }

    public String getCertificateUrl() {
        return this.basePath + "/order/certificate";
    }

    public String getReceiptUrl() {
        return this.basePath + "/order/receipt";
    }

    public String getPaymentInfoUrl(String orderKey) {
        return this.basePath + "/order/paymentinfo/" + orderKey;
    }

    /**
     * This path does not use basePath.
     */
    public String getEventRegisterUrl(String registerCode) {
        return "/1/event/" + registerCode + "/register";
    }

    public String getSeatInfoUrl(String orderNo) {
        return this.basePath + "/order/flight/seatInfo/" + orderNo;
    }

    /**
     * query is inserted without encoding.
     */
    public String getSeatMapUrl(String query) {
        return this.basePath + "/order/flight/seatmap?query=" + query;
    }

    public String getBookingSeatUrl() {
        return this.basePath + "/order/flight/bookingSeat";
    }

    public String getOpenUrl() {
        return this.basePath + "/order/openurl";
    }

    public String getSendNpsScoreUrl(String orderNo) {
        return this.basePath + "/order/sendNpsScore/" + orderNo;
    }

    public String getSendMsgUrl() {
        return this.basePath + "/order/sendMsg";
    }
}
