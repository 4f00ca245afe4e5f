/*
 * Static helpers that copy selected keys between objects and read values without throwing on
 * absent or null entries; none of them change their source.
 */
package jsonutil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers of the push/in-app SDK.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** Copies the named keys that from has into to (a missing key is left as it is in to). */
    public static void copyKeys(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String key : keys) {
            if (from.has(key)) {
                // Overwrites a key that to already has; a key holding JSON null is copied as JSON
                // null, since has reports it as present.
                to.put(key, from.get(key));
            }
        }
    }

    /** A new object with only the named keys that source has. */
    public static JSONObject subset(JSONObject source, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        copyKeys(source, out, keys);
        return out;
    }

    /** The string under key, or fallback when it is absent or JSON null. */
    public static String optString(JSONObject json, String key, String fallback) {
        // The isNull check matters: JSONObject.optString turns a JSON null into the text "null"
        // rather than the fallback.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        // Non-string values come back as text, e.g. 5 as "5".
        return json.optString(key, fallback);
    }

    /** The objects of the array under key (other elements are skipped); empty when there is none. */
    public static List<JSONObject> getJsonObjectList(JSONObject json, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // From [{}, 3, null, {}] only the two objects are kept, so indexes may shift.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
