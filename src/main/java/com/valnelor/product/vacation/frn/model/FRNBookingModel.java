package com.valnelor.product.vacation.frn.model;

import com.valnelor.product.vacation.common.model.VacationBookingModel;

import java.util.HashMap;

/**
 * Order data of a platform (vendor) tour, filled by the confirm screen.
 */
public class FRNBookingModel extends VacationBookingModel {
    public String vendNo; //廠商代碼
    public String pfProdNo;
    public String pfGProdNo;
    public String prodNm;
    public String depDate;
    public String retDate;
    public String origin;
    public String dest;
    public int totalPrice;
    public HashMap discountInfo;
}
