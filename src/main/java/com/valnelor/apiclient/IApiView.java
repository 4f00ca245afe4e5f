package com.valnelor.apiclient;

/**
 * A screen that sends requests through RestApiIndicator: getJson is called on the main thread with
 * the parsed answer (JSONObject or JSONArray as asked, null when the request failed) and the name
 * given to getRestApiCallback.
 */
public interface IApiView {
    void getJson(Object json, String apiName);
}
