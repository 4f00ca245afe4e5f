package com.valnelor.product.vacation.fxh.model;

import com.valnelor.product.flightcommon.model.detailinfo.Detail;
import com.valnelor.product.flightcommon.model.detailinfo.Fare;
import com.valnelor.product.flightcommon.model.detailinfo.MiniRule;
import com.valnelor.product.flightcommon.model.detailinfo.Refer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serializable, but the nested classes are inner classes, so serializing one also writes its
 * enclosing OrderData.
 */
public class OrderData implements Serializable{

    public boolean isPartial;
    public boolean isAirportHotelSameCity;
    public String summaryKey;
    public String city;
    public ArrayList<Remark> remarkList;
    public HashMap<String,String> airlineData;
    public HashMap<String,String> airportData;
    public String flightAndHotelCancelDesc;
    public HashMap<String,Object> discountParam;
    public String arrAirport;
    public String arrAirportName;

    /**
     * Passenger counts per age group, kept separately from the hotel guestCounts.
     */
    public int adult;
    public int child;
    public int infant;

    public String rtnDate;
    public String depDate;

    public Flight flight;
    public Hotel hotel;
    public Pkg pkg;
    public FlightDetail flightDetail;
    public DataLayer dataLayer;



    public class Flight implements Serializable{
        public String prodName;
        public int extraPay;
        /**
         * Day offsets for arrivals that fall on a later calendar day.
         */
        public int rtnDateCrossDay;
        public int depDateCrossDay;
        public int count;
    }
    public class Hotel implements Serializable{
        public String prodName;
        public String hotelName;
        public String checkIn;
        public String checkOut;
        public String checkInTime;
        public String addBedType;
        public int stayNight;
        public int extraPay;
        public int guestCounts;
        public int count;
    }
    public class Pkg implements Serializable{
        public String flightRefer;
        public String chooseRoomKey;
        public int lowPrice;
    }

    /**
     * Fare lists and rules use the shared flightcommon detail models, which must also be
     * serializable for this object to serialize.
     */
    public class FlightDetail implements Serializable{
        public int seqNo;
        public String flightGds;
        public int totalFare;
        public int totalTax;
        public List<Fare> fares;
        public boolean isLcc;
        public String airline;
        public String mpProdName;
        public MiniRule miniRule;
        public String arrCnCustRemark;
        public boolean arrivalsCn;
        public List<Refer> refer;
        public List<Detail> bagCheckinRule;
    }

    /**
     * Tracking fields kept as strings, except qty.
     */
    public class DataLayer implements  Serializable{
        public String ectype;
        public String ltype;
        public String prodName;
        public String psgNum;
        public String startdate;
        public String enddate;
        public String prodNo;
        public String dest;
        public String origin;
        public int qty;
    }
}
