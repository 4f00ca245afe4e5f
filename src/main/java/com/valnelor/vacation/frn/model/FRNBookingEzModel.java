package com.valnelor.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain serializable holder for an order's traveller, recipient and sales data. Every field is
 * public and mutable, and none has a default except htlCrowdNo, which starts at 0.
 */
public class FRNBookingEzModel implements Serializable {
    /**
     * Raw HashMap entries carry no key or value typing, so readers must know the keys and cast the
     * values themselves.
     */
    public ArrayList<HashMap> orderCustomers; // 儲存旅客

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
    public String servicePlace;

    //業務訂購資訊
    public String ptkGroupNo; //業務代碼
    public String bookCont; //訂約金額
    public String depDate;
    public String prodNo;
    public String prodNm;
    public int htlCrowdNo;

    public String discountStr;
}
