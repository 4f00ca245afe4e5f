/*
 * Holds the request the web page passes in, parsed from its JSON.
 */
package com.valnelor.payment.b2ecoupon.model;

import java.io.Serializable;

/**
 * What the web page asks the discount picker for: the product line, the checkout point, and the
 * answers to the discount conditions, sent as they are to the available-discounts API.
 */
public class DiscountInputData implements Serializable {
    private String ltype;
    private String checkPoint;
    /**
     * Typed as Object so the answers keep whatever JSON shape they arrive in, as maps and lists
     * after Gson parsing, and can be sent on unchanged.
     */
    private Object conditionAnswers;

    public String getLtype() {
        return ltype;
    }

    public String getCheckPoint() {
        return checkPoint;
    }

    public Object getConditionAnswers() {
        return conditionAnswers;
    }
}
