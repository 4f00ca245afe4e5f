package com.valnelor.tool;

public class StaticContentUrl {
    //official site
    public static String officialServer = "https://m.tripbooking.example";

    //m site
    public static String mWebServer = "https://member.tripbooking.example";

    //Forget password URL
    public static String forgetPwd = "https://www.tripbooking.example/ezec/member/ec_pwd_qry.jsp";

    //Flight TW
    public static String flTw = "http://www.tripbooking.example/airticket/tw/index.htm";
    public static String flNoShowInfo = officialServer + "/static/info_MP_noshow.html";
    public static String flBagInfo = officialServer + "/static/info_MP_bag.html";
    public static String flOdInfo = officialServer + "/static/odInfo_MP.html";

    //Hotel
    public static String htOdInfo = officialServer + "/static/odInfo_HTL.html";

    //Flight Hotel
    public static String htfOprInfo = officialServer + "/static/info_HTF.html";
    public static String htfOdInfo = officialServer + "/static/odInfo_HTF.html";

    //HT Room Description
    public static String frnRoomDesc = officialServer + "/static/htInfo_FRN_Platform.html";
    public static String frnEzRoomDesc = officialServer + "/static/htInfo_FRN.html";
    public static String grpRoomDesc = officialServer + "/static/htInfo_GRP.html";

    //UCar
    public static String ucarProd = officialServer + "/app/view/1/hsrucar";
    /**
     * Prefix only; callers append the rest of the page name.
     */
    public static String ucarTktDesc = officialServer + "/static/info_Hsr_Ucar_";
    public static String ucarContact = officialServer + "/static/Rental_Agreement.html";

    //UCar Info
    public static String ucarOdInfo = officialServer + "/static/odInfo_Hsr_Ucar.html";

    //member order
    public static String memberPayDetail = mWebServer + "/mweb/member/order/getOrderProd?orderNo=";
    public static String memberOrderDetail = mWebServer + "/mweb/member/order/getOrderDetail?orderNo=";
    public static String memberOrderContent = mWebServer + "/mweb/member/order/getOrderContent?orderNo=";
    //訂單新增回覆
    public static String memberOrderMessage = mWebServer + "/mweb/member/order/orderMessage?orderNo=";
    //訂單信件回覆
    public static String memberFeedBackMessage = mWebServer + "/mweb/member/order/feedBackOrderIssue?orderNo=";

    public static String memberPolicy = "http://www.tripbooking.example/member/statement.htm";
    public static String whatEmoney = "http://www.tripbooking.example/member/emoney/guide.htm";

    //more menu webviews
    public static String serviceunitsPage = StaticContentUrl.officialServer + "/app/view/1/serviceunits";
    public static String contactPage = StaticContentUrl.officialServer + "/app/view/1/contact";

    //Flight TW E-ticket
    public static String fltwETicketPage = StaticContentUrl.officialServer + "/static/air_tw_rule.html";
    //TW Flight Order info
    public static String fltwOdInfo = StaticContentUrl.officialServer + "/static/odInfo_ETK.html";
    //special
    public static String fltwOdInfoXMN = StaticContentUrl.officialServer + "/static/odInfo_ETK_XMN.html";
}
