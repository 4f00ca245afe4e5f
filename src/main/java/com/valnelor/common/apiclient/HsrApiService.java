package com.valnelor.common.apiclient;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * High-speed-rail ticket calls made through RetrofitClient (relative to the API domain).
 */
public interface HsrApiService {
    /**
     * Stations, ads and questions of the HSR ticket start screen.
     */
    @GET("1/thsrc/index")
    Call<JsonObject> fetchMain();

    /**
     * Train search: dep, arr, fromDt, endDt, tripType, routeType, fromArrTime, timeFilter.
     */
    @GET("1/thsrc/search")
    Call<JsonObject> search(@QueryMap Map<String, String> params);
}
