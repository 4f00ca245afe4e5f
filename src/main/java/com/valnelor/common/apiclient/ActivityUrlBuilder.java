package com.valnelor.common.apiclient;

/**
 * Activity, prize, lottery and game paths under /1. Path arguments are inserted without encoding.
 */
public class ActivityUrlBuilder extends ApiClientBase {
    public String basePath = "/1";

    public String getPrizesUrl() {
        return this.basePath + "/activity/prizes";
    }

    public String getPrizeUrl(String str) {
        return this.basePath + "/activity/prize/" + str;
    }

    public String getLuckyDrawUrl(String str) {
        return this.basePath + "/activity/luckydraw/" + str;
    }

    public String getLuckyDrawPlayUrl(String str) {
        return this.basePath + "/activity/luckydraw/" + str + "/play";
    }

    public String getLotteryUrl(String str) {
        return this.basePath + "/activity/lottery/" + str;
    }

    public String getLotteryPlayUrl(String str) {
        return this.basePath + "/activity/lottery/" + str + "/play";
    }

    public String getPrizeClaimReceiveUrl() {
        return this.basePath + "/activity/prize/claim/receive";
    }

    public String getPrizeClaimGiveupUrl() {
        return this.basePath + "/activity/prize/claim/giveup";
    }

    public String getGameCheckPhoneUrl() {
        return this.basePath + "/activity/game/checkPhone";
    }

    public String getGameWriteRecordUrl() {
        return this.basePath + "/activity/game/writeRecord";
    }

    /**
     * score and nickname go into the query as given, so a nickname containing & or spaces must be
     * encoded by the caller.
     */
    public String getLeaderBoardUrl(String str, String str2) {
        return this.basePath + "/activity/game/leaderBoard?score=" + str + "&nickname=" + str2;
    }

    public String getPrizeRecipientUrl(String str) {
        return this.basePath + "/activity/prize/recipient/" + str;
    }

    public String getPrizeRedeemUrl(String str) {
        return this.basePath + "/activity/prize/redeem/" + str;
    }
}
