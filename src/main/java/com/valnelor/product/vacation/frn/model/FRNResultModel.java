/*
 * Holds one search result's fields as public members set by Gson. Price sums are ints, while parts
 * such as taxPrice and priceReduce are kept as text.
 */
package com.valnelor.product.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tour in a search result, read with Gson from the "results" array of the search answer.
 * Prices are whole dollars; fullStatus is "NONE" (open), "TEMPFULL" or closed.
 */
public class FRNResultModel implements Serializable {
    public String pfProdNo;
    public String pfGProdNo;
    public String vendNo;
    public String saleDt;
    public String prodNm;
    public String imgUrl;
    public String remark;
    public String mark;          // e.g. the number of travel days
    public String greyDesc;
    public String statusDesc;
    public String fullStatus;
    public int sumPrice;
    public int originalPrice;
    public String pricePrefix;
    public String taxPrice;
    public String appOnly;
    public String priceReduce;
    /**
     * Null when the answer has no tags, since no default list is set.
     */
    public ArrayList<String> sellTags;
}
