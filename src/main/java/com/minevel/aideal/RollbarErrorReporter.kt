package com.minevel.aideal

import android.app.Application
import android.os.Build
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Sends SDK crash reports as Rollbar items and then hands the crash on to the handler that was
 * installed before this one.
 */
internal class RollbarErrorReporter(private val application: Application,
                           private val apiKey: String,
                           private val cacheStorage: AiDealCacheStorage,
                           private val requestManager: RequestManager
): Thread.UncaughtExceptionHandler {

    companion object RollbarErrorReporterCompanion

    object EmptySuccessListener: Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {}
    }

    object SendFailureLogger: Response.ErrorListener {
        override fun onErrorResponse(e: VolleyError) {
            Log.e("AID", "Send exception failed!", e)
        }
    }

    /**
     * Captured at construction, so this object must be built before it replaces the default
     * handler, or it would pass crashes to itself.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Counted down on Volley's network thread once the report has been answered or has failed, so
     * the crash handler can wait for it even when the crash is on the main thread.
     */
    private val reportDone = CountDownLatch(1)

    /**
     * Every failure while building or queueing the report is caught, so reporting never throws
     * from inside the crash handler.
     */
    private fun reportError(stackTrace: String) {
        try {
            val packageInfo = application.packageManager.getPackageInfo(application.packageName,0)
            // Rollbar timestamp in whole seconds since the epoch, e.g. 1700000000123 ms becomes
            // "1700000000".
            val time = (System.currentTimeMillis() / 1000).toString()

            val payloadJSONObject = JSONObject()
            payloadJSONObject.put("access_token", "")

                val dataJSONObject = JSONObject()
                dataJSONObject.put("environment", "release")

                    val bodyJSONObject = JSONObject()

                        val messageJSONObject = JSONObject()
                        messageJSONObject.put("body", stackTrace)
                    bodyJSONObject.put("message", messageJSONObject)

                    bodyJSONObject.put("level", "error")
                    bodyJSONObject.put("timestamp", time)
                    bodyJSONObject.put("code_version", packageInfo.versionCode)
                    bodyJSONObject.put("platform", "android")
                    bodyJSONObject.put("language", "java")
                    bodyJSONObject.put("context", "refer_to_the_message")

                    val clientJSONObject = JSONObject()
                        clientJSONObject.put("model", Build.MANUFACTURER + " " + Build.MODEL)
                        clientJSONObject.put("os_version", Build.VERSION.SDK_INT.toString())
                        clientJSONObject.put("app_version", packageInfo.versionName)
                        clientJSONObject.put("identifier", application.packageName)
                        clientJSONObject.put("build_number", Build.VERSION.RELEASE)
                    bodyJSONObject.put("client", clientJSONObject)

                    val customJSONObject = JSONObject()
                        customJSONObject.put("apikey", apiKey)
                        // The cache values for the uuid and usid keys go in as stored; JSONObject
                        // drops a key whose value is null.
                        customJSONObject.put("uuid", cacheStorage.getString("aiDealUuid"))
                        customJSONObject.put("usid", cacheStorage.getString("aiDealUsid"))
                    bodyJSONObject.put("custom", customJSONObject)

                dataJSONObject.put("body", bodyJSONObject)
            payloadJSONObject.put("data", dataJSONObject)

            val request = object : JsonObjectRequest(
                Request.Method.POST,
                com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/api/1/item/",
                payloadJSONObject,
                EmptySuccessListener,
                SendFailureLogger
            ) {
                override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
                    reportDone.countDown()
                    return super.parseNetworkResponse(response)
                }

                override fun parseNetworkError(error: VolleyError): VolleyError {
                    reportDone.countDown()
                    return super.parseNetworkError(error)
                }
            }

            requestManager.addRequest(request)
        } catch (e: Exception) {
            e.printStackTrace()
            reportDone.countDown()
        }
    }

    // Only crashes whose stack trace passes through the SDK are reported.
    override fun uncaughtException(t: Thread, e: Throwable) {
        val crash  = Log.getStackTraceString(e)
        if (crash.contains("com.minevel.aideal")) {
            reportError(crash)
            // The report is only queued: wait until it is sent (bounded, so a report that never
            // completes cannot keep the crashed process alive), since the default handler ends the
            // process.
            reportDone.await(10, TimeUnit.SECONDS)
        }
        // Always called, reported or not, so the app still terminates as it would without this
        // handler.
        defaultHandler.uncaughtException(t, e)
    }
}
