/*
 * Maps the lottery info reply field by field into public fields. Every nested part is Serializable
 * too, so the whole model can be put in an intent extra or bundle.
 */
package com.valnelor.game.lottery.model;

import com.valnelor.game.model.ActivityAlert;
import com.valnelor.game.model.Prize;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lottery info reply: the lottery's look (image name prefix, colours, texts), the member's
 * remaining plays, the prizes to win, and an alert or status that blocks playing.
 */
public class LotteryModel implements Serializable {
    public String title;
    /** "UNVERIFIED" when the member must verify the phone number first. */
    public String status;
    public ActivityAlert alert;
    public Lottery lottery;
    public Play play;
    public ArrayList<Prize> prizes;

    public static class Lottery implements Serializable {
        /** Prefix of the lottery's image names, e.g. name + "_pie". */
        public String name;
        public String highlights;
        public String infoUrl;
        /**
         * Colours arrive as strings and must be parsed before use.
         */
        public String titleBgColor;
        public String bgColor;
        public String textColor;
        public Register register;
    }

    public static class Play implements Serializable {
        public int times;
    }

    public static class Register implements Serializable {
        public String url;
    }
}
