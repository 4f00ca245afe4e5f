package com.valnelor.product.vacation.fxh.model;

import java.io.Serializable;

/**
 * Serializable so luggage options can be passed in an Intent or Bundle.
 */
public class LuggageModel implements Serializable {
    public int seqNo;
    public int weight;
    public String description;
    public int price;
}
