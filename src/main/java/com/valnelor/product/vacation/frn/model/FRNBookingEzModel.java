/*
 * Adds the ez tour's order fields to the shared contact fields as public mutable members, which
 * screens write and read directly.
 */
package com.valnelor.product.vacation.frn.model;

import com.valnelor.product.vacation.common.model.VacationBookingModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order data of a self-operated (ez) tour, filled by the confirm screen and sent by the contact
 * screen.
 */
public class FRNBookingEzModel extends VacationBookingModel {
    public ArrayList<HashMap> orderCustomers; // 儲存旅客

    public String related;
    /**
     * Starts as an empty string rather than null, unlike the other strings here.
     */
    public String bookCont = ""; //床型需求

    public String prodNo;
    public String prodNm;
    public String depDate;
    public String backDate;
    public String origin;
    public String dest;
    public String ptkGroupNo;
    public String htlCrowdNo;
    /**
     * totalPrice and productPrice are separate ints, and no link between them is enforced here.
     */
    public int totalPrice;
    public int productPrice;
    public HashMap discountInfo;
}
