package com.valnelor.apiclient;

import java.net.URLEncoder;

/**
 * Taiwan domestic flight endpoint paths; all carry the key parameter.
 */
public class RestFlightTwServiceAPI extends RestApiHandler {

	/**
	 * 取得國內機場
	 */
	public String getAirports() {
		String endPoint = "/flight/tw/airports?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * 取得航班搜尋結果
	 * @param from 出發機場代碼
	 * @param to 抵達機場代碼
	 * @param goDate 去程日 yyyy-MM-dd
	 * @param backDate 回程日 yyyy-MM-dd, null 為單程
	 * @param peopleNum 人數
	 */
	public String getFlights(String from, String to, String goDate, String backDate, int peopleNum) {
		String endPoint = "/flight/tw/flights?key=" + "YOUR_API_KEY" + "&from=" + encode(from) +
				"&to=" + encode(to) + "&goDate=" + encode(goDate) + "&peopleNum=" + peopleNum;
		if (backDate != null) {
			endPoint = endPoint + "&backDate=" + encode(backDate);
		}
		return endPoint;
	}

	/**
	 * 最終訂購單
	 */
	public String booking() {
		String endPoint = "/flight/tw/booking?key=" + "YOUR_API_KEY";
		return endPoint;
	}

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
