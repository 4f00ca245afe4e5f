package com.valnelor.hotelfrn.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTFResultModel implements Serializable {
    public String hotelId;
    public String nameChn;
    public String promoMsg;
    public String area;
    public String starLevel;
    public double ezScore = 0;
    public String photoURL;
    public ArrayList<String> equipmen;
    public int price = 0;
    public boolean sale = false;
    public boolean promotion = false;
    public String orderStatus;
    public boolean isFavorite = false;

    /**
     * hotelId and nameChn are required and getString throws JSONException if either is absent;
     * every other key is optional.
     */
    public HTFResultModel(JSONObject obj) throws JSONException {
        hotelId = obj.getString("hotelId");
        nameChn = obj.getString("nameChn");
        if (obj.has("promoMsg"))
            promoMsg = obj.getString("promoMsg");
        if (obj.has("area"))
            area = obj.getString("area");
        if (obj.has("starLevel"))
            starLevel = obj.getString("starLevel");
        if (obj.has("ezScore"))
            ezScore = obj.getDouble("ezScore");
        if (obj.has("photoURL"))
            photoURL = obj.getString("photoURL");
        // equipmen stays null, not an empty list, when the key is absent.
        if (obj.has("equipmen")) {
            JSONArray equipmentArray = obj.getJSONArray("equipmen");
            equipmen = new ArrayList<>();
            for (int i = 0; i < equipmentArray.length(); i++) {
                equipmen.add(equipmentArray.getString(i));
            }
        }
        // Absent keys leave the field defaults: price 0, ezScore 0, sale and promotion false, and
        // null for strings.
        if (obj.has("price"))
            price = obj.getInt("price");
        if (obj.has("sale"))
            sale = obj.getBoolean("sale");
        if (obj.has("promotion"))
            promotion = obj.getBoolean("promotion");
        if (obj.has("orderStatus"))
            orderStatus = obj.getString("orderStatus");
    }
}
