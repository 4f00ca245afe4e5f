/*
 * Extends the vacation filter with two lists of chosen positions. The copy constructor copies them
 * and the empty and sameness checks count them, so group-tour searches compare all their
 * conditions.
 */
package com.valnelor.product.vacation.frn.model;

import java.util.ArrayList;

/**
 * The group-tour filter: the vacation filter plus the chosen tour subtype and cruise line
 * positions.
 */
public class FRNFilterModel extends VacationFilterModel {
    public ArrayList<Integer> subtype = new ArrayList<>();
    public ArrayList<Integer> cruise = new ArrayList<>();

    public FRNFilterModel() {
    }

    public FRNFilterModel(FRNFilterModel other) {
        super(other);
        // A null source leaves both lists empty, matching the base constructor.
        if (other != null) {
            subtype = new ArrayList<>(other.subtype);
            cruise = new ArrayList<>(other.cruise);
        }
    }

    @Override
    public boolean isFilterEmpty() {
        return super.isFilterEmpty() && subtype.isEmpty() && cruise.isEmpty();
    }

    @Override
    public boolean isFilterSame(VacationFilterModel other) {
        // A filter of any other class is never the same, even when its base fields are equal; the
        // cast below relies on this check.
        if (!(other instanceof FRNFilterModel) || !super.isFilterSame(other)) {
            return false;
        }
        FRNFilterModel model = (FRNFilterModel) other;
        // List equality depends on order, so picks [2, 0] and [0, 2] count as different.
        return subtype.equals(model.subtype) && cruise.equals(model.cruise);
    }
}
