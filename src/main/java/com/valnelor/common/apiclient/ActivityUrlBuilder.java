package com.valnelor.common.apiclient;

/**
 * Activity, prize, lottery and game paths under /1. Path arguments are inserted without encoding.
 */
public class ActivityUrlBuilder extends ApiClientBase {
    public String basePath = "/1";

    public String getPrizesUrl() {
        return this.basePath + "/activity/prizes";
    }

    public String getPrizeUrl(String prizeId) {
        return this.basePath + "/activity/prize/" + prizeId;
    }

    public String getLuckyDrawUrl(String drawName) {
        return this.basePath + "/activity/luckydraw/" + drawName;
    }

    public String getLuckyDrawPlayUrl(String drawName) {
        return this.basePath + "/activity/luckydraw/" + drawName + "/play";
    }

    public String getLotteryUrl(String lotteryName) {
        return this.basePath + "/activity/lottery/" + lotteryName;
    }

    public String getLotteryPlayUrl(String lotteryName) {
        return this.basePath + "/activity/lottery/" + lotteryName + "/play";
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
    public String getLeaderBoardUrl(String score, String nickname) {
        return this.basePath + "/activity/game/leaderBoard?score=" + score + "&nickname=" + nickname;
    }

    public String getPrizeRecipientUrl(String prizeId) {
        return this.basePath + "/activity/prize/recipient/" + prizeId;
    }

    public String getPrizeRedeemUrl(String prizeId) {
        return this.basePath + "/activity/prize/redeem/" + prizeId;
    }
}
