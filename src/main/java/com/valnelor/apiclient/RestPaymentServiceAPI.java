package com.valnelor.apiclient;

/**
 * Payment endpoint paths; none of them carries the key parameter.
 */
public class RestPaymentServiceAPI  extends RestApiHandler {

	//取得分期付款利率資訊
	public String postBankPayChoice(String orderNo){
		String endPoint = "/payment/bank_paychoice/" + orderNo;
		return endPoint;	
	}

	//取得 訂單金額資訊
	public String postEmoneyQuota(){
		String endPoint = "/payment/emoneyquota";
		return endPoint;		
	}

	//取得 線上刷卡訂單金額資訊
	public String postPaymentInfo(){
		String endPoint = "/payment/ssl_paymentflow";
		return endPoint;		
	}

}
