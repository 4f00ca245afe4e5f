/*
 * Supplies absolute page addresses for the app's web views through stateless string getters. Some
 * getters return the address built by an inherited StaticContentUrl getter under a new name.
 * Others join a host constant with a fixed path. Three roots are used: the mobile site, its
 * /app/view/1 subtree and the www site, plus the API domain for game images and two fixed
 * chat-service addresses.
 */
package app.util2;

import com.valnelor.tool.common.StaticContentUrl;

/**
 * Addresses of the web pages the app shows in its web views: the information pages of
 * {@link StaticContentUrl} under the names the newer screens call, and the pages of the app's
 * mobile site.
 */
public class WebUrlBuilder extends StaticContentUrl {

    /** The mobile site, whose /app/view pages are made for the app. */
    private static final String M_SITE = "https://m.tourapp.example";
    /**
     * Every in-app page path (FAQ, member pages, lottery, formosa, hsrvacation) hangs off this
     * root, so changing it moves all of them at once.
     */
    private static final String APP_VIEW = M_SITE + "/app/view/1";
    private static final String WWW_SITE = "https://www.tourapp.example";

    /**
     * Returns the www root, not the mobile site that most other pages here use.
     */
    public String valnelorHostUrl() { return WWW_SITE; }

    /**
     * Like the other getters here that call an inherited get method, it only renames that getter;
     * the address is whatever StaticContentUrl returns.
     */
    public String branchesUrl() { return getServiceUnitsPage(); }

    public String faqUrl() { return APP_VIEW + "/faq"; }

    public String statementUrl() { return getMemberPolicy(); }

    public String eMoneyInfoUrl() { return getWhatEmoney(); }

    public String baggageInfoUrl() { return getFlBagInfo(); }

    /** Order notes of flight + hotel packages. */
    public String odInfoUrl() { return getHtfOdInfo(); }

    public String htInfoFrnUrl() { return getFrnEzRoomDesc(); }

    public String htInfoGrpUrl() { return getGrpRoomDesc(); }

    /** Room notes of the high speed rail + hotel trips. */
    public String htInfoGrtHsrUrl() { return M_SITE + "/static/htInfo_GRT_Hsr.html"; }

    /**
     * The /static/ pages are fixed HTML files on the mobile site, apart from the /app/view pages.
     */
    public String airPlanFrtUrl() { return M_SITE + "/static/info_FRT_air.html"; }

    public String visaOdInfoUrl() { return M_SITE + "/static/odInfo_VS.html"; }

    public String discountInfoUrl() { return M_SITE + "/static/info_discount.html"; }

    public String voucherCodeInfoUrl() { return M_SITE + "/static/info_voucher_code.html"; }

    /** The co-branded credit card page. */
    public String creditCardIntroUrl() { return WWW_SITE + "/events/cobrandcard/index.html?from=APP_ANDROID"; }

    public String memberLevelDescUrl() { return APP_VIEW + "/member/level"; }

    public String memberEventUrl() { return APP_VIEW + "/member/event"; }

    public String lineIntroUrl() { return APP_VIEW + "/member/line"; }

    public String lotteryInfoUrl() { return APP_VIEW + "/activity/lottery/info"; }

    public String formosaUrl() { return APP_VIEW + "/formosa"; }

    public String hsrVactUrl() { return APP_VIEW + "/hsrvacation"; }

    /** An image of the games, by file name. */
    /** The game images are served beside the app's API, on its one domain setting. */
    public String gameImageUrl(String fileName) { return com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/app/game/images/" + fileName; }

    /**
     * The two chat addresses are fixed strings and do not follow the site constants.
     */
    public String fbMessengerUrl() { return "https://m.me/tourapp"; }

    public String lineOfficialUrl() { return "https://line.me/R/ti/p/@tourapp"; }
}
