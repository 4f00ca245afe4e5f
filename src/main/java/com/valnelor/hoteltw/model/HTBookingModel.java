/*
 * A plain Serializable holder that the booking form fills and passes along whole. Every field is
 * public and read or written directly. rooms starts as an empty list, so entries can be appended
 * without a null check.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 國內訂房訂購資料: how the buyer is contacted, how the documents are taken (mail or store), the
 * receipt title, the travel card choice, the remark and the booked rooms.
 */
public class HTBookingModel implements Serializable {

    //JSON監看字串
    public String related;
    public String takeType;
    public String takeStore;
    public String postZipCode;
    public String postAddr;
    public String companyName;
    public String companyId;
    public String zipCode;
    public String address;
    public String travelCard;
    public String remark;
    /**
     * Each entry is an untyped map, so its keys and value types are not checked when read.
     */
    public ArrayList<HashMap> rooms = new ArrayList<>();
}
