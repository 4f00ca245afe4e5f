/*
 * Retrofit interface with one POST. Its path has no leading slash, so Retrofit resolves it against
 * the base URL's own path.
 */
package com.valnelor.common.apiclient;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Checks an order document before it is shown: posts {"url", "orderNo"} and gets back
 * {"contentType", "url", ...}.
 */
public interface DownloadCheckService {
    @POST("6/order/checkDownload")
    Call<JsonObject> checkDownload(@Body Map<Object, Object> params);
}
