/*
 * Builds the relative request paths for the foreign hotel service: keyword lookup, the search
 * list, popular places, hotel detail and booking. Each method only returns a path string, with the
 * key parameter first, and sends nothing itself. Every caller value goes through encode, so a null
 * becomes an empty parameter value and other text is URL-encoded as UTF-8.
 */
package com.valnelor.apiclient;

import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;

import java.net.URLEncoder;

/**
 * Foreign hotel endpoint paths; all carry the key parameter.
 */
public class RestHotelFrnServiceAPI extends RestApiHandler {

	/**
	 * 以關鍵字查詢城市、地標、飯店
	 * @param keywords 關鍵字
	 */
	public String getKeywords(String keywords) {
		String endPoint = "/hotel/frn/keywords?key=" + "YOUR_API_KEY" + "&keywords=" + encode(keywords);
		return endPoint;
	}

	/**
	 * 取得搜尋結果
	 * @param checkin 入住日
	 * @param checkout 退房日
	 * @param place 目的地 (城市、地標或飯店)
	 * @param roomQty 房間數代碼
	 * @param paxTotalNo 總人數
	 * @param status 訂房狀態代碼
	 * @param page 頁數
	 * @param orderBy 排序方式
	 * @param hotelName 飯店名稱
	 * @param budget 預算區間
	 * @param customBudgetMin 自訂預算下限
	 * @param customBudgetMax 自訂預算上限
	 * @param star 星級
	 * @param rating 評分
	 */
	public String getListResults(String checkin, String checkout, HTFSearchPlaceModel place,
			String roomQty, String paxTotalNo, String status, int page, String orderBy,
			String hotelName, String budget, String customBudgetMin, String customBudgetMax,
			String star, String rating) {
		String endPoint = "/hotel/frn/hotels?key=" + "YOUR_API_KEY" + "&checkin=" + encode(checkin) +
				"&checkout=" + encode(checkout);
		// Without a place, the five place parameters are left out entirely; a place with a null
		// field still sends that parameter, empty.
		if (place != null) {
			endPoint = endPoint + "&city=" + encode(place.city) + "&gid=" + encode(place.gid) +
					"&viewcd=" + encode(place.viewcd) + "&prod=" + encode(place.prod) +
					"&country=" + encode(place.country);
		}
		// These parameters are always present, empty when null, so the path always carries the
		// full set. page is an int and is appended as its decimal text; hotelName "Grand Hotel"
		// becomes "Grand+Hotel", because URLEncoder uses form encoding.
		endPoint = endPoint + "&roomQty=" + encode(roomQty) + "&paxTotalNo=" + encode(paxTotalNo) +
				"&status=" + encode(status) + "&page=" + page + "&orderBy=" + encode(orderBy) +
				"&hotelName=" + encode(hotelName) + "&budget=" + encode(budget) +
				"&customBudgetMin=" + encode(customBudgetMin) + "&customBudgetMax=" + encode(customBudgetMax) +
				"&star=" + encode(star) + "&rating=" + encode(rating);
		return endPoint;
	}

	/**
	 * 取得熱門目的地
	 */
	public String getPopularPlaces() {
		String endPoint = "/hotel/frn/places/popular?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * 取得飯店明細與可訂房型
	 * @param hotelId 飯店代碼
	 * @param checkin 入住日 yyyyMMdd
	 * @param checkout 退房日 yyyyMMdd
	 * @param roomQty 房間數
	 */
	public String getHotelDetail(String hotelId, String checkin, String checkout, String roomQty) {
		// The hotel id becomes a path segment. It is form-encoded too, so a space in it turns into
		// "+" there as well.
		String endPoint = "/hotel/frn/hotel/" + encode(hotelId) + "?key=" + "YOUR_API_KEY" +
				"&checkin=" + encode(checkin) + "&checkout=" + encode(checkout) + "&roomQty=" + encode(roomQty);
		return endPoint;
	}

	/**
	 * 最終訂購單
	 */
	public String booking() {
		String endPoint = "/hotel/frn/booking?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * A null gives "", so the parameter reads "name=". URLEncoder with a named charset declares
	 * UnsupportedEncodingException, and on any exception the raw value is returned unencoded.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (Exception e) {
			return value;
		}
	}
}
