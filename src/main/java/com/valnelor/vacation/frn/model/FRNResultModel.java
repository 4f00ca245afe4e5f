package com.valnelor.vacation.frn.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one search result from JSON. The required keys throw JSONException if they are missing.
 */
public class FRNResultModel {
    public String prodNm;
    public String imgUrl;
    public String vendNo;
    public String pfProdNo;
    public String saleDt;
    public String travelDay;
    public String remark;
    public String ezPrice;
    public String fullStatus;
    public boolean sale = false;
    public int discount = 0;
    public ArrayList<String> gifts = null;
    public boolean promotion;
    public boolean isFavorite;

    public FRNResultModel(JSONObject json) throws JSONException {
        pfProdNo = json.getString("pfProdNo");
        // Optional fields start empty and are overwritten below only when their key is present.
        // This way the optional string fields are never null.
        vendNo = "";
        saleDt = json.getString("saleDt");
        travelDay = json.getString("travelDay");
        prodNm = json.getString("prodNm");
        imgUrl = "";
        remark = "";
        ezPrice = json.getString("ezPrice");
        fullStatus = json.getString("fullStatus");
        sale = json.getBoolean("sale");
        promotion = false;
        isFavorite = false;

        if (json.has("vendNo")) {
            vendNo = json.getString("vendNo");
        }
        if (json.has("imgUrl")) {
            imgUrl = json.getString("imgUrl");
        }
        if (json.has("remark")) {
            remark = json.getString("remark");
        }
        if (json.has("discount")) {
            discount = json.getInt("discount");
        }
        // gifts stays null when the key is absent, so callers must tell that apart from an empty
        // array. Each element is stored as its toString form.
        if (json.has("gifts")) {
            gifts = new ArrayList<>();
            JSONArray arr = json.getJSONArray("gifts");
            for (int i = 0; i < arr.length(); i++) {
                gifts.add(arr.get(i).toString());
            }
        }

    }
}
