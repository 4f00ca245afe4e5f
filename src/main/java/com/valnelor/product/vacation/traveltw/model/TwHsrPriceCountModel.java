/*
 * Carries the answer of the HSR price request: a status flag, the title and message for a failed
 * answer, and a Data block with the totals and the rooms of travellers. The fields are read only
 * through getters, and the passenger list is handed out uncopied.
 */
package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the HSR trip price request: status, an error title and message, and the priced
 * rooms with their travellers.
 */
public class TwHsrPriceCountModel implements Serializable {
    /**
     * A primitive, so it reads false when it is never set.
     */
    private boolean status;
    private String title;
    private String message;
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int totalPeople;
        private int totalPrice;
        private String totalPriceDesc;
        private ArrayList<TWPassengerModel> passengers;

        public int getTotalPeople() {
            return totalPeople;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public String getTotalPriceDesc() {
            return totalPriceDesc;
        }

        public ArrayList<TWPassengerModel> getPassengers() {
            return passengers;
        }
    }
}
