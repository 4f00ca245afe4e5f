/*
 * Builds two relative paths for the rail-and-car service: the confirm data of one chosen order by
 * its uuid, and the booking path, which carries no key.
 */
package com.valnelor.apiclient;

/**
 * Rail+car (HSR and car rental) endpoint paths: the order confirm data of a chosen package and the
 * final booking.
 */
public class RestHsrUcarServiceAPI extends RestApiHandler {

	/**
	 * 取得訂單確認資料
	 * @param uuid 選定商品的訂單代碼
	 */
	public String getHsrUcarConfirm(String uuid) {
		// uuid is put into the path unencoded; a null gives "/ucar/confirm/null".
		String endPoint = "/ucar/confirm/" + uuid + "?key=" + "YOUR_API_KEY";
		return endPoint;
	}

	/**
	 * 最終訂購單
	 */
	public String booking() {
		String endPoint = "/ucar/booking";
		return endPoint;
	}
}
