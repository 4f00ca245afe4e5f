package com.valnelor.tool.common;

/**
 * 產品條款ＵＲＬ
 *
 */
public class StaticContentUrl {

    // 官網server
    private String officialServer = "https://m.tripsite.example";
    // 會員中心server
    private String mWebServer = "https://member.tripsite.example";

    // 機票

    /**
     * 航班 Flight 注意事項、優惠券說明
     * @return
     */
    public String getFlNoShowInfo() {
        // All official-site pages share the officialServer prefix, so changing that field moves
        // every such URL at once.
        return officialServer + "/static/info_MP_noshow.html";
    }

    /**
     * 航班 Flight 收取行李費用資訊
     * @return
     */
    public String getFlBagInfo() {
        return officialServer + "/static/info_MP_bag.html";
    }

    /**
     * 航班 Flight 優惠券說明
     * @return
     */
    public String getFlOdInfo(){
        return officialServer + "/static/odInfo_MP.html";
    }

    // 電子機票

    /**
     * 電子機票 air ticket 了解訂位代號PNR 網頁
     * @return
     */
    public String getFltwETicketPage() {
        return officialServer +  "/static/air_tw_rule.html";
    }

    /**
     * 電子機票 air ticket 說明網頁
     * @return
     */
    public String getFltwOdInfo() {
        return officialServer + "/static/odInfo_ETK.html";
    }

    /**
     * ETK 地區 廈門 說明網頁
     * @return
     */
    public String getFltwOdInfoXMN() {
        return officialServer + "/static/odInfo_ETK_XMN.html";
    }

    // 高鐵

    /**
     * 高鐵 HTF 營運資訊網頁
     * @return
     */
    public String getHtfOprInfo() {
        return officialServer + "/static/info_HTF.html";
    }

    /**
     * 高鐵 HTF 優惠券說明
     * @return
     */
    public String getHtfOdInfo() {
        return officialServer + "/static/odInfo_HTF.html";
    }

    // 飯店

    /**
     * 飯店 HT 優惠券說明
     * @return
     */
    public String getHtOdInfo() {
        return officialServer + "/static/odInfo_HTL.html";
    }

    /**
     * 飯店 HT 進行 FRN 房型/方案說明
     * @return
     */
    public String getFrnRoomDesc() {
        return officialServer + "/static/htInfo_FRN_Platform.html";
    }

    /**
     * 飯店 HT 進行 FRN 自家房型說明
     * @return
     */
    public String getFrnEzRoomDesc() {
        return officialServer + "/static/htInfo_FRN.html";
    }

    /**
     * 飯店 HT 進行 GRP 房型/方案說明
     * @return
     */
    public String getGrpRoomDesc() {
        return officialServer + "/static/htInfo_GRP.html";
    }

    // 租車

    /**
     * 租車首頁套餐列表
     * @return
     */
    public String getUcarProd() {
        return officialServer + "/app/view/1/hsrucar";
    }

    /**
     * 高鐵+租車票劵說明
     * @return
     */
    public String getUcarTktDesc() {
        // Unlike the other getters, this returns a prefix without a file extension, so the caller
        // must append the rest of the file name before the URL is usable.
        return officialServer + "/static/info_Hsr_Ucar_";
    }

    /**
     * 高鐵+租車 特店合約內容
     * @return
     */
    public String getUcarContact() {
        return officialServer + "/static/Rental_Agreement.html";
    }

    /**
     * 高鐵+租車 優惠券說明
     * @return
     */
    public String getUcarOdInfo() {
        return officialServer + "/static/odInfo_Hsr_Ucar.html";
    }

    // 會員中心

    /**
     * 會員 訂單一覽 網頁 cookies 雙打
     * @return
     */
    public String getMbrCookiesProd(String phoneSN,String cookiesValue) {
        // The phone serial and cookie value are concatenated without URL encoding, so a value
        // containing '&', '#' or a space would change the query; callers must pass URL-safe
        // strings.
        return officialServer + "/app/view/1/order/prod/" + phoneSN + "?token=" + cookiesValue;
    }

