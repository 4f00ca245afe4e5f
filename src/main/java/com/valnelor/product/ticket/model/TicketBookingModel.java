package com.valnelor.product.ticket.model;

import com.valnelor.tool.event.ECommerceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The booking handed from the product page to the order form: the contact and pickup fields of the
 * older ticket booking, plus the chosen plans, the order selection, the total amount and quantity,
 * and the tracking data.
 */
public class TicketBookingModel extends com.valnelor.ticket.model.TicketBookingModel implements Serializable {

    /** The chosen plans keyed by itemNo. */
    public HashMap<String, TicketChosenProject> chosenProjectsMap;
    /** The plans that were chosen, without their detail texts. */
    public ArrayList<TicketProdModel.Project> projectList;
    /** The selection sent with the order as "selectedInfo". */
    public HashMap<String, Object> checkOrderMap;
    public ECommerceModel eCommerceModel;
    public int amount;
    public int totalQty;
}
