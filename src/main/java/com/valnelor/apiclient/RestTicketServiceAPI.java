package com.valnelor.apiclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Ticket endpoint paths; all except booking carry the key parameter.
 */
public class RestTicketServiceAPI extends RestApiHandler{

	/**
	 * 取得門票首頁廣告檔
	 */
	public String getTicketMainAd() {
		String endPoint = "/coupon/index?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * 取得門票商品明細資料
	 * @param tktProdId
	 */
	public String getTicketProdDetail(String tktProdId) {
		String endPoint = "/coupon/ticket/" + tktProdId + "?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * 取得國內搜尋結果
	 * @param keywords 關鍵字
	 * @param city 目的地城市代碼
	 * @param ticket 目的地國別/類型代碼
	 * @param tags 目的地標籤代碼
	 * @param orderBy 排序方式
	 * @param page 起始頁數
	 * @param pageCount 一頁幾筆
	 */
	public String getDomesticListResults(String keywords, String city, String ticket, 
			String tags, int orderBy, int page, int pageCount) {
		// Keywords are URL-encoded; the other text filters are appended unencoded, and null
		// arguments appear as "null".
		String endPoint = "/coupon/tickets/domestic?key=" + "YOUR_API_KEY" + "&keywords=" + encodeParam(keywords) + 
				"&city=" + city + "&ticket=" + ticket + "&tags=" + tags +
				"&orderBy=" + orderBy + "&page=" + page + "&pageCount=" + pageCount;
		return endPoint;
	}

	/**
	 * 最終訂購單
	 */
	public String booking() {
		String endPoint = "/coupon/booking";
		return endPoint;		
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
