package com.valnelor.apiclient;

/**
 * Order endpoints; this class does not extend RestApiHandler, unlike the other API classes.
 */
public class RestOrderServiceAPI {

	//取得訂單列表
	public String getOrders(String status, int nextPage){		
		// nextPage is placed in the path as a plain number, e.g. status "A" and page 2 give
		// "/order/member/A/2".
		String endPoint = "/order/member/" + status + "/" + nextPage;
		return endPoint;
	}

	//訂單明細
	public String getOrderDetail(String orderNo){
		String endPoint = "/order/paymentinfo/" + orderNo;
		return endPoint;
	}
}
