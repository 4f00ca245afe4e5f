/*
 * @Url replaces the base path per call: a full URL is used as given, and a relative one is
 * resolved by Retrofit against the base. The body is sent unchanged.
 */
package com.valnelor.common.apiclient;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Hotel lookups posted through RetrofitClient to the URL the caller gives (a path is taken
 * relative to the API domain).
 */
public interface HotelApiService {
    @POST
    Call<JsonObject> postUrl(@Url String url, @Body RequestBody body);
}
