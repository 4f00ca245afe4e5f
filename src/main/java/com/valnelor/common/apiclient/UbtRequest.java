/*
 * The @Url parameter overrides the Retrofit base URL, so a full URL works as well as a relative
 * path; the body is posted as given.
 */
package com.valnelor.common.apiclient;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts one user-behaviour tracking record (AnalyticsClient) to the given URL or path.
 */
public interface UbtRequest {
    @POST
    Call<ResponseBody> send(@Url String url, @Body RequestBody body);
}
