/*
 * The int and boolean fields read 0 and false when the answer leaves them out. A room with qty 0
 * and isWait false therefore has nothing left to book or wait for.
 */
package com.valnelor.hoteltw.prodInfo;

import java.io.Serializable;

/**
 * 國內訂房房型: one room type of the hotel detail answer for the searched stay. price is the
 * price of one room for the whole stay; qty is how many rooms can still be booked, and isWait
 * marks a room that can only be put on the waiting list.
 */
public class Room implements Serializable {

    //JSON監看字串
    public String roomCd;
    public String roomName;
    public String img;
    public String bedType;
    public String breakfast;
    public int breakfastQty;
    public String projName;
    public String cancelRule;
    public String sendAddressYn;
    public int price;
    public int qty;
    public boolean isWait;
}
