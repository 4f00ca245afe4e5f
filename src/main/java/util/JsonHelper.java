/*
 * Tells a missing key and JSON null apart from real values: for {"a":null} the fallback comes
 * back, while a number such as 5 comes back as "5".
 */
package util;

import org.json.JSONObject;

/**
 * Reading optional values of JSON objects.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /**
     * The string at the key, or the fallback when the key is missing or null (org.json's optString
     * would give "null" or "" instead).
     */
    public static String optString(JSONObject json, String key, String fallback) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }
}
