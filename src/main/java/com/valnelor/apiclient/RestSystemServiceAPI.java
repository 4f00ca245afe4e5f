package com.valnelor.apiclient;

public class RestSystemServiceAPI extends RestApiHandler {

	//檢查版本更新
	public String getVersion(int version){
		// versionCode is the app's integer version, e.g. 12 gives
		// "/update?key=...&versionCode=12".
		String endPoint = "/update?"+ "key=" + "YOUR_API_KEY" + "&versionCode=" + version;
		return endPoint;
	}
	
	//取得架構站
	public String getStores(){
		String endPoint = "/stores?"+ "key=" + "YOUR_API_KEY";
		return endPoint;
	}
	
	//取得架構站
	public String getStores(String station){
		// station is appended unencoded and a null becomes the text "null".
		String endPoint = "/stores?"+ "key=" + "YOUR_API_KEY"+"&station="+station;
		return endPoint;
	}
}
