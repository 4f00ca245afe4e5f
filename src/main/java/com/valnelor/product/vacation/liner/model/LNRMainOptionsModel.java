/*
 * Holds the departure ports offered for a cruise search, one list-dialog entry per port.
 */
package com.valnelor.product.vacation.liner.model;

import com.valnelor.tool.dialog.model.ListDialogModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cruise search options (the cruise location answer, read with Gson): the departure ports,
 * each shown by name and searched by code.
 */
public class LNRMainOptionsModel implements Serializable {
    /**
     * Null until filled, and stays null if the answer lacks this key.
     */
    public ArrayList<ListDialogModel> departure;
}
