/*
 * Extends the tour filter answer with hotel areas and two emptiness checks that decide whether
 * there is anything to offer.
 */
package com.valnelor.product.vacation.frt.model;

import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;

import java.util.ArrayList;

/**
 * The filter options a flight+hotel search answers with: the tour filter options plus the hotel
 * areas (shown by name, sent by code).
 */
public class FRTFilterDataModel extends FRNFilterDataModel {
    public ArrayList<SingleItem> htlArea = new ArrayList<>();

    /** True when the answer offers nothing for the date tab: no travel-day or weekday choice. */
    public boolean isDateFilterEmpty() {
        // travelDays and weekend are inherited; a null list counts as empty, so a null list with
        // weekend false gives true.
        return (travelDays == null || travelDays.isEmpty()) && !weekend;
    }

    @Override
    public boolean isFilterEmpty() {
        // Empty only when the parent has nothing and the hotel-area list is null or empty.
        return super.isFilterEmpty() && (htlArea == null || htlArea.isEmpty());
    }
}
