/*
 * Holds fixed keys and labels for HSR ticket counts and room-occupant counts. It has only static
 * arrays and enum constants, so it keeps no state of its own.
 */
package com.valnelor.product.vacation.traveltw.model;

/**
 * Fixed HSR ticket and room-occupant types. countKey and titleStr run in step: entry i of
 * countKey is the key of the ticket count whose label is titleStr[i].
 */
public class HSRDataModel {

    /**
     * Occupant types of a room; their names are the keys of the room people-count maps, and
     * countStr is the key of each count in the HSR price request.
     */
    public enum PeopleType {
        ADULT("adultCount"), ADULT_ADD("adultAddCount"), KID("kidCount"), KID_ADD("kidAddCount"),
        KID_BED("kidBedCount"), KID_NO_BED("kidNoBedCount");

        /**
         * This key differs from the constant's name (KID_BED carries kidBedCount), so map keys and
         * request keys must not be mixed up.
         */
        private final String countStr;

        PeopleType(String countStr) {
            this.countStr = countStr;
        }

        public String getCountStr() {
            return countStr;
        }
    }

    /** Keys of the HSR ticket counts, as sent in the shift and price requests. */
    public static final String[] countKey = {"adultCount", "childCount", "seniorCount", "disabledCount"};

    /** Labels of the HSR ticket types; their first two characters name the type in summaries. */
    public static final String[] titleStr = {"成人票", "孩童票", "敬老票", "愛心票"};
}
