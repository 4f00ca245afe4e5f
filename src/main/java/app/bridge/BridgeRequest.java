/*
 * Parses a bridge call's JSON argument once and keeps the object and its "callback_tagname" value
 * for the bridge methods.
 */
package app.bridge;

import org.json.JSONObject;

public class BridgeRequest {
    public JSONObject json;
    public String callbackTagname;

    public BridgeRequest(String jsonStr) {
        // Null, empty or unparsable input leaves both fields null, so callers must check getJson
        // before using it.
        if(jsonStr != null && jsonStr.length() > 0){
            try {
                json = new JSONObject(jsonStr);
                callbackTagname = json.optString("callback_tagname", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getJson() {
        return json;
    }

    public String getCallbackTagname() {
        return callbackTagname;
    }
}
