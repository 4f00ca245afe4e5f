/*
 * Serializable pairing of a tab title with its rows; both fields are public.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import java.io.Serializable;
import java.util.ArrayList;

/** The rows of one tab of a project's result list. */
public class ProjResults implements Serializable {
    public String title;
    public ArrayList<Result> results;
}
