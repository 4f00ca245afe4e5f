package com.valnelor.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's chosen filter values. Null prices mean no bound has been set.
 */
public class FRNFilterModel implements Serializable{
    public Integer minPrice;
    public Integer maxPrice;
    public ArrayList<Integer> travelDay = new ArrayList<>();
    public ArrayList<Integer> airline = new ArrayList<>();
    /**
     * Holds seven flags, one per weekday, and all start unselected.
     */
    public boolean[] dayOfWeek = {false, false, false, false, false, false, false};
}
