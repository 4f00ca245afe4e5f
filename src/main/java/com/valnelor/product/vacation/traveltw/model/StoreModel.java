/*
 * Holds a deserialized pick-up store answer and exposes it through read-only getters.
 */
package com.valnelor.product.vacation.traveltw.model;

import com.valnelor.tool.dialog.model.ListDialogModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the pick-up store request for a travel date: whether documents can be posted, and
 * the stores where they can be picked up (name, code and subtitle of each).
 */
public class StoreModel implements Serializable {
    private boolean canPost;
    /**
     * Starts as an empty list, so getStores returns an empty list rather than null unless the
     * field is overwritten.
     */
    private ArrayList<ListDialogModel> stores = new ArrayList<>();

    public boolean getCanPost() {
        return canPost;
    }

    public ArrayList<ListDialogModel> getStores() {
        return stores;
    }
}
