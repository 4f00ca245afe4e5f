/*
 * Gives the filter tab its choices. Each list starts empty, and isFilterEmpty tells the screen
 * whether there is anything to show. travelDays and weekend do not count in that test, so an
 * answer with only travel days still reports an empty filter.
 */
package com.valnelor.product.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filter options that a tour search answers with (its "filter" object, read with Gson): the
 * travel-day buttons, price buckets, sights, airlines, cruise lines and tour subtypes, and whether
 * the weekday choice is offered.
 */
public class FRNFilterDataModel implements Serializable {
    /**
     * Lists start empty so a key missing from the answer leaves an empty list; isEmpty also treats
     * null as empty.
     */
    public ArrayList<TravelDay> travelDays = new ArrayList<>();
    public ArrayList<Price> prices = new ArrayList<>();
    public ArrayList<Sight> sights = new ArrayList<>();
    public ArrayList<SingleItem> airlines = new ArrayList<>();
    public ArrayList<SingleItem> cruiseType = new ArrayList<>();
    public ArrayList<SingleItem> travelSubtypes = new ArrayList<>();
    public boolean weekend;

    /**
     * True when the answer offers nothing for the filter tab: no price, sight, airline, cruise
     * or subtype choice.
     */
    public boolean isFilterEmpty() {
        return isEmpty(prices) && isEmpty(sights) && isEmpty(airlines)
                && isEmpty(cruiseType) && isEmpty(travelSubtypes);
    }

    /**
     * Null counts as empty, so a list set to null never makes isFilterEmpty throw.
     */
    private static boolean isEmpty(ArrayList<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A travel-day button: the value sent with the search (e.g. "4d") and its label.
     */
    public class TravelDay implements Serializable {
        public String value;
        public String text;

        /**
         * Sets both fields in one call. TravelDay is an inner class, so it is created through an
         * FRNFilterDataModel instance.
         */
        public void init(String value, String text) {
            this.value = value;
            this.text = text;
        }
    }

    /**
     * A price bucket: the value sent with the search and its lower and upper bound.
     */
    public static class Price implements Serializable {
        public String value;
        /**
         * min and max default to 0 when the answer leaves them out.
         */
        public int min;
        public int max;
    }

    /**
     * A sight: shown by name, sent by value.
     */
    public static class Sight implements Serializable {
        public String name;
        public String value;
    }

    /**
     * An airline, cruise line or subtype: shown by name, sent by code.
     */
    public static class SingleItem implements Serializable {
        public String name;
        public String code;
    }
}
