package com.valnelor.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Discount summary model. Its private fields have getters but no setters, so they can only be
 * filled by reflection-based parsing; otherwise the ints stay 0 and nameMap stays null.
 */
public class FRNDiscountEzModel implements Serializable {
    private int totalPeople;
    private int totalPrice;    //總價格
    private int totalDiffPrice; //總差額
    private int totalPromoPrice; //總提早訂房價
    private HashMap nameMap;
    private ArrayList<OrderCustomer> orderCustomers;

    public FRNDiscountEzModel(){
        // The list is created here so getOrderCustomers never returns null, even when nothing has
        // been filled in.
        orderCustomers = new ArrayList<>();
    }

    /**
     * This is an inner, non-static class, so each instance keeps a reference to its outer model.
     * Serializing it therefore also serializes the outer object.
     */
    public class OrderCustomer implements Serializable {
        private OrderFrnHtlProduct orderFrnHtlProduct;


        //getter
        public OrderFrnHtlProduct getOrderFrnHtlProduct() {
            return orderFrnHtlProduct;
        }

    }

    public class OrderFrnHtlProduct implements Serializable {
        private int cond3Type;
        private String htlNum;
        private int roomBreak;
        private int cond2Type;

        public String getHtlNum() {
            return htlNum;
        }

        public int getCond2Type(){
            return cond2Type;
        }

        public int getCond3Type() {
            return cond3Type;
        }

        public int getRoomBreak() {
            return roomBreak;
        }

        /**
         * Converts the ints with + "" so the values are strings, for example roomBreak 2 becomes
         * "2". A null htlNum is stored as a null value.
         */
        public HashMap<String, String> getHashMap(){
            HashMap<String, String> returnProd = new HashMap<>();
            returnProd.put("cond3Type", cond3Type + "");
            returnProd.put("htlNum", htlNum);
            returnProd.put("roomBreak", roomBreak + "");
            returnProd.put("cond2Type", cond2Type + "");
            return returnProd;
        }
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

    public HashMap getNameMap(){
        return nameMap;
    }

    public ArrayList<OrderCustomer> getOrderCustomers(){
        return orderCustomers;
    }
}
