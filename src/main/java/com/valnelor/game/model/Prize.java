/*
 * Holds a prize as plain public fields and nested parts. Every part is Serializable, so the whole
 * object, with its buttons, expiry, recipient and tags, can travel as one intent extra. A nested
 * type added without Serializable would break that.
 */
package com.valnelor.game.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prize of a game (lottery, catch-coin, red envelope) or of the member's gift list, as the game
 * APIs return it. The receive screen gets it as the "prize" extra, so every part is Serializable.
 */
public class Prize implements Serializable {
    public String id;
    /** The code sent back when a SIMPLE prize is claimed. */
    public String key;
    public String name;
    public String desc;
    public String image;
    public String time;
    /** ENTITY prizes are shipped and need a recipient; see LotteryType for the claim forms. */
    public String type;
    public String couponImage;
    public String couponCode;
    public PrizeButton couponButton;
    public PrizeButton goNowButton;
    /**
     * exp carries both the expiry text and the end flag, so a screen can show one and test the
     * other.
     */
    public PrizeExp exp;
    public String reminder;
    public String notice;
    public Recipient recipient;
    /** The dates the prize was used. */
    public ArrayList<String> records;
    /**
     * Each tag pairs a colour kind with its label.
     */
    public ArrayList<PrizeTag> tags;
    public boolean isGoDetail;

    public static class PrizeButton implements Serializable {
        public String title;
        /** "Y" when the button can be pressed. */
        public String enabled;
        public String url;
    }

    public static class PrizeExp implements Serializable {
        public String desc;
        /** True once the prize has expired. */
        public boolean end;
    }

    public static class Recipient implements Serializable {
        public String remark;
        public String name;
        public String phone;
        public String addr;
    }

    public static class PrizeTag implements Serializable {
        /** GRAY, ORANGE or GREEN. */
        public String type;
        public String name;
    }
}
