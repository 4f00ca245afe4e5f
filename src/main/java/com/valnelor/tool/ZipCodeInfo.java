package com.valnelor.tool;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the city list and the per-city area lists from the raw zipcode JSON once, when the
 * instance is constructed.
 */
public class ZipCodeInfo {
    private ArrayList<String> cityInfo = new ArrayList<String>();
    private ArrayList<ArrayList<String>> areaInfo = new ArrayList<ArrayList<String>>();
	
	public ZipCodeInfo(){
		this.updateDateControl();
	}
	
	/**
	 * This returns the internal list itself, so changes made by the caller change this object's
	 * data.
	 */
	public ArrayList<String> getCityInfo(){
		return cityInfo;
	}
	
	public ArrayList<ArrayList<String>> getAreaInfo(){
		return areaInfo;
	}
	
	private void updateDateControl(){
		JSONObject json;
		json = readFromFile();
		try {
			JSONArray citys = new JSONArray(json.getString("citys"));
			JSONArray areas = new JSONArray(json.getString("areas"));
			
			// areaInfo.get(i) always belongs to cityInfo.get(i). A city with no matching areas
			// still gets an empty list, so the indexes stay aligned.
			for (int i = 0; i < citys.length(); i++) {
				String city = citys.getJSONObject(i).getString("title");
				cityInfo.add(city);
				
				// collect "title value" of every area belonging to this city
				ArrayList<String> tempList =new ArrayList<String>();
					// All areas are scanned again for each city. The cost grows with the number of
					// cities times the number of areas.
					for (int j=0; j <areas.length();j++) {  
						if(city.equals(areas.getJSONObject(j).getString("city")) ){ 
						// Each entry is "title value" joined by one space. For example, title A
						// and value 100 give "A 100".
						String area=areas.getJSONObject(j).getString("title")+' '+ areas.getJSONObject(j).getString("value");
						tempList.add(area);
						}		
					}
				areaInfo.add(tempList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private JSONObject readFromFile(){
		InputStream in=null;
		StringBuffer data=new StringBuffer();
		try {
			in=ApplicationController.getInstance().getResources().openRawResource(R.raw.zipcode);
			BufferedReader reader=new BufferedReader(new InputStreamReader(in, "utf-8"));
			String tempStr;
			while((tempStr=reader.readLine())!=null){
				// Lines are appended without separators, which is harmless for JSON.
				data.append(tempStr);
			}
		} catch (Exception e) {
			
		}finally {
			try {
				in.close();
			} catch (Exception e2) {
			}
		}
		JSONObject json=null;
		try {
			json=new JSONObject(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
