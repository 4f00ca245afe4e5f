package com.valnelor.common.apiclient;

/**
 * Order paths under /6. getEventRegisterUrl uses /1 instead.
 */
public class OrderUrlBuilder {
    public String basePath = "/6";

    /**
     * For example ("A1", 3) gives "/6/order/member/A1/3".
     */
    public String getMemberOrderUrl(String str, int i) {
        return this.basePath + "/order/member/" + str + "/" + i;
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

    public String getPaymentInfoUrl(String str) {
        return this.basePath + "/order/paymentinfo/" + str;
    }

    /**
     * This path does not use basePath.
     */
    public String getEventRegisterUrl(String str) {
        return "/1/event/" + str + "/register";
    }

    public String getSeatInfoUrl(String str) {
        return this.basePath + "/order/flight/seatInfo/" + str;
    }

    /**
     * query is inserted without encoding.
     */
    public String getSeatMapUrl(String str) {
        return this.basePath + "/order/flight/seatmap?query=" + str;
    }

    public String getBookingSeatUrl() {
        return this.basePath + "/order/flight/bookingSeat";
    }

    public String getOpenUrl() {
        return this.basePath + "/order/openurl";
    }

    public String getSendNpsScoreUrl(String str) {
        return this.basePath + "/order/sendNpsScore/" + str;
    }

    public String getSendMsgUrl() {
        return this.basePath + "/order/sendMsg";
    }
}
