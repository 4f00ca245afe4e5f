package com.valnelor.apiclient;

import java.net.URLEncoder;

/**
 * International flight endpoint paths; all carry the key parameter.
 */
public class RestFlightServiceAPI extends RestApiHandler {

	/**
	 * 取得國際機票搜尋結果
	 * @param from 出發城市/機場代碼
	 * @param to 抵達城市/機場代碼
	 * @param goDate 去程日 yyyy-MM-dd
	 * @param backDate 回程日 yyyy-MM-dd, null 為單程
	 * @param adultNum 成人數
	 */
	public String getFlights(String from, String to, String goDate, String backDate, int adultNum) {
		String endPoint = "/flight/frn/flights?key=" + "YOUR_API_KEY" + "&from=" + encode(from) +
				"&to=" + encode(to) + "&goDate=" + encode(goDate) + "&adultNum=" + adultNum;
		if (backDate != null) {
			endPoint = endPoint + "&backDate=" + encode(backDate);
		}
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
