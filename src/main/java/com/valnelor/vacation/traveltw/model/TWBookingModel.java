package com.valnelor.vacation.traveltw.model;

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
	public int htlCrowdNo;
	public boolean isHaveTripContact;
	public String recipeEmail;
	public String depDate;
	public String prodNo;
	public String prodNm;
	public String discountStr;
	public String related;
}
