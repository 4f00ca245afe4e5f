/*
 * Travels as the "booking" extra into FLTwOrderContactActivity, which sends flight, pass and
 * ticketTagList together in one request.
 */
package com.valnelor.flighttw.fltwobj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 國內機票訂購資料: the flight and product, the passengers (one map each) and, by the same index,
 * each passenger's ticket tags (outbound, then return when there is one).
 */
public class FLTwBookingModel implements Serializable {

    public HashMap<String, Object> flight;
    public String prodName;
    public ArrayList<HashMap> pass = new ArrayList<>();
    public ArrayList<ArrayList<String>> ticketTagList = new ArrayList<>();
}
