package com.valnelor.common.apiclient;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Home screen calls made through RetrofitClient (relative to the API domain).
 */
public interface HomeService {
    /**
     * The alert bar of the home screen: {"text": ..., "url": ...}, both empty when there is none.
     */
    @GET("1/home/alert")
    Call<JsonObject> getHomeAlert();
}
