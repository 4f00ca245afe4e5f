package com.valnelor.apiclient;

import java.net.URLEncoder;

/**
 * Foreign vacation endpoints; getListResults also keeps the full URL of its last call.
 */
public class RestVacationFrnServiceAPI extends RestApiHandler {
	
	/**
	 * Set only by getListResults; null until that method has run once.
	 */
	private String listResultUrl;

	/**取得商品明細
	 * @param pfProdNo String
	 */
	public String getVacationFrnDetail(String pfProdNo, String vendNo, String saleDt) {
		
		// Nulls become empty strings so the equals checks below cannot throw.
		if(pfProdNo==null){
			pfProdNo = "";
		}
		if(vendNo==null){
			vendNo = "";
		}
		if(saleDt==null){
			saleDt = "";
		}
		String endPoint = "";
		// Picks one of three routes: no vendor and no date, date only, or vendor present, which
		// ignores saleDt.
		if(vendNo.equals("") && saleDt.equals("")){
			
			endPoint = "/vacation/frn/ezdetail/" + pfProdNo + "?key=" + "YOUR_API_KEY";
		}else if(vendNo.equals("") && !saleDt.equals("")){
			endPoint = "/vacation/frn/ezdetail/" + pfProdNo  + "/" + saleDt + "?key=" + "YOUR_API_KEY";
		}else{
			// With a vendor the route is "/detail/vendNo/pfProdNo"; an empty pfProdNo still leaves
			// the double slash.
			endPoint = "/vacation/frn/detail/" + vendNo + "/" + pfProdNo + "?key=" + "YOUR_API_KEY";
		}
		
		return endPoint;
	}	
	
	/**取得搜尋結果
	 * @param travelCity String
	 * @param line String
	 * @param country String
	 * @param dateFrom String
	 * @param dateTo String
	 * @param availableOnly String
	 * @param orderBy String
	 * @param grpStatus String
	 * @param travelDayRanges String
	 * @param priceRange String
	 * @param airlines String
	 * @param dayOfWeeks String
	 * @param basePrice String
	 */
	public String getListResults(String travelCity, String line, String country, String dateFrom,
			String dateTo, String availableOnly, String orderBy, String grpStatus, 
			String travelDayRanges, String priceRange, String airlines,
			String dayOfWeeks, String basePrice){
		
		
		// orderBy is always sent ascending, e.g. "price" becomes "rankBy=price:ASC".
		String endPoint = "/vacation/frn/travels/" + travelCity + "/" + line + "/" + country + "?key=" + "YOUR_API_KEY" +
				"&dateFrom=" + dateFrom + "&dateTo=" + dateTo + 
				"&availableOnly=" + availableOnly + "&rankBy=" + orderBy + ":ASC";
		
		// These filter arguments must not be null, since equals is called on them directly.
		if(!travelDayRanges.equals("")){
			endPoint = endPoint + "&travelDayRanges=" +travelDayRanges;
		}
		
		if(!priceRange.equals("")){
			String priceRangetmp = priceRange;
			try {
				// Only priceRange is URL-encoded; if encoding fails the raw value is used.
				priceRangetmp  = URLEncoder.encode(priceRange, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			endPoint = endPoint + "&priceRange=" + priceRangetmp;
		}
		
		if(!airlines.equals("")){
			endPoint = endPoint + "&airlines=" +airlines;
		}
		
		if(!dayOfWeeks.equals("")){
			endPoint = endPoint + "&dayOfWeeks=" +dayOfWeeks;
		}
		
		if(!basePrice.equals("")){
			// The query name is lowercase "baseprice" although the parameter is basePrice.
			endPoint = endPoint + "&baseprice=" +basePrice;
		}
		
		// The equals check runs first, so a null grpStatus passes it and is then rejected by the
		// null test.
		if(!("".equals(grpStatus)) && grpStatus != null){
			endPoint = endPoint + "&grpStatus=" +grpStatus;		
		}
					
		// Stores the absolute URL for getListResultUrl; the returned value stays relative.
		listResultUrl = "https://m.booking-site.example/api/1" + endPoint;
		
		return endPoint;
	}	
	
	public String getListResultUrl(){
		return listResultUrl;
	}
	

		
	//航線與旅遊地的選項物件
	public String getLineOptions(){
		String endPoint = "/vacation/frn/line_options?key=" + "YOUR_API_KEY";
		return endPoint;

	}

	
	//航線與旅遊地的選項物件
	public String getTravelOptions(){
		String endPoint = "/vacation/frn/travel_options?key=" + "YOUR_API_KEY";
		return endPoint;

	}
	
	//旅客資訊
	public String getTraveler(String pfProdNo,String vendNo) {
		String endPoint = "/vacation/frn/traveler/" + vendNo + "/" + pfProdNo + "?key=" + "YOUR_API_KEY";
		return endPoint;
	}
	
	//住宿資訊
	public String getTrafficHotel(String pfProdNo,String dptDay) {
		String endPoint = "/vacation/frn/eztraveler/" + pfProdNo + "/" + dptDay + "?key=" + "YOUR_API_KEY";
		return endPoint;
	}
	
	//旅客房型
	public String getEzRooms(String pfProdNo, String dptDay,int row) {

		String endPoint = "/vacation/frn/rooms/" + pfProdNo + "/" + dptDay + "/" + row + "?key=" + "YOUR_API_KEY";
		return endPoint;
	}
	
	//特惠訊息
	public String getDiscount(String pfProdNo,String dptDay) {

		// Unlike the other detail calls, this path has no key parameter.
		String endPoint = "/vacation/frn/room_discount/" + pfProdNo + "/" + dptDay ;
		return endPoint;
	}
	
	//取的明細資訊
	public String getFrnExpense(String pfProdNo,String dptDay) {

		String endPoint = "/vacation/frn/expense/" + pfProdNo + "/" + dptDay + "?key=" + "YOUR_API_KEY";
		return endPoint;
	}
	
	//國外遊最終訂購單
	public String booking() {

		String endPoint = "/vacation/frn/booking";
		return endPoint;
	}
	
	//國外遊客訂單
	public String ezBooking() {

		String endPoint = "/vacation/frn/ezbooking";
		return endPoint;
	}
	
	
	
}
