package com.valnelor.vacation.frt;

import com.valnelor.hoteltw.model.NameCodeModel;
import com.valnelor.vacation.traveltw.model.TWMainOptionsModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Option lists for the search form, read from one JSON object through the TWMainOptionsModel
 * helpers.
 */
public class FRTMainOptionsModel {

	public ArrayList<NameCodeModel> cityFromsList;// 出發城市
	public ArrayList<NameCodeModel> linesList;// 出發路線

	public HashMap<String, ArrayList<NameCodeModel>> counrtysMap;// 國家or城市
	public HashMap<String, ArrayList<NameCodeModel>> citysMap;
	public ArrayList<NameCodeModel> daysList;// 天數
	public ArrayList<NameCodeModel> budgetsList;// 預算

	public FRTMainOptionsModel(JSONObject obj) {

		cityFromsList = TWMainOptionsModel.doSingleHashMap(obj, "cityFroms", false);
		linesList = TWMainOptionsModel.doSingleHashMap(obj, "lines", false);
		// Countries and cities come as maps of keyed lists; the other fields are flat lists.
		counrtysMap = TWMainOptionsModel.doDoubleHashMap(obj, "countrys", false);
		citysMap = TWMainOptionsModel.doDoubleHashMap(obj, "citys", false);
		// Only days and budgets pass true to the helper; the other keys pass false.
		daysList = TWMainOptionsModel.doSingleHashMap(obj, "days", true);
		budgetsList = TWMainOptionsModel.doSingleHashMap(obj, "budgets", true);
	}

}
