/*
 * Groups the rooms booked of one room type for a room final-price request; it nests Room, which
 * nests Customer, giving room type, then room, then guest type.
 */
package com.valnelor.product.vacation.common.model.roomFinalPriceModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One room type of a room final-price request: its number (beds per room), its name and the
 * rooms booked of it.
 */
public class Product implements Serializable {
    private int htlNum;
    private String htlNumName;
    /**
     * Null until setRooms is called; the list passed in is kept, not copied.
     */
    private ArrayList<Room> rooms;

    public int getHtlNum() {
        return htlNum;
    }

    public void setHtlNum(int htlNum) {
        this.htlNum = htlNum;
    }

    public String getHtlNumName() {
        return htlNumName;
    }

    public void setHtlNumName(String htlNumName) {
        this.htlNumName = htlNumName;
    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }
}
