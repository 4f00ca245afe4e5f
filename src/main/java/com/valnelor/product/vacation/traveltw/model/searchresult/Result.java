/*
 * Serializable row with public fields: price and travelDay are whole numbers, and the rest are
 * strings or a list of strings.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import java.io.Serializable;
import java.util.ArrayList;

/** One product row of the result list; prodUrl, when set, is the link that opens its page. */
public class Result implements Serializable {
    public String prodNo;
    public String name;
    public String imageUrl;
    public int price;
    public int travelDay;
    public String appOnly;
    public String discountMsg;
    public String promotionMsg;
    public ArrayList<String> trafficTypes;
    public String depDate;
    public String prodUrl;
    public String qsa;
}
