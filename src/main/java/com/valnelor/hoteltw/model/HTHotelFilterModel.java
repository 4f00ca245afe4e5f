/*
 * Serializable filter state whose defaults (0, 40, 0 and every flag false) mean no filtering. Each
 * boolean array keeps one flag per option, in a fixed order.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;

/**
 * 國內訂房篩選條件: the price range in steps of 250 (0..40, 40 meaning no upper bound), the
 * lowest rating step (0 = none, n = 4.5 + n*0.5), the hotel name, and the picked room types
 * (5), stars (5), styles (7) and facilities (10).
 */
public class HTHotelFilterModel implements Serializable {

    //JSON監看字串
    public Integer minPrice = 0;
    /**
     * Example: minPrice 2 and maxPrice 8 cover 500 to 2000.
     */
    public Integer maxPrice = 40;
    public Integer rating = 0;
    public String htlName;
    public boolean[] roomType = new boolean[5];
    public boolean[] star = new boolean[5];
    public boolean[] style = new boolean[7];
    public boolean[] facility = new boolean[10];
}
