/*
 * A plain holder with public fields and no logic. The product page fills the selection part: the
 * chosen plans by itemNo, the plan list, the selection map, the tracking data, amount and
 * totalQty. The order form then writes the contact, pickup, receipt and remark fields into the
 * same object.
 */
package com.valnelor.product.ticket.model;

import com.valnelor.tool.event.ECommerceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The booking handed from the product page to the order form: the chosen plans, the order
 * selection, the total amount and quantity and the tracking data, then the contact, pickup,
 * receipt and remark fields the form fills in.
 */
public class TicketBookingModel implements Serializable {

    public String prodNo;
    public String prodName;
    /** The chosen plans keyed by itemNo. */
    public HashMap<String, TicketChosenProject> chosenProjectsMap;
    /** The plans that were chosen, without their detail texts. */
    public ArrayList<TicketProdModel.Project> projectList;
    /** The selection sent with the order as "selectedInfo". */
    public HashMap<String, Object> checkOrderMap;
    public ECommerceModel eCommerceModel;
    /**
     * amount and totalQty are plain ints that start at 0, so an unset booking reads as free and
     * empty rather than failing.
     */
    public int amount;
    public int totalQty;

    public String name;
    public String mobile;
    public String email;
    public String related;
    public String remark;
    /** NONE, STORE or POST. */
    public String takeType;
    /** The chosen store's name and code. */
    public HashMap takeStore;
    public String postZipCode;
    public String postAddr;
    /**
     * companyId and companyName hold the receipt fields, which stay null until the form fills
     * them.
     */
    public String companyId;
    public String companyName;
}
