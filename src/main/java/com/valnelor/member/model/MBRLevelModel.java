/*
 * Holds one parsed level-page answer in public fields with no logic; SpecialHint carries the hint
 * card and each Record one history row.
 */
package com.valnelor.member.model;

import java.util.ArrayList;

/**
 * Member level page: the level code (001 basic, 002, 003), its period and description, the
 * amount spent in the period against the two level thresholds, an optional hint card and the
 * history of level records.
 */
public class MBRLevelModel {
    public String memLv;
    public String memLvDesc;
    public String memLvDate;
    public String memLvMoneyDesc;
    public String fromDate;
    public String endDate;
    /**
     * A primitive, so it reads 0 unless assigned, as do both step fields below.
     */
    public double amount;
    public double level002step;
    public double level003step;
    public SpecialHint specialHint;
    /**
     * No list is created here, so records stays null unless assigned.
     */
    public ArrayList<Record> records;

    public static class SpecialHint {
        public String text;
        public String url;
        public boolean showRibbon;
    }

    /** One level record; ribbonType "0" has no ribbon, "4" marks the current crown. */
    public static class Record {
        public String date;
        public String level;
        public String status;
        public String ribbonType;
    }
}
