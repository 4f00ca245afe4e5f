/*
 * Carries one HSR timetable page. Its fields have getters but no setters, and getTrain hands out
 * the list itself rather than a copy.
 */
package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the HSR timetable: the trains around the asked time, and the times to ask for the
 * page before and after (null or empty when there is none).
 */
public class TWTrafficHSRShiftModel implements Serializable {
    private String previousTime;
    private String nextTime;
    private ArrayList<Train> train;

    public String getPreviousTime() {
        return previousTime;
    }

    public String getNextTime() {
        return nextTime;
    }

    public ArrayList<Train> getTrain() {
        return train;
    }

    public static class Train implements Serializable {
        /**
         * Times and duration are plain strings kept in the form they arrive; nothing here parses
         * them.
         */
        public String number;
        public String deptTime;
        public String destTime;
        public String durationTime;
    }
}
