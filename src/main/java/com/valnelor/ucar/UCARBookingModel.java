package com.valnelor.ucar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable booking payload; HashMap lists must hold serializable values for the object to pass
 * through intents.
 */
public class UCARBookingModel implements Serializable {

    public String related;//相關人
    public String recipeName;//收件人姓名
    public String recipeTel;//收件人電話
    public String recipeEmail;//收件人Email
    public String takeStore;//取車點
    public String prodNm;//商品名稱
    public String fromCity;//還車點
    public String takeType;//宅配寄送
    public String zipCode;//郵遞區號
    public String postAddr;//寄送地址
    public String postZipCode;//收件人郵遞區號
    public String address;//寄送地址
    public String depDate;//取車日期
    public String remark;//其他事項
    public String companyId;//分公司代號
    public String companyName;//分公司名稱
    public ArrayList<HashMap> orderCustomers; //申請訪客訂單用
    //ucar list
    public ArrayList<HashMap> uCarProducts;
    //ticket list
    public ArrayList<HashMap> ticketProducts;
    //訂單資訊 uuid, timestamp
    public String uuid;
    /**
     * Goes with uuid as the order timestamp; a boxed Long, so it may be null.
     */
    public Long time;
    public String travelCard;
}
