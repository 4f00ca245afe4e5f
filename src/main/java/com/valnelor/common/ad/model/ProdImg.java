/*
 * Holds three URL strings that are fixed at construction. The JSON constructor fills them, the
 * empty constructor leaves all three null, and only getters follow.
 */
package com.valnelor.common.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Per-density image URLs of an ad product ({"_1x": ..., "_2x": ..., "_3x": ...}).
 */
public class ProdImg implements Serializable {
    private String _1x;
    private String _2x;
    private String _3x;

    public ProdImg() {
    }

    /** Reads the URLs from the JSON text of a prodImg object; missing keys stay null. */
    public ProdImg(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object, so a plain URL string cannot be
        // passed here.
        JSONObject object = new JSONObject(json);
        _1x = object.has("_1x") ? object.getString("_1x") : null;
        _2x = object.has("_2x") ? object.getString("_2x") : null;
        _3x = object.has("_3x") ? object.getString("_3x") : null;
    }

    public String get_1x() {
        return _1x;
    }

    public String get_2x() {
        return _2x;
    }

    public String get_3x() {
        return _3x;
    }
}
