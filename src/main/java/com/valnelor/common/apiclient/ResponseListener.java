/*
 * Implementations branch on the result string first, because only a success result carries a body
 * in response.
 */
package com.valnelor.common.apiclient;

/**
 * Receives the outcome of one request sent by ApiClientBase. result is "success" for a 2xx answer,
 * "network" when no answer came back, and "error" for any other HTTP status; response is the parsed
 * body of a 2xx answer (JSONObject, JSONArray or text), else null.
 */
public interface ResponseListener {
    void onResponse(String result, Object response);
}
