/*
 * Dates and totalprice are kept as text. rooms starts empty and each entry is an untyped map, so
 * the listed keys are a convention that writers and readers must both keep.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 國內訂房訂單: the hotel, the stay (yyyyMMdd) and the chosen rooms, handed from the product page
 * to the order confirm and contact screens. Each room map holds roomCd, roomName, orderQty,
 * perPrice, price, isWait, bedType, breakfast, breakfastQty, projName, cancelRule and
 * sendAddressYn.
 */
public class HTOrderModel implements Serializable {

    //JSON監看字串
    public String hotelCode;
    public String hotelName;
    public String checkin;
    public String checkout;
    public String totalprice;
    public ArrayList<HashMap> rooms = new ArrayList<>();
}
