package com.valnelor.common.apiclient;

/**
 * Member and auth paths under /5. getLatestNewsUrl and getNewsUrl use /1 instead.
 */
public class MemberUrlBuilder extends ApiClientBase {
    public String basePath = "/5";

    public String getAccountLoginUrl() {
        return this.basePath + "/auth/accountLogin";
    }

    public String getCheckSocialLoginUrl() {
        return this.basePath + "/auth/checkSocialLogin";
    }

    public String getCheckLoginAccountUrl() {
        return this.basePath + "/auth/checkLoginAccount";
    }

    public String getBindSocialUrl() {
        return this.basePath + "/auth/bindSocial";
    }

    public String getSocialLoginUrl() {
        return this.basePath + "/auth/socialLogin";
    }

    public String getNewSocialAddUrl() {
        return this.basePath + "/auth/newSocialAdd";
    }

    public String getNewSocialBindUrl() {
        return this.basePath + "/auth/newSocialBind";
    }

    public String getAuthUrl() {
        return this.basePath + "/auth";
    }

    public String getLogoutUrl() {
        return this.basePath + "/auth/logout";
    }

    public String getConfirmMobileOrEmailUrl() {
        return this.basePath + "/auth/confirmMobileOrEmail";
    }

    public String getResetPasswordUrl() {
        return this.basePath + "/auth/resetPassword";
    }

    public String getResetMobileNoOrEmailUrl() {
        return this.basePath + "/auth/resetMobileNoOrEmail";
    }

    public String getUnbindSocialUrl() {
        return this.basePath + "/auth/unbindSocial";
    }

    public String getChangeSubscribeUrl() {
        return this.basePath + "/member/changeSubscribe";
    }

    public String getCustSubscribeUrl() {
        return this.basePath + "/auth/getCustSubscribe";
    }

    public String getLoginCheckUrl() {
        return this.basePath + "/auth/loginCheck";
    }

    public String getKeyGenUrl() {
        return this.basePath + "/auth/keyGen";
    }

    public String getOtpkUrl() {
        return this.basePath + "/otpk";
    }

    public String getSocialStatusUrl() {
        return this.basePath + "/auth/getSocialStatus";
    }

    public String getCreateMemberUrl() {
        return this.basePath + "/member/create";
    }

    public String getMemberUpdateUrl() {
        return this.basePath + "/member/update";
    }

    public String getEMoneyDetailUrl() {
        return this.basePath + "/member/eMoneyDetail";
    }

    public String getLoginByAuthCodeUrl() {
        return this.basePath + "/auth/loginByAuthCode";
    }

    public String getValidateAuthCodeUrl() {
        return this.basePath + "/auth/validateAuthCode";
    }

    public String getSendAuthCodeUrl() {
        return this.basePath + "/auth/sendAuthCode";
    }

    public String getFriendsUrl() {
        return this.basePath + "/member/friends";
    }

    public String getFriendCreateUrl() {
        return this.basePath + "/member/friend/create";
    }

    public String getFriendUpdateUrl() {
        return this.basePath + "/member/friend/update";
    }

    public String getFriendDeleteUrl() {
        return this.basePath + "/member/friend/delete";
    }

    public String getESunbankBindUrl() {
        return this.basePath + "/member/esunbankBind";
    }

    public String getESunbankUnbindUrl() {
        return this.basePath + "/member/esunbankUnbind";
    }

    /**
     * The page index is appended as a decimal number, for example "/5/member/like/list/2".
     */
    public String getLikeListUrl(int page) {
        return this.basePath + "/member/like/list/" + page;
    }

    public String getLikeUrl() {
        return this.basePath + "/member/like";
    }

    public String getPromotionPlanUrl() {
        return this.basePath + "/member/promotionPlan";
    }

    public String getAvailableDiscountUrl() {
        return this.basePath + "/member/discount/available";
    }

    /**
     * This path does not use basePath.
     */
    public String getLatestNewsUrl() {
        return "/1/latestnews";
    }

    public String getLevelInfoUrl() {
        return this.basePath + "/member/levelInfo";
    }

    public String getHomeUrl() {
        return this.basePath + "/member/home";
    }

    public String getProfileUrl() {
        return this.basePath + "/member/profile";
    }

    public String getHomeInfoUrl() {
        return this.basePath + "/member/homeInfo";
    }

    public String getHomeSlowDataUrl() {
        return this.basePath + "/member/homeSlowData";
    }

    public String getDiscountUrl() {
        return this.basePath + "/member/discount";
    }

    public String getDiscountOrderUrl(String line) {
        return this.basePath + "/member/discount/order/" + line;
    }

    public String getDiscountClaimUrl() {
        return this.basePath + "/member/discount/claim";
    }

    /**
     * This path does not use basePath.
     */
    public String getNewsUrl() {
        return "/1/news";
    }

    public String getB2EInfoUrl() {
        return this.basePath + "/member/getB2EInfo";
    }

    public String getEsunbankInfoUrl() {
        return this.basePath + "/member/esunbankInfo";
    }

    public String getRemoveDealerNoUrl() {
        return this.basePath + "/member/removeDealerNo";
    }

    public String getChangeDealerNoUrl() {
        return this.basePath + "/member/changeDealerNo";
    }

    public String getBookingCheckUrl(String line) {
        return this.basePath + "/member/booking/check/" + line;
    }
}
