package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain mutable holder for the booking form; every field is public and nothing is checked here, so
 * callers must fill and validate it themselves.
 */
public class TWBookingModel implements Serializable{
	public String recipeName;
	public String recipeTel;
	public ArrayList<HashMap> pkgtwOrderCustomerList;
	public ArrayList<HashMap> pkgtwOrderTrafficInfoList;
	public String takeType;
	public String takeStore;
	public String companyId;
	public String companyName;
	public String servicePlace;
	public String zipCode;
	public String address;
	public String appointmentTime;
	public String postZipCode;
	public String postAddr;
	public String travelCard;
	public String remark;
	public String htlCrowdNo;
	public boolean isHaveTripContact;
	public String recipeEmail;
	public String depDate;
	public String prodNo;
	public String prodNm;
	public String discountStr;
	public String related;
	public String eventProdNo;
	public String backDate;
	public int totalPrice;
	public int productPrice;
	public boolean isPf;
	public String origin;
	public String dest;
	public String ltype;
	// HSR package trips: the HSR legs, the product id, the room need and the travellers.
	public boolean isHsrVact;
	public ArrayList<HashMap> hsrInfo;
	public String productId;
	public ArrayList needRoomIsN;
	public ArrayList needRoomIsY;
	public String hsrDeaprtureDate;
	public String hsrReturnDate;
	public ArrayList customerList;
	public ArrayList travelerInfo;
}
