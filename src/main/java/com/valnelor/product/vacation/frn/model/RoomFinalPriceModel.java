/*
 * Models the final-price answer generically. The type parameter picks the room subclass Gson
 * builds for each element of rooms, so each product line gets its own per-room products while
 * sharing the totals, room price and people list. Every member has only a getter, so values come
 * only from the read.
 */
package com.valnelor.product.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of a room final-price request (read with Gson): the priced rooms and the totals of
 * the whole booking. Each product line names its own room type.
 */
public class RoomFinalPriceModel<R extends RoomFinalPriceModel.Room> implements Serializable {
    private String name;
    private int totalPeople;
    private int totalPrice;      //總價格
    private int totalDiffPrice;  //總差額
    private int totalPromoPrice; //總提早訂房價
    private String totalPriceDesc;
    /**
     * No default list is set, so rooms is null when the answer leaves it out.
     */
    private ArrayList<R> rooms;

    public String getName() {
        return name;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getTotalDiffPrice() {
        return totalDiffPrice;
    }

    public int getTotalPromoPrice() {
        return totalPromoPrice;
    }

    public String getTotalPriceDesc() {
        return totalPriceDesc;
    }

    public ArrayList<R> getRooms() {
        return rooms;
    }

    /**
     * One priced room: its room type name, its price and the people in it by type.
     */
    public static class Room implements Serializable {
        private String htlNumName;
        /**
         * roomPrice is text, while the booking totals are ints.
         */
        private String roomPrice;
        /**
         * Is empty rather than null when the answer omits it.
         */
        private ArrayList<People> peopleList = new ArrayList<>();

        public String getHtlNumName() {
            return htlNumName;
        }

        public String getRoomPrice() {
            return roomPrice;
        }

        public ArrayList<People> getPeopleList() {
            return peopleList;
        }
    }

    /**
     * A guest type in a priced room and how many of it.
     */
    public static class People implements Serializable {
        private String name;
        /**
         * Defaults to 0 when the answer leaves it out.
         */
        private int qty;

        public String getName() {
            return name;
        }

        public int getQty() {
            return qty;
        }
    }

    /**
     * One traveler's product in a priced room: the name of its guest type, its age (cond2Type) and
     * bed (cond3Type) conditions, the key of its traveler options in the expense answer and the
     * option show types it may offer.
     */
    public static class OrderProduct implements Serializable {
        private String name;
        private String cond2Type;
        private String cond3Type;
        private String condTypesKey;
        /**
         * Has no default, so it is null when the answer omits it.
         */
        private ArrayList<String> showTypes;

        public String getName() {
            return name;
        }

        public String getCond2Type() {
            return cond2Type;
        }

        public String getCond3Type() {
            return cond3Type;
        }

        public String getCondTypesKey() {
            return condTypesKey;
        }

        public ArrayList<String> getShowTypes() {
            return showTypes;
        }
    }
}
