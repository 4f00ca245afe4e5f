package com.valnelor.tool.common;

import java.util.Date;

public class StaticAllValue {

	//公用的靜態值建置
	public static String getRequestParameter(String i_one, String i_other){
		 // "ALL" means no filter and yields "". Otherwise the two values are joined, for example
		 // "A" and "B" give "AB". i_other must not be null.
		 String code = ""; 
		//若等於ALL則回傳空字串
		 if(!i_other.equals("ALL"))//輸入有指定其他項目
			 code =i_one + i_other;
		 return code;
	}
	
	public final static int INBOUND = 0;
	public final static int OUTBOUND = 1;
	
	public final static int FOREIGN = 1;
	public final static int TAIWAN = 0;
	
	/**
	 * Several constants share values (SINGLE and CAR are 1, WALK and THIRD are 2), so they only
	 * stay distinct within their own group.
	 */
	public final static int SINGLE = 1;
	public final static int CAR = 1;
	public final static int WALK = 2;
	public final static int SEARCH = 3;	
	public final static int THIRD = 2;	
	
	public final static int ONE_WAY = 10;
	public final static int ROUND_TRIP = 11;
	public final static int THIRD_POINT = 12;	
	/**
	 * Leg codes extend their trip code with a digit, so ROUND_TRIP 11 gives 110 and 111.
	 */
	public final static int ROUND_TRIP_ONE = 110;
	public final static int ROUND_TRIP_TWO = 111;	
	public final static int THIRD_POINT_ONE = 120;
	public final static int THIRD_POINT_TWO = 121;
	
	/**
	 * Mutable static state shared across screens. It is lost if the process is killed.
	 */
	public static double localLat;
	public static double localLng;
	
	public final static int HOTEL_FRN_LOGO = 4;
	public final static int HOTEL_LOGO = 1;
	public final static int TW_LOGO = 5;
	public final static int TKT_LOGO = 7;
	public final static int PASS_LOGO = 3;
	public final static int FLIGHT_LOGO = 2;
	public final static int TWFLIGHT_LOGO = 8;
	public final static int UCAR_LOGO = 6;
	
	public final static int EXLIST = 4;
	
	public final static String SEARCH_DATE = "searchDateInfo";
	
	public static Date selectStartDate;
	public static Date selectEndDate;
}
