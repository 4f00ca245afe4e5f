/*
 * Holds the order form as the server lays it out. The per-plan forms are looked up by prodNo and
 * then by itemNo. Each ProjectDynamic splits its DynamicUnit templates into fields repeated per
 * passenger and fields asked once. The order list holds fields asked once for the whole order.
 */
package com.valnelor.product.ticket.model;

import com.valnelor.tool.dialog.model.ListDialogModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order form of a ticket product: the passenger and order fields per product and plan, the
 * order-level fields, the pickup stores, the remark hint, the notice page and the discount
 * context sent to the coupon check.
 */
public class TicketOrderFormModel implements Serializable {

    /** prodNo to itemNo to that plan's form. */
    public HashMap<String, HashMap<String, ProjectDynamic>> item;
    /** Fields asked once per order. */
    public ArrayList<DynamicUnit> order;
    /**
     * The pickup stores, ready to show in a list dialog.
     */
    public ArrayList<ListDialogModel> stores;
    public String remarkDesc;
    /** URL of the order notice. */
    public String odInfo;
    /**
     * Sent back as it is for the coupon check, so its keys are left to the server.
     */
    public HashMap<String, Object> discount;

    /** The form of one plan: fields per passenger, fields once per plan, and whether any is required. */
    public static class ProjectDynamic implements Serializable {
        /**
         * Lets the form know whether any field of the plan must be filled without walking both
         * lists.
         */
        public boolean hasRequired;
        public ArrayList<DynamicUnit> tktPart_passenger;
        public ArrayList<DynamicUnit> tktPart;
    }
}
