package com.valnelor.hotelfrn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain holder of booking form fields; every field is public and unset until filled, so any of
 * them may be null when read.
 */
public class HTFBookingModel implements Serializable {

    //userInfo
    public ArrayList<HashMap> orderCusts;
    public String remark;
    public String extra;
    //companyInfo
    public String companyId;
    public String companyName;
    public String address;
    public String zipCode;
    //recipeInfo
    public String recipeName;
    public String recipeTel;
    public String recipeEmail;
    //prodInfo
    public String hotelId;
    /**
     * Room count is kept as text, so callers must parse it before using it as a number.
     */
    public String roomQty;
    public String checkIn;
    public String checkOut;
    public String related;


}
