/*
 * Holds the search conditions the two tabs edit and lets screens copy, test and compare them. The
 * copy constructor makes a separate copy of every list and array, isDateFilterEmpty and
 * isFilterEmpty test each tab, and isFilterSame compares every field so a screen can tell whether
 * the conditions changed. Strings use null or empty to mean no condition.
 */
package com.valnelor.product.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * The filter a vacation result list is searched with, as the date tab and the filter tab fill it:
 * dates (yyyyMMdd, null for no limit), chosen travel-day and airline positions, weekdays, the
 * availability and group-status switches, chosen sight names and the price range values.
 */
public class VacationFilterModel implements Serializable {
    public String checkin;
    public String checkout;
    public ArrayList<Integer> travelDay = new ArrayList<>();
    /** One flag per weekday, Monday first. */
    public boolean[] dayOfWeek = {false, false, false, false, false, false, false};
    /**
     * The switch counts as on only for the exact text "true"; isDateFilterEmpty reads any other
     * value as off.
     */
    public String availableOnly = "";
    public String grpStatus = "";
    public ArrayList<Integer> airline = new ArrayList<>();
    public ArrayList<String> sightChosens = new ArrayList<>();
    public String priceRange = "";

    public VacationFilterModel() {
    }

    public VacationFilterModel(VacationFilterModel other) {
        // A null source leaves every field at its default, so new VacationFilterModel(null) equals
        // a fresh filter.
        if (other == null) {
            return;
        }
        checkin = other.checkin;
        checkout = other.checkout;
        travelDay = new ArrayList<>(other.travelDay);
        // Copying the array keeps weekday edits on the copy from changing the source.
        dayOfWeek = Arrays.copyOf(other.dayOfWeek, other.dayOfWeek.length);
        availableOnly = other.availableOnly;
        grpStatus = other.grpStatus;
        airline = new ArrayList<>(other.airline);
        sightChosens = new ArrayList<>(other.sightChosens);
        priceRange = other.priceRange;
    }

    /**
     * True when the date tab holds no condition: no dates, travel days or weekdays, and neither
     * switch on.
     */
    public boolean isDateFilterEmpty() {
        // A date counts as set only when non-empty, so a date of "" is the same as null here.
        if (!isBlank(checkin) || !isBlank(checkout) || !travelDay.isEmpty()) {
            return false;
        }
        for (boolean day : dayOfWeek) {
            if (day) {
                return false;
            }
        }
        // grpStatus counts when it is non-empty, but availableOnly counts only when it is "true".
        return !"true".equals(availableOnly) && isBlank(grpStatus);
    }

    /**
     * True when the filter tab holds no condition: no airline, sight or price range.
     */
    public boolean isFilterEmpty() {
        return airline.isEmpty() && sightChosens.isEmpty() && isBlank(priceRange);
    }

    /**
     * True when both models would search with the same conditions.
     */
    public boolean isFilterSame(VacationFilterModel other) {
        // Compares values, not emptiness: checkin null and "" count as different here, though
        // isDateFilterEmpty treats both as no date. Lists compare in order, so the same airlines
        // picked in another order are not the same.
        return other != null
                && Objects.equals(checkin, other.checkin)
                && Objects.equals(checkout, other.checkout)
                && travelDay.equals(other.travelDay)
                && Arrays.equals(dayOfWeek, other.dayOfWeek)
                && Objects.equals(availableOnly, other.availableOnly)
                && Objects.equals(grpStatus, other.grpStatus)
                && airline.equals(other.airline)
                && sightChosens.equals(other.sightChosens)
                && Objects.equals(priceRange, other.priceRange);
    }

    /**
     * Only null and the empty string count as blank; a single space does not.
     */
    protected static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }
}
