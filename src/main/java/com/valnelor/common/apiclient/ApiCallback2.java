/*
 * Base Retrofit callback that splits success from failure: onResponse routes 2xx answers to the
 * empty onSuccess hook and only logs everything else.
 */
package com.valnelor.common.apiclient;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the RetrofitClient services. onResponse passes a successful answer on to
 * onSuccess; a failed call is logged. Callers override the step they need and call super.
 */
public class ApiCallback2<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful means a 2xx code. Any other code is logged with its URL and onSuccess is
        // not called, so a subclass that overrides only onSuccess hears nothing on errors.
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            Log.w("ApiCallback2", "HTTP " + response.code() + " for " + call.request().url());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w("ApiCallback2", "request failed: " + call.request().url(), t);
    }

    public void onSuccess(Call<T> call, Response<T> response) {
    }
}
