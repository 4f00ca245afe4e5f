/*
 * Holds a deserialized discount answer: totals as plain ints with a text description, the priced
 * rooms with their per-type head counts, and the passengers. The top-level values are read through
 * getters, while the nested room and people classes expose public fields.
 */
package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the group/ODT discount request: totals, the priced rooms with their people, and the
 * travellers of each room.
 */
public class TWDiscountModel implements Serializable {
    private int totalPeople;
    private int totalPrice;
    private int totalDiffPrice;
    private int totalPromoPrice;
    private String totalPriceDesc;
    /**
     * Has no initializer, so it stays null unless the answer sets it, and the same holds for
     * passengers.
     */
    private ArrayList<HtlRoom> rooms;
    private ArrayList<TWPassengerModel> passengers;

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

    public ArrayList<HtlRoom> getRooms() {
        return rooms;
    }

    public ArrayList<TWPassengerModel> getPassengers() {
        return passengers;
    }

    /** One priced room: its name, price and head count per traveller type. */
    public static class HtlRoom implements Serializable {
        public String htlNumName;
        public int roomPrice;
        public ArrayList<People> peopleList;
    }

    /**
     * One traveller-type entry of a room, with its name and how many people of that type the room
     * holds.
     */
    public static class People implements Serializable {
        public String name;
        public int qty;
    }
}
