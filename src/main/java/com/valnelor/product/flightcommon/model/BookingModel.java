package com.valnelor.product.flightcommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable so a booking can be passed whole between screens; every field here must itself be
 * serializable, which holds for String, int, boolean and ArrayList of HashMap.
 */
public class BookingModel implements Serializable {
    public int totalPrice;
    public String remark;

    public String recipeName;
    public String recipeTel;
    public String recipeEmail;

    public ArrayList<HashMap> pass;
    public ArrayList<HashMap> passB2e;
    public String companyName;
    public String companyId;
    public String related;

    public String depDate;
    public String retDate;
    public boolean arrivalsCn=false;
    public boolean isLcc=false;
    public String arrCnCustRemark;

    public String businessType;

}
