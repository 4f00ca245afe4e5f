package com.valnelor.hotelfrn.model;

import java.io.Serializable;

public class HTFHotelFilterModel implements Serializable {

    //JSON監看字串
    public String hotelName = "";
    public String budget = "";
    public String customBudgetMin = "";
    public String customBudgetMax = "";
    public String star = "";
    public String rating = "";

    //比較方法
    public boolean equals(HTFHotelFilterModel hotelFilterModel) {
        // Fields start as empty strings, but a field later set to null here throws
        // NullPointerException.
        if (hotelName.equals(hotelFilterModel.hotelName) && budget.equals(hotelFilterModel.budget) &&
                customBudgetMin.equals(hotelFilterModel.customBudgetMin) &&
                customBudgetMax.equals(hotelFilterModel.customBudgetMax) &&
                star.equals(hotelFilterModel.star) && rating.equals(hotelFilterModel.rating)) {
            return true;
        } else {
            return false;
        }
    }

}
