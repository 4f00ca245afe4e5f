/*
 * Built in FLTwResultsActivity. For a one-way trip getOneWayTickets fills ticketTypes only, and
 * for a round trip it arrives from the ticket dialog. goPassenger then sets flight, prodName,
 * goDate and airline before the model goes to FLTwPassengerActivity as "data".
 */
package com.valnelor.flighttw.fltwobj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 國內機票票種組合: the flight and product chosen, the departure date (yyyy-MM-dd), the airlines,
 * one TicketTypes per passenger (the outbound ticket and the return types that may go with it)
 * and the return ticket types with the number of each that was bought.
 */
public class FLTwTicketModel implements Serializable {

    public HashMap<String, Object> flight;
    public String prodName;
    public String goDate;
    public ArrayList<String> airline = new ArrayList<>();
    public ArrayList<TicketTypes> ticketTypes = new ArrayList<>();
    /**
     * Stays empty for a one-way trip, because getOneWayTickets adds nothing here.
     */
    public ArrayList<GoBackTicketTypes> backTicketTypes = new ArrayList<>();

    /**
     * One passenger's tickets: go holds the outbound ticket's "tag" and "type"; backOpts the
     * indices in backTicketTypes of the return types the passenger may take (null when one way).
     */
    public static class TicketTypes implements Serializable {
        public HashMap<String, String> go = new HashMap<>();
        public ArrayList<Integer> backOpts;
    }

    /**
     * A ticket type (tag: the category, type: the fare code) and how many were bought.
     */
    public static class GoBackTicketTypes implements Serializable {
        public String tag;
        public String type;
        public int qty;
    }
}
