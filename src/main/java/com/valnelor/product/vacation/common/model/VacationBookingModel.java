/*
 * Holds the order screen's contact fields as public, mutable strings with no defaults. Every field
 * stays null until a screen sets it, and subclasses add their own product-line order data.
 */
package com.valnelor.product.vacation.common.model;

import java.io.Serializable;

/**
 * The contact part of a vacation booking that the order screen fills: receipt company, recipient
 * (main contact), emergency contact and the remark. Product lines extend it with their own order
 * data.
 */
public class VacationBookingModel implements Serializable {
    public String companyName; //公司名稱
    public String companyId;   //統一編號

    public String recipeName;  //聯絡人
    public String recipeTel;   //電話
    public String recipeEmail; //E-mail

    public String emgName;     //緊急聯絡人
    public String emgMobile;
    public String emgRelat;

    public String remark;
}
