/*
 * Adds chosen hotel-area positions to the vacation filter, with a copy constructor and emptiness
 * and sameness checks that include them.
 */
package com.valnelor.product.vacation.frt.model;

import com.valnelor.product.vacation.frn.model.VacationFilterModel;

import java.util.ArrayList;

/**
 * The flight+hotel filter: the vacation filter plus the chosen hotel-area positions.
 */
public class FRTFilterModel extends VacationFilterModel {
    public ArrayList<Integer> hotel = new ArrayList<>();

    public FRTFilterModel() {
    }

    public FRTFilterModel(FRTFilterModel other) {
        super(other);
        // If other is null, hotel keeps its new empty list; otherwise the list is copied, so
        // changing one filter's hotels leaves the other's alone.
        if (other != null) {
            hotel = new ArrayList<>(other.hotel);
        }
    }

    @Override
    public boolean isFilterEmpty() {
        return super.isFilterEmpty() && hotel.isEmpty();
    }

    @Override
    public boolean isFilterSame(VacationFilterModel other) {
        // A filter of any other class never matches; list equality also follows order, so [1, 3]
        // and [3, 1] count as different.
        if (!(other instanceof FRTFilterModel) || !super.isFilterSame(other)) {
            return false;
        }
        return hotel.equals(((FRTFilterModel) other).hotel);
    }
}
