package com.valnelor.apiclient;

/**
 * Top travel options endpoint only.
 */
public class RestVacationTopServiceAPI   extends RestApiHandler {
	

	
	//Top旅遊選項
	public String getOptions(){
		// Takes no arguments, so the path is constant apart from the key.
		String endPoint = "/vacation/toptravel/options?key=" + "YOUR_API_KEY";
		return endPoint;
	}
	
	

}
