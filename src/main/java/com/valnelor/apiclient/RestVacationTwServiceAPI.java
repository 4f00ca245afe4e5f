package com.valnelor.apiclient;

/**
 * Taiwan vacation endpoints.
 */
public class RestVacationTwServiceAPI  extends RestApiHandler {

	
	//取得選項
	public String getOptions(){
		String endPoint = "/vacation/tw/options?key=" + "YOUR_API_KEY";
		return endPoint;
		
	}
	
	
	//取得交通住宿資訊
	public String getTraffic(String pfProdNo, String dptDay){
		String endPoint = "/vacation/tw/traffic_hotel/" + pfProdNo + "/" + dptDay + "?key=" + "YOUR_API_KEY" ;
		return endPoint;	
	}


	
	//取得高鐵搜尋結果
		public String getTrafficHSR(String pfProdNo, String dptDay,String depCity,String rtnCity,String depTime,String rtnTime){
			
			// Each optional parameter is dropped when null; an empty string is still sent as
			// "name=".
			String endPoint = "/vacation/tw/hsr_traffics/" + pfProdNo + "/" + dptDay + "?key=" + "YOUR_API_KEY" +
					getRequestParameter("&depCity=", depCity) + 
					getRequestParameter("&rtnCity=", rtnCity) + 
					getRequestParameter("&depTime=", depTime) + 
					getRequestParameter("&rtnTime=", rtnTime);
			
			return endPoint;	
		}
		
		/**
		 * 檢查參數是否為空，若為空則回傳空字串，不為空則回傳參數名稱+參數值
		 * @param para 參數名稱
		 * @param value 參數值
		 */
		private String getRequestParameter(String para, String value) {
			// Returns "" for null so the concatenation above adds nothing.
			String strPara = "";
			if (value != null) {
				strPara = para+value;
			}
			return strPara;
		}
	
	
	//取得房型資訊
	public String getHotelInfo(String pfProdNo,String dptDay, int hotelCd){
		String endPoint = "/vacation/tw/rooms/" + pfProdNo + "/" +dptDay + "/" + hotelCd + "?key=" + "YOUR_API_KEY";
		return endPoint;	
	}
	
	
	//取得ODT優惠訊息
	public String odtDiscount(String pfProdNo,String dptDay){
		// The two discount routes differ, discount for ODT and room_discount for GRP, and neither
		// has a key.
		String endPoint = "/vacation/tw/discount/" + pfProdNo + "/" + dptDay;
		return endPoint;	
	}
	
	//取得GRP優惠訊息
	public String grpDiscount(String pfProdNo,String dptDay){
		String endPoint = "/vacation/tw/room_discount/" + pfProdNo + "/" + dptDay;
		return endPoint;	
	}
	
	//取的明細資訊
	public String getTwExpense(String pfProdNo,String dptDay){
		String endPoint = "/vacation/tw/expense/" + pfProdNo + "/" + dptDay + "?key=" + "YOUR_API_KEY";
		return endPoint;	
	}
	
	//最終訂購單
	public String booking(String type){
		String endPoint = "";
		//GRP 團體 ODT 個人
		if(type.equals("GRP")){
			// Any type other than exactly "GRP", including lowercase, goes to the ODT route; null
			// throws.
			endPoint = "/vacation/tw/grp/booking";
		}else{
			endPoint = "/vacation/tw/odt/booking";
		}
		
		return endPoint;	
	}
	
	
}
