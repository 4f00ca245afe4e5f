/*
 * Keeps one cached Retrofit and rebuilds it lazily when ApiClientBase's domain stops matching.
 * instance compares the current domain plus a trailing slash against the cached baseUrl. On a
 * mismatch it builds a new Retrofit that shares the OkHttp client and the Gson converter, posts
 * its callbacks to the main looper, and replaces the cache.
 */
package com.valnelor.common.apiclient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the services of this package (HomeService, HsrApiService, ...). Its base URL is the
 * API domain of ApiClientBase; a new Retrofit is built when that domain changes.
 */
class RetrofitClient private constructor(val retrofit: Retrofit, val baseUrl: String) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        private var current: RetrofitClient? = null

        @get:Synchronized
        val instance: RetrofitClient
            get() {
                // Retrofit requires a base URL that ends in "/". Adding the slash here also makes
                // the comparison below match the stored value.
                val baseUrl = ApiClientBase.currentDomain() + "/"
                val client = current
                if (client != null && client.baseUrl == baseUrl) {
                    return client
                }
                val retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(ApiClientBase.sharedHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, as Retrofit does on a device
                    .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                    .build()
                return RetrofitClient(retrofit, baseUrl).also { current = it }
            }

        val retrofit: Retrofit
            get() = instance.retrofit
    }
}
