package com.valnelor.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filter options shown to the user. The days and airlines lists start empty, while numOfDays and
 * price start null.
 */
public class FRNFilterDataModel implements Serializable {
    public ArrayList<String> days = new ArrayList<>();
    public HashMap<String, String> numOfDays;
    public ArrayList<Airline> airlines = new ArrayList<>();
    public Price price;

    /**
     * Inner classes keep a reference to FRNFilterDataModel, which is what lets them serialize.
     */
    public class Airline implements Serializable {
        public String name;
        public String code;
    }

    public class Price implements Serializable {
        public Integer max;
        public Integer min;
        public Integer total;
        public Integer num;
        public Integer interval;
        public Integer yMax;
        public ArrayList<Integer> statistic;
    }
}
