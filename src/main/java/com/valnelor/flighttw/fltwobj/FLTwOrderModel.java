/*
 * Built by FLTwResultsActivity.goPassenger and carried in the flight map under "orderModel". It is
 * Serializable, so it can go into the Bundle for FLTwOrderInfoFragment.
 */
package com.valnelor.flighttw.fltwobj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 國內機票訂單: the route, one way (10) or round trip (11), the dates, the legs of each way (maps
 * of fromName, toName, fromTime, toTime, boatName, boatNo) and the total price.
 */
public class FLTwOrderModel implements Serializable {

    public int airType;
    public String airTypeName;
    public String goDepLoc;
    public String goArrLoc;
    public Date goDepTime;
    public Date goArrTime;
    public ArrayList<Map<String, String>> goInfo = new ArrayList<>();
    public ArrayList<Map<String, String>> backInfo = new ArrayList<>();
    /**
     * The sum of price × num over both ticket lists.
     */
    public int totalprice;
}
