package com.syleza.sdk;

import org.json.JSONArray;

/**
 * Callback that receives a JSON array once it is available.
 */
public interface ArrayCallback {
    void onArrayReceived(JSONArray array) ;
}
