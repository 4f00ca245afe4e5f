/*
 * Serializable carriers for the travellers of each priced room. Package trips use customerList and
 * HSR trips use traveler. The fields are public, and the getters return those same lists rather
 * than copies. Each package customer holds a PkgtwOrderHotelInfo, whose getHashMap flattens the
 * hotel fields into the key-value form the booking request uses.
 */
package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The travellers of one room, as returned by the discount and HSR price requests: a title for
 * the room, its customers (package trips) or its HSR travellers (HSR trips).
 */
public class TWPassengerModel implements Serializable {
    public String title;
    public ArrayList<PkgtwOrderCustomerList> customerList;
    public ArrayList<HsrTraveler> traveler;

    public String getTitle() {
        return title;
    }

    public ArrayList<PkgtwOrderCustomerList> getCustomerList() {
        return customerList;
    }

    public ArrayList<HsrTraveler> getTraveler() {
        return traveler;
    }

    /** One traveller of a package trip. */
    public static class PkgtwOrderCustomerList implements Serializable {
        public String name;
        public int price;
        public String odtCond1Type;
        /** Key of this traveller's optional-expense data (TWTravelerDataModel). */
        public String condTypesKey;
        public PkgtwOrderHotelInfo pkgtwOrderHotelInfo;
    }

    /** Room and bed condition of one traveller. */
    public static class PkgtwOrderHotelInfo implements Serializable {
        public String htlNum;
        public String cond2Type;
        public String cond3Type;
        public String breakMark;

        public String getCond2Type() {
            return cond2Type;
        }

        public String getCond3Type() {
            return cond3Type;
        }

        /** The hotel fields as the booking request sends them. */
        public HashMap<String, String> getHashMap() {
            // Builds a new map on every call, always with the same four keys. A field that is null
            // still goes in with a null value, so callers see the key present even when it has no
            // value.
            HashMap<String, String> map = new HashMap<>();
            map.put("htlNum", htlNum);
            map.put("cond2Type", cond2Type);
            map.put("cond3Type", cond3Type);
            map.put("breakMark", breakMark);
            return map;
        }
    }

    /** One traveller of an HSR trip; profile is the ticket identity (1 adult, 3 senior, 4 disabled, ...). */
    public static class HsrTraveler implements Serializable {
        public String name;
        public String profile;
        public String travelId;
    }
}
