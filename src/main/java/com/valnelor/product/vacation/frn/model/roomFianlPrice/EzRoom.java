/*
 * Adds one whole-number room code to the shared Room fields; the accessors store any int without
 * checking its shape.
 */
package com.valnelor.product.vacation.frn.model.roomFianlPrice;

import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Room;

/**
 * A booked room of a self-operated (ez) tour; roomBreak numbers it as room type * 100 + room
 * index, e.g. 203.
 */
public class EzRoom extends Room {
    /**
     * Stays 0 until set.
     */
    private int roomBreak;

    public int getRoomBreak() {
        return roomBreak;
    }

    public void setRoomBreak(int roomBreak) {
        this.roomBreak = roomBreak;
    }
}