    /**
     * 會員 訂單一覽 網頁
     * @return
     */
    public String getMbrOrderProd() {
        // Ends with "orderNo=" so the caller appends the order number directly; appending nothing
        // yields an empty orderNo parameter.
        return mWebServer + "/mweb/member/order/getOrderProd?orderNo=";
    }

    /**
     * 會員 訂單明細 網頁 cookies 雙打
     * @return
     */
    public String getMbrCookiesDetail(String phoneSN,String cookiesValue) {
        // Same form as the order list URL: path segment is the phone serial, token query is the
        // cookie value, both inserted unencoded.
        return officialServer + "/app/view/1/order/detail/" + phoneSN + "?token=" + cookiesValue;
    }

    /**
     * 會員 訂單明細 網頁
     * @return
     */
    public String getMbrOrderDetail() {
        // Caller appends the order number after "orderNo="; nothing is encoded here.
        return mWebServer + "/mweb/member/order/getOrderDetail?orderNo=";
    }

    /**
     * 會員 機票訂單 網頁 cookies 雙打
     * @return
     */
    public String getMbrCookiesContent() {
        // Takes no parameters and ends with a slash, so the caller must append the path segment
        // and any token itself.
        return officialServer + "/app/view/1/order/content/";
    }

    /**
     * 會員 機票訂單 網頁
     * @return
     */
    public String getMbrOrderContent() {
        // Caller appends the order number after "orderNo=".
        return mWebServer + "/mweb/member/order/getOrderContent?orderNo=";
    }

    /**
     * 會員 訂單動態 網頁 cookies 雙打
     * @return
     */
    public String getMbrCookiesMessage(String phoneSN,String cookiesValue) {
        // Built the same way as the other cookie URLs; a null argument becomes the literal text
        // "null" through string concatenation.
        return officialServer + "/app/view/1/order/message/" + phoneSN + "?token=" + cookiesValue;
    }

    /**
     * 會員 訂單動態 網頁
     * @return
     */
    public String getMbrOrderMessage() {
        // Caller appends the order number after "orderNo=".
        return mWebServer + "/mweb/member/order/orderMessage?orderNo=";
    }

    /**
     * 會員 訂單問題回報 網頁 cookies 雙打
     * @return
     */
    public String getMbrCookiesFeedBack(String phoneSN,String cookiesValue) {
        // Null phone serial or cookie value becomes "null" in the URL rather than failing.
        return officialServer + "/app/view/1/order/feedback/" + phoneSN + "?token=" + cookiesValue;
    }

    /**
     * 會員 訂單問題回報 網頁
     * @return
     */
    public String getMbrFeedBackMessage() {
        // Caller appends the order number after "orderNo=".
        return mWebServer + "/mweb/member/order/feedBackOrderIssue?orderNo=";
    }

    /**
     * 會員中心 會員政策 網頁
     * @return
     */
    public String getMemberPolicy() {
        // Member-center pages use mWebServer instead of officialServer; keep the host choice
        // consistent with the page's site.
        return mWebServer + "/mweb/member/statement";
    }

    /**
     * 會員中心 電子幣類別 網頁
     * @return
     */
    public String getWhatEmoney() {
        return mWebServer + "/mweb/member/eMoneyInfo";
    }

    /**
     * 會員中心 我忘記密碼 網頁
     * @return
     */
    public String getForgetPwd() {
        return mWebServer + "/mweb/member/forgotPassword";
    }

    /**
     * 航空公司 聯絡方式
     * @return
     */
    public String getServiceUnitsPage() {
        return officialServer + "/app/view/1/serviceunits";
    }

    /**
     * 聯絡方式
     * @return
     */
    public String getContactPage() {
        return officialServer + "/app/view/1/contact";
    }
}
