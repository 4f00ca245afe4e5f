package com.valnelor.product.vacation.fxh.model;

import com.valnelor.product.flightcommon.model.BookingModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order fields for a flight-plus-hotel booking; orderType defaults to MOBILE and luggagePrice to
 * zero until set.
 */
public class FHBookingModel extends BookingModel {

    public String orderType = "MOBILE";
    public int luggagePrice = 0;

    public HashMap orderReceipt;

    public String prodNo;
    public String prodName;
    public String summaryKey;
    public int adultQty;
    public int roomQty;
    public String flightGds;
    public int totalFare;
    public String roomKey;
    public String discountCode;
    /**
     * Typed list of integers, while orderReceipt and mobileInfo are raw maps.
     */
    public ArrayList<Integer> referSection;
    public int recSeqNo;
    public HashMap mobileInfo;

    public int totalFavourableFare;
    public String systemRemark;
    public String hotelCheckIn;
    public int guessCounts;




}
