/*
 * A plain holder for the member answer. eMoney is an Integer, so a missing balance stays null
 * rather than 0, while newPrize defaults to false. promotionPlan and esunBank are null when
 * absent.
 */
package com.valnelor.member.model;

/**
 * The member tab's profile block: name, picture, level, e-money balance, counts and the
 * E.SUN card offer.
 */
public class HomeMemberModel {
    public String memName;
    public String memPic;
    public String memLv;
    public String memLvDesc;
    public String memLvDate;
    public Integer eMoney;
    public String wishList;
    public boolean newPrize;
    public MBRPromotionPlanModel.PromotionPlan promotionPlan;
    public EsunBank esunBank;

    /** isApplyEsun is true once the member holds the card; esunApplyUrl is the application page. */
    public static class EsunBank {
        public boolean isApplyEsun;
        public String esunApplyUrl;
    }
}
