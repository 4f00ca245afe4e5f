/*
 * Plain field holder that Gson fills from the flights answer and that the ticket table hands back.
 * The return fields stay null or 0 on a one-way fare, and the list tells the two apart by
 * returnSeqNo being null. The displayed price is oneManFare plus totalTax.
 */
package com.valnelor.flight.model;

import java.io.Serializable;

/**
 * 國際機票搜尋結果: one fare (its keys, the fare per person and the tax, the airline) with its
 * outbound leg and, for a round trip, its return leg. Times are "HH:mm"; flight times are minutes.
 */
public class FLResultsListModel implements Serializable {

    public long id;
    public String totalKey;
    public String totalSeqNo;
    public int oneManFare;
    public int totalTax;
    public String airline;

    public String goSeqNo;
    public String goDepAirport;
    public String goArrAirport;
    public String goDepTime;
    public String goArrTime;
    public int goFlightTime;
    public String goStops;

    public String returnSeqNo;
    public String returnDepAirport;
    public String returnArrAirport;
    public String returnDepTime;
    public String returnArrTime;
    public int returnFlightTime;
    public String returnStops;
}
