/*
 * Builds the relative request paths for the Taiwan hotel service: popular cities, hotels around a
 * coordinate, the search list, hotel detail, reviews and booking. Each method only returns a path
 * string. Unlike the foreign service, only some values go through encode; the dates, page,
 * coordinates and orderBy are concatenated as given, so a null among them appears as the text
 * "null". Optional values are added only when present.
 */
package com.valnelor.apiclient;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Taiwan hotel endpoint paths; all except booking carry the key parameter.
 */
public class RestHotelServiceAPI extends RestApiHandler {

	/**
	 * 取得熱門城市
	 */
	public String getPopularCity() {
		String endPoint = "/hotel/tw/city/popular?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * 取得座標周圍的飯店
	 * @param lat 緯度
	 * @param lng 經度
	 * @param radius 半徑(公里)
	 * @param roomType 房型代碼, null 為不限
	 * @param checkin 入住日 yyyyMMdd
	 * @param checkout 退房日 yyyyMMdd
	 */
	public String getHotelByRadius(String lat, String lng, String radius, String roomType,
			String checkin, String checkout) {
		// lat, lng, radius and both dates are appended without encoding. roomType is the only
		// optional part and is dropped when it is null or empty.
		String endPoint = "/hotel/tw/radius?key=" + "YOUR_API_KEY" + "&lat=" + lat + "&lng=" + lng +
				"&radius=" + radius + "&checkin=" + checkin + "&checkout=" + checkout;
		if (roomType != null && !roomType.equals("")) {
			endPoint = endPoint + "&roomType=" + encode(roomType);
		}
		return endPoint;
	}

	/**
	 * 取得搜尋結果
	 * @param city 城市代碼
	 * @param regionCd 區域代碼, null 為不限
	 * @param nobnb 不含民宿時為其代碼, null 為包含
	 * @param checkin 入住日 yyyyMMdd
	 * @param checkout 退房日 yyyyMMdd
	 * @param page 頁數
	 * @param filter 篩選條件 (名稱、價格、評分、房型、星級、型態、設施), 已組成查詢參數
	 */
	public String getHotelList(String city, String regionCd, String nobnb, String checkin,
			String checkout, int page, Map<String, String> filter) {
		// Only city is encoded here; checkin, checkout and the int page are appended as they are.
		String endPoint = "/hotel/tw/hotels?key=" + "YOUR_API_KEY" + "&city=" + encode(city) +
				"&checkin=" + checkin + "&checkout=" + checkout + "&page=" + page;
		// A null leaves regionCd out. An empty string still adds "&regionCd=", because only null
		// is tested here, unlike the filter values below.
		if (regionCd != null) {
			endPoint = endPoint + "&regionCd=" + encode(regionCd);
		}
		if (nobnb != null) {
			endPoint = endPoint + "&nobnb=" + encode(nobnb);
		}
		// Entries are appended in the map's iteration order, with the keys raw and the values
		// encoded, and entries whose value is null or empty are skipped. For example,
		// {"star":"5","name":""} adds only "&star=5".
		if (filter != null) {
			for (Map.Entry<String, String> entry : filter.entrySet()) {
				if (entry.getValue() != null && !entry.getValue().equals("")) {
					endPoint = endPoint + "&" + entry.getKey() + "=" + encode(entry.getValue());
				}
			}
		}
		return endPoint;
	}

	/**
	 * 取得飯店明細與可訂房型
	 * @param hotelCd 飯店代碼
	 * @param checkin 入住日 yyyyMMdd
	 * @param checkout 退房日 yyyyMMdd
	 */
	public String getHotelDetail(String hotelCd, String checkin, String checkout) {
		String endPoint = "/hotel/tw/hotel/" + encode(hotelCd) + "?key=" + "YOUR_API_KEY" +
				"&checkin=" + checkin + "&checkout=" + checkout;
		return endPoint;
	}

	/**
	 * 取得飯店住客評論
	 * @param hotelCd 飯店代碼
	 * @param page 頁數
	 * @param orderBy 排序方式
	 */
	public String getReviews(String hotelCd, String page, String orderBy) {
		// page and orderBy are strings here and are appended unencoded.
		String endPoint = "/hotel/tw/reviews/" + encode(hotelCd) + "?key=" + "YOUR_API_KEY" +
				"&page=" + page + "&orderBy=" + orderBy;
		return endPoint;
	}

	/**
	 * 最終訂購單
	 */
	public String booking() {
		// This path carries no key parameter, unlike every other path in this class.
		String endPoint = "/hotel/tw/booking";
		return endPoint;
	}

	/**
	 * Same rule as in the foreign service: null gives "", and if encoding throws, the raw value is
	 * returned.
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
