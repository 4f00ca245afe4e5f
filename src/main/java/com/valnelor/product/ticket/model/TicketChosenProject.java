/*
 * Holds one plan chosen on the product page, with its use date, session time, offered SKUs and the
 * quantity per SKU number. It is a mutable bean: each setter stores the given object itself
 * without copying it. A caller that keeps editing a list or map it passed in therefore also
 * changes the chosen plan.
 */
package com.valnelor.product.ticket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One plan the user has chosen on the product page: the use date ("ALL" or yyyyMMdd), the session
 * time ("ALL" when the plan has none), the SKUs offered at that time and the quantity chosen per
 * SKU number.
 */
public class TicketChosenProject implements Serializable {

    private String chosenDate;
    private String time;
    /**
     * These are the SKUs of the chosen time only. A quantity in chosenQtyMap relates to one of
     * them through its SKU number.
     */
    private ArrayList<TicketProdModel.Project.Sku> skus;
    /**
     * Keys are SKU numbers and values are the chosen counts. The map is null until setChosenQtyMap
     * is called, and a SKU missing from it was not chosen.
     */
    private HashMap<String, Integer> chosenQtyMap;

    public String getChosenDate() {
        return chosenDate;
    }

    public void setChosenDate(String chosenDate) {
        this.chosenDate = chosenDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<TicketProdModel.Project.Sku> getSkus() {
        return skus;
    }

    public void setSkus(ArrayList<TicketProdModel.Project.Sku> skus) {
        this.skus = skus;
    }

    public HashMap<String, Integer> getChosenQtyMap() {
        return chosenQtyMap;
    }

    public void setChosenQtyMap(HashMap<String, Integer> chosenQtyMap) {
        this.chosenQtyMap = chosenQtyMap;
    }
}
