/*
 * Gson fills one of these from each entry of the search response's "go" or "back" array. It is
 * Serializable, so it can travel in the flight map under goFlight and backFlight.
 */
package com.valnelor.flighttw.fltwobj;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 國內機票搜尋結果: one trip, flown or flown and sailed (boolBoatTranport). listIndex holds the
 * lowest total of each fare kind (adult, discount, offpeak, resident, residentOffpeak); each
 * group map holds "qty" and "item", the group's ticket types by key (maps of type, price, tag,
 * name, titleName, note).
 */
public class FLTwResultsListModel implements Serializable {

    public String from;
    public String fromName;
    public String toName;
    public String travelStartTime;
    public String travelEndTime;

    public String airLine;
    public String airName;
    public String airTitleName;
    /**
     * Sent as goFlight or backFlight in the booking request.
     */
    public String airNo;
    public String airFrom;
    public String airTo;
    public String airFromName;
    public String airToName;
    public String airDepTime;
    public String airArrTime;

    public boolean boolBoatTranport;
    public String boatFrom;
    public String boatFromName;
    public String boatToName;
    public String boatNo;
    public String boatDepTime;
    public String boatArrTime;

    public HashMap<String, String> listIndex = new HashMap<>();
    public int groupNum;
    public HashMap<String, Object> groupNormal;
    public HashMap<String, Object> groupDiscount;
    public HashMap<String, Object> groupOffpeak;
    public HashMap<String, Object> groupResidentOffpeak;

    /**
     * FLTwResultsActivity sets this after parsing, to the one FLTwLoadJson shared by all results
     * of a search, so each item can turn ticket codes into names.
     */
    public FLTwLoadJson flJson;
}
