/*
 * Carries one product group as three independent values. Nothing ties totalPrice to the prices in
 * prodNameList or keeps the two lists the same length, so whoever fills it must set all three
 * together.
 */
package com.valnelor.product.vacation.common.model.passengerDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One group of products a passenger picked (own-pay items, tickets or visas): the request maps
 * sent with the order, their display names ("objectIndexÄitemIndexÄpartNmÄprice") and their sum.
 */
public class TicketProduct implements Serializable {
    /**
     * Null until set; the setters keep the caller's list itself, so later changes to it show here.
     */
    private ArrayList<HashMap> prodList;
    private ArrayList<String> prodNameList;
    private int totalPrice;

    public ArrayList<HashMap> getProdList() {
        return prodList;
    }

    public void setProdList(ArrayList<HashMap> prodList) {
        this.prodList = prodList;
    }

    public ArrayList<String> getProdNameList() {
        return prodNameList;
    }

    public void setProdNameList(ArrayList<String> prodNameList) {
        this.prodNameList = prodNameList;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}
