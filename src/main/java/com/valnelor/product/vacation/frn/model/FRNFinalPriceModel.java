/*
 * Binds the final-price answer to VdrRoom, whose per-traveler products are plain OrderProduct
 * entries with no extra fields.
 */
package com.valnelor.product.vacation.frn.model;

import java.util.ArrayList;

/**
 * Room final price of a platform (vendor) tour.
 */
public class FRNFinalPriceModel extends RoomFinalPriceModel<FRNFinalPriceModel.VdrRoom> {

    /**
     * A priced vendor room with one order product per traveler.
     */
    public static class VdrRoom extends RoomFinalPriceModel.Room {
        /**
         * Starts empty so a room without products gives an empty list.
         */
        private ArrayList<RoomFinalPriceModel.OrderProduct> orderProducts = new ArrayList<>();

        public ArrayList<RoomFinalPriceModel.OrderProduct> getOrderProducts() {
            return orderProducts;
        }
    }
}
