/*
 * Holds the guest-type entries of one booked room; customers stays null until setCustomers stores
 * the caller's list.
 */
package com.valnelor.product.vacation.common.model.roomFinalPriceModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One booked room of a room final-price request and the guests in it.
 */
public class Room implements Serializable {
    private ArrayList<Customer> customers;

    public ArrayList<Customer> getCustomers() {
        return customers;
    }

    public void setCustomers(ArrayList<Customer> customers) {
        this.customers = customers;
    }
}
