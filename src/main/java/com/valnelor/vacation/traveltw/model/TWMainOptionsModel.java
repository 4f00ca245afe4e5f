package com.valnelor.vacation.traveltw.model;

import com.valnelor.hoteltw.model.NameCodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds every option list in the constructor; a section that is missing or malformed becomes null
 * rather than empty.
 */
public class TWMainOptionsModel{

	public ArrayList<NameCodeModel> cityFromsList;
	public ArrayList<NameCodeModel> twLinesList;
	public HashMap<String,ArrayList<NameCodeModel>> citysMap;
	public HashMap<String,ArrayList<NameCodeModel>> viewsMap;
	public ArrayList<NameCodeModel> daysList;
	public ArrayList<NameCodeModel> budgetsList;

	public TWMainOptionsModel(JSONObject json){
		cityFromsList = doSingleHashMap(json, "cityFroms", false);
		twLinesList = doSingleHashMap(json, "twLines", false);
		citysMap = doDoubleHashMap(json, "citys", true);
		viewsMap = doDoubleHashMap(json, "views", true);
		daysList = doSingleHashMap(json, "days", true);
		budgetsList = doSingleHashMap(json, "budgets", true);
	}

	/**
	 * With hasDefault set, an "ALL"/"不限" entry is put first, so index 0 means no filter and the
	 * real options start at index 1.
	 */
	public static ArrayList<NameCodeModel> doSingleHashMap(JSONObject json, String jsonKey, Boolean hasDefault){
		ArrayList<NameCodeModel> list;
		try {
			list = new ArrayList<NameCodeModel>();
			JSONArray array = json.getJSONArray(jsonKey);

			if (hasDefault) {
				NameCodeModel model = new NameCodeModel();
				model.cd = "ALL";
				model.name = "不限";
				list.add(model);
			}

			for (int i = 0; i < array.length(); i++) {
				NameCodeModel model = new NameCodeModel();
				JSONObject tempObject = array.getJSONObject(i);
				model.cd = tempObject.getString("code");
				model.name = tempObject.getString("name");
				list.add(model);
			}

		}catch (JSONException e){
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public static HashMap<String,ArrayList<NameCodeModel>> doDoubleHashMap(JSONObject json, String jsonKey, Boolean hasDefault){
		HashMap<String,ArrayList<NameCodeModel>> map;
		try{
			map = new HashMap<String, ArrayList<NameCodeModel>>();
			JSONObject object = json.getJSONObject(jsonKey);

			// The order of the keys depends on the JSON object, and the HashMap keeps no order
			// either.
			for(Iterator<String> keys = object.keys(); keys.hasNext(); ){
				String key = keys.next();
				ArrayList<NameCodeModel> tempList = new ArrayList<NameCodeModel>();

				// Each sublist gets its own default entry, so every key starts with "ALL" at index
				// 0.
				if (hasDefault) {
					NameCodeModel model = new NameCodeModel();
					model.cd = "ALL";
					model.name = "不限";
					tempList.add(model);
				}

				JSONArray tempArray = object.getJSONArray(key);
				for (int i = 0; i < tempArray.length(); i++) {
					NameCodeModel model = new NameCodeModel();
					JSONObject tempObject = tempArray.getJSONObject(i);
					model.cd = tempObject.getString("code");
					model.name = tempObject.getString("name");
					tempList.add(model);
				}

				map.put(key, tempList);
			}

		}catch (JSONException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}

}
