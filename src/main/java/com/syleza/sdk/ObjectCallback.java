package com.syleza.sdk;

import org.json.JSONObject;

/**
 * Callback that receives a JSON object once it is available.
 */
public interface ObjectCallback {

    public void onObjectReceived(JSONObject object) ;
}
