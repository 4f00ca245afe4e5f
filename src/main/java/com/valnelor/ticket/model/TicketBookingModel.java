package com.valnelor.ticket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Booking details passed between screens as a Serializable; every field is public and may be null
 * unless the caller fills it.
 */
public class TicketBookingModel implements Serializable{

    public String personId;
    public String email;
    public String mobile;
    public String name;
    public String zipCode;
    public String address;
    public String custSeqno;
    public String related;
    public String fromDt;
    public String takeType;
    public String takeStore;
    public String remark;
    public String servicePlace;
    public String companyId;
    public String companyName;
    public String postAddr;
    public String postZipCode;
    public String extra;
    public String prodName;
    public String prodNo;
    /**
     * Untyped maps, so their keys and value types depend on whoever builds the order.
     */
    public ArrayList<HashMap> orderProducts;
    public String nameChnFirst;
    public String nameChnLast;
}
