/*
 * Binds the final-price answer to EzRoom. Each priced room then carries per-traveler hotel
 * products, which getHashMap turns into the string maps the order sends back.
 */
package com.valnelor.product.vacation.frn.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Room final price of a self-operated (ez) tour.
 */
public class FRNFinalPriceEzModel extends RoomFinalPriceModel<FRNFinalPriceEzModel.EzRoom> {

    /**
     * A priced ez room with one hotel product per traveler.
     */
    public static class EzRoom extends RoomFinalPriceModel.Room {
        /**
         * Starts empty, so a room whose answer lists no products yields an empty list rather than
         * null; the getter returns this same list.
         */
        private ArrayList<OrderFrnHtlProduct> orderFrnHtlProduct = new ArrayList<>();

        public ArrayList<OrderFrnHtlProduct> getOrderFrnHtlProduct() {
            return orderFrnHtlProduct;
        }
    }

    /**
     * A traveler's hotel product in an ez room, sent back with the order as orderFrnHtlProduct.
     */
    public static class OrderFrnHtlProduct extends RoomFinalPriceModel.OrderProduct {
        private String htlNum;
        private int roomBreak;
        /**
         * price is read by getPrice but is not included in getHashMap.
         */
        private int price;

        public String getHtlNum() {
            return htlNum;
        }

        public int getRoomBreak() {
            return roomBreak;
        }

        public int getPrice() {
            return price;
        }

        /**
         * The product as the order request sends it, every value a string (roomBreak 2 gives
         * "2").
         */
        public HashMap<String, String> getHashMap() {
            HashMap<String, String> returnProd = new HashMap<>();
            // The condition codes come from the OrderProduct getters and may be null, which
            // HashMap stores as a null value.
            returnProd.put("cond3Type", getCond3Type());
            returnProd.put("htlNum", htlNum);
            // Appending an empty string turns the int into text.
            returnProd.put("roomBreak", roomBreak + "");
            returnProd.put("cond2Type", getCond2Type());
            return returnProd;
        }
    }
}
