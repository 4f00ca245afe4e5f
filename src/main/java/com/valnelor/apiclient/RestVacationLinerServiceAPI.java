package com.valnelor.apiclient;

/**
 * Cruise endpoint paths.
 */
public class RestVacationLinerServiceAPI extends RestApiHandler {
	
	//郵輪選項
	public String getOptions(){
		String endPoint = "/vacation/cruise/options?key=" + "YOUR_API_KEY";
		return endPoint;
	}
		
	
	
	/*
	 * 郵輪搜尋結果
	 * @param travelCity  城市
	 * @param line  航線
	 * @param dateFrom 出發日期
	 * @param dateTo   結束日期
	 * @param orderBy   排序
	 * @param grpStatus   類別
	 * @param isAvailable 是否僅顯示可售
	 */		
	public String getListResults(String travelCity, String line, String dateFrom, 
			String dateTo, String orderBy, String grpStatus, String isAvailable){
		
		// A trailing slash follows line before the query string.
		String endPoint = "/vacation/cruise/travels/" + travelCity + "/" + line + "/" 
				+ "?key=" + "YOUR_API_KEY" +
				"&dateFrom=" + dateFrom + "&dateTo=" + dateTo + "&rankBy=" + orderBy + ":ASC" +
				"&availableOnly=" + isAvailable;
				
		// A null grpStatus is skipped because the null test follows the empty check.
		if(!("".equals(grpStatus)) && grpStatus != null){
			endPoint = endPoint + "&grpStatus=" +grpStatus;
		}
		
		
		
		return endPoint;
	}
}
