/*
 * Holds one chosen HSR leg in public fields that are set directly, with no checks.
 */
package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One chosen HSR leg (outward or return): route, date, car class, train and ticket counts.
 * A trainNo of "-1" means no train was chosen yet.
 */
public class TwHsrShiftInfo implements Serializable {
    public String depName;
    public String backName;
    /** Departure and destination station codes, in that order. */
    public ArrayList station;
    public String carTypeClass;
    public String date;
    public String trainNo;
    public String depTime;
    public String destTime;
    /** Ticket counts keyed by HSRDataModel.countKey. */
    public HashMap<String, Integer> hsrTrafficCount;
}
