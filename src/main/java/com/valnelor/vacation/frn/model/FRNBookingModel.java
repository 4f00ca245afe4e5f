package com.valnelor.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable booking form. It pairs travellers with tickets, rooms and document choices, and
 * also holds recipient details.
 */
public class FRNBookingModel implements Serializable{
    public String vendNo; //廠商代碼
    public String pfProdNo;
    public int orderNum;
    public String prodNm;
    public String depDate;
    public String retDate;

    //客戶基本資料
    public ArrayList<HashMap> persionTicket; //旅客和機票對應資料
    /**
     * Unlike the sibling lists, this list is typed as String to String maps.
     */
    public ArrayList<HashMap<String, String>> room; //旅客和房間對應資料
    public ArrayList<HashMap> pass; //旅客與證件類別選擇資料

    //static ValneLorAgent 附帶資訊
    public String companyName; //公司名稱
    public String companyId;   //統一編號
    public String related;
    public String recipeName; //聯絡人
    public String recipeTel; //電話
    public String recipeEmail; //E-mail

    //收件資訊
    public String zipCode; //郵遞區號
    public String address; //地址
    public String remark; //通訊地址備註
    public String servicePlace; //歐陸專車上車地點

}
