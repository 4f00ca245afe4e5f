/*
 * Adds a platform tour's order fields to the shared contact fields. Product and date details come
 * from the confirm screen, then the traveler-to-ticket, room and document mappings and the receipt
 * address are added. All members are public and start null or 0.
 */
package com.valnelor.product.vacation.frn.model;

import com.valnelor.product.vacation.common.model.VacationBookingModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order data of a platform (vendor) tour: filled by the confirm screen, completed with the
 * travelers, rooms and receipt address on the contact screen.
 */
public class FRNBookingModel extends VacationBookingModel {
    public String vendNo; //廠商代碼
    /**
     * Defaults to 0 until the confirm screen sets it.
     */
    public int orderNum;
    public String pfProdNo;
    public String pfGProdNo;
    public String prodNm;
    public String depDate;
    public String retDate;
    public String origin;
    public String dest;
    public int totalPrice;
    public HashMap discountInfo;

    //客戶基本資料
    public ArrayList<HashMap> persionTicket; //旅客和機票對應資料
    /**
     * Unlike the other two lists, room is typed to string-to-string maps.
     */
    public ArrayList<HashMap<String, String>> room; //旅客和房間對應資料
    public ArrayList<HashMap> pass; //旅客與證件類別選擇資料

    public String related;
    //收件資訊
    public String zipCode; //郵遞區號
    public String address; //地址
    public String servicePlace; //歐陸專車上車地點
}
