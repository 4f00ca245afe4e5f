package app.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the string maps of the trackers into the JSON objects the analytics client sends.
 */
public final class MapEncoder {

    private MapEncoder() {
    }

    /** The map as a JSON object; null gives an empty object. */
    public static JSONObject toJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /** The event parameters of a tracker as a JSON object. */
    public static JSONObject encode(Map<String, String> params) {
        return toJson(params);
    }
}
