package com.valnelor.apiclient;

/**
 * Domestic-group vacation option endpoints.
 */
public class RestVacationFrtServiceAPI  extends RestApiHandler {

	
	//航線與旅遊地的選項物件
	public String getLineOptions(){
		// Same shape as the frn version, only the segment differs.
		String endPoint = "/vacation/frt/line_options?key=" + "YOUR_API_KEY";
		return endPoint;

	}

	
	//航線與旅遊地的選項物件
	public String getTravelOptions(){
		String endPoint = "/vacation/frt/travel_options?key=" + "YOUR_API_KEY";
		return endPoint;

	}
	
}
