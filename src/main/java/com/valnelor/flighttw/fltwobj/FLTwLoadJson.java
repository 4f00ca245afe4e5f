/*
 * Holds one code-to-name map, filled with built-in names by the constructor and optionally
 * overridden from an asset by setDictionar, and answers lookups through getCodeName. It is
 * Serializable together with its map, so it can travel inside FLTwResultsListModel.
 */
package com.valnelor.flighttw.fltwobj;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 國內機票字典檔: turns the codes of ticket categories and fare groups into their display names.
 * setDictionar loads the app's dictionary (the asset fltw_dictionary.json, an object of code to
 * name) over the built-in names; a code that neither knows is shown as it is.
 */
public class FLTwLoadJson implements Serializable {

    private static final String DICTIONARY_ASSET = "fltw_dictionary.json";

    private final HashMap<String, String> dictionary = new HashMap<>();

    public FLTwLoadJson() {
        dictionary.put("adult", "全票");
        dictionary.put("child", "孩童票");
        dictionary.put("senior", "敬老票");
        dictionary.put("disabled", "愛心票");
        dictionary.put("military", "軍人票");
        dictionary.put("resident", "離島居民票");
        dictionary.put("groupNormal", "一般票");
        dictionary.put("groupDiscount", "優惠票");
        dictionary.put("groupOffpeak", "離峰票");
        dictionary.put("groupResidentOffpeak", "常駐離峰票");
    }

    //字典檔初始化
    public void setDictionar(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(DICTIONARY_ASSET);
            try {
                // The buffer is sized by available() and filled by a single read. Math.max keeps
                // the length at 0 when read returns -1.
                byte[] buffer = new byte[in.available()];
                int read = in.read(buffer);
                // The whole object is parsed before anything is put, so a file that fails to parse
                // leaves the map unchanged. Keys in the file replace the built-in names of the
                // same code.
                JSONObject json = new JSONObject(new String(buffer, 0, Math.max(read, 0), "UTF-8"));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    dictionary.put(key, json.optString(key));
                }
            } finally {
                // The finally block closes the stream even when parsing throws.
                in.close();
            }
        } catch (Exception e) {
            // no dictionary file: the built-in names stay
        }
    }

    /**
     * null gives an empty string, a known code gives its name ("adult" gives 全票), and an unknown
     * code is returned as it is ("xyz" stays "xyz").
     */
    public String getCodeName(String code) {
        if (code == null) {
            return "";
        }
        String name = dictionary.get(code);
        return name != null ? name : code;
    }
}
