package com.syleza.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.inapp2.AiquaPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Crash handler that posts SDK-related stack traces to Rollbar, then hands every crash on to the
 * handler that was installed before it.
 */
public class RollbarExceptionReporter implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public String appId;

    public RollbarExceptionReporter(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        // Captured at construction, so this reporter must be built before it is installed as the
        // default handler, or it would call itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Any failure while building leaves the body partly or wholly empty; it is still returned and
     * sent rather than thrown.
     */
    public JSONObject buildReportBody(@NonNull final Context context, @NonNull final Thread thread, @NonNull final String stackTrace) {
        JSONObject body = new JSONObject();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            AiquaPreferences aiquaPreferences = new AiquaPreferences(context);

            body.put("access_token", "YOUR_ROLLBAR_ACCESS_TOKEN")
                    .put("data", new JSONObject()
                            .put("environment", "Production")
                            .put("body", new JSONObject().put("message", new JSONObject().put("body", stackTrace)))
                            .put("level", "error")
                            .put("timestamp", Long.toString(System.currentTimeMillis() / 1000L))
                            .put("code_version", Utility.getSdkVersion())
                            .put("aiq_sdk_sub_type", aiquaPreferences.getSdkSubType())
                            .put("aiq_sdk_sub_version", aiquaPreferences.getSdkSubVersion())
                            .put("platform", "android")
                            .put("language", "java")
                            .put("context", "refer_to_the_message")
                            .put("client", new JSONObject()
                                    .put("model", Build.MANUFACTURER + " " + Build.MODEL)
                                    .put("os_version", Build.VERSION.SDK)
                                    .put("app_version", version)
                                    .put("identifier", context.getPackageName())
                                    .put("build_number", Build.VERSION.RELEASE))
                            .put("person", new JSONObject()
                                    .put("id", appId))
                            .put("custom", new JSONObject()
                                    .put("user_id", Utility.getUserId(context))
                                    .put("app_id", appId)
                                    .put("sdk_version", Utility.getSdkVersion())
                            )
                    ).put("aiq_sdk_sub_type", aiquaPreferences.getSdkSubType())
                    .put("aiq_sdk_sub_version", aiquaPreferences.getSdkSubVersion());
        } catch (final Exception exception) {
            // Swallowed so that building the report can never raise a second exception inside the
            // crash handler.
            Utility.logException(exception, "AiqUncaughtExceptionHandler", "Get stack trace body exception");
        }

        return body;
    }

    public void sendReport(@NonNull final Thread thread, @NonNull final String stackTrace) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            // The timestamp in the body is in whole seconds, for example 1700000000123 ms becomes
            // 1700000000.
            URL url = new URL(com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/api/1/item/");
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/json");

            // The body must be written before the response code is read, because reading the
            // response commits the request.
            os = conn.getOutputStream();
            byte[] input = buildReportBody(context, thread, stackTrace).toString().getBytes("UTF-8");
            os.write(input);
            os.flush();
            conn.connect();

            int responseCode = conn.getResponseCode();
            Utility.logInfo(LogLevel.DEBUG, "AiqUncaughtExceptionHandler", "sendReport; responseCode: " + responseCode);
        } catch (final Exception exception) {
            Utility.logException(exception, "AiqUncaughtExceptionHandler", "Send report exception");
        } finally {
            // Runs whether or not the send succeeded, so the stream and connection are released
            // even after a failure.
            Utility.closeQuietly(os);

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A substring match, so any frame in the SDK's package or a subpackage qualifies,
        // including frames from wrapped causes.
        String stackTrace = Log.getStackTraceString(throwable);
        // Only crashes that involve the SDK are reported
        if (stackTrace.contains("com.syleza.sdk")) {
            // The report is sent on a background thread and waited for (at most 10 s), so the
            // default handler runs only after the send finishes.
            try {
                new SendReportTask(thread, stackTrace).execute().get(10, TimeUnit.SECONDS);
            } catch (final Exception exception) {
                Utility.logException(exception, "AiqUncaughtExceptionHandler", "Send report exception");
            }
        }

        // Always called, whether or not a report was queued, so normal crash handling is kept.
        defaultHandler.uncaughtException(thread, throwable);
    }

    /**
     * Runs the network send off the crashing thread, because Android forbids network calls on the
     * main thread.
     */
    public class SendReportTask extends AsyncTask<Void, Void, Void> {

        public Thread thread;
        public String stackTrace;

        public SendReportTask(@NonNull final Thread thread, @NonNull final String stackTrace) {
            this.thread = thread;
            this.stackTrace = stackTrace;
        }

        @Override
        public Void doInBackground(Void... voids) {
            sendReport(thread, stackTrace);
            return null;
        }
    }
}
