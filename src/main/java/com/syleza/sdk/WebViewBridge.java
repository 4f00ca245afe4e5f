package com.syleza.sdk;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import jsonutil.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JS bridge that provides 2-way communication between JS & Native.
 */

public class WebViewBridge{
    public static final String TAG = "b";

    public final Context context;
    public final WebView webView;
    public final String objectName;


    public WebViewBridge(Context context, WebView webView, String objectName) {
        this.context = context;
        this.webView = webView;
        this.objectName = objectName;
    }

    /**
     * Each call registers a new instance; the page sees it only after its next load.
     */
    public static void install(Context context, WebView webView, String objectName) {
        webView.addJavascriptInterface(new WebViewBridge(context, webView, objectName), objectName);
    }

    // Escapes a value so it can be placed inside a JS template literal unchanged.
    private static String escapeTemplate(String value) {
        if (value == null) {
            return null;
        }
        // Backslash is escaped first so the backslashes added for ` and $ are not doubled; "a`b"
        // becomes "a\`b".
        return value.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
    }

    /**
     * Posting runs the script on the WebView's thread, since interface methods are called off it.
     */
    public final void evaluateJs(String script) {
        final String finalScript = script;
        webView.post(new Runnable() {
            @Override
            public void run() {
                // API 19 and up use evaluateJavascript, older versions fall back to a javascript:
                // URL, which yields no result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(finalScript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // Only non-null results are logged; a script with no value reports the
                            // string "null".
                            if (s != null && !"null".equals(s)) {
                                Utility.logInfo(LogLevel.DEBUG, TAG, String.format("Javascript evaluation result: %s", s));
                            }
                        }
                    });
                } else {
                    webView.loadUrl("javascript:" + finalScript);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getVersion() {
        return Utility.getSdkVersion();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getPlatform() {
        return "android";
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void logEvent(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String eventName = json.getString("eventName");
            JSONObject parameters = json.optJSONObject("parameters");
            AnalyticsClient syleZa = AnalyticsClient.getOrCreate(context);
            // Without "vts" the event is tracked with a null value rather than zero.
            if (json.has("vts")) {
                syleZa.trackEventWithValue(eventName, parameters, json.getDouble("vts"));
            } else {
                syleZa.trackEventWithValue(eventName, parameters, null);
            }
        } catch (JSONException e) {
            Utility.logException(e, TAG, "Log event exception");
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void nativeEcho(String requestId, String message) {
        try {
            // Parsed only to validate; the original text is echoed, not a re-serialized form.
            new JSONObject(message);
            evaluateJs(objectName + ".resolveEcho(`" + escapeTemplate(requestId) + "`, `" + escapeTemplate(message) + "`);");
        } catch (JSONException e) {
            evaluateJs(objectName + ".rejectEcho(`" + escapeTemplate(requestId) + "`, `" + escapeTemplate(e.getMessage()) + "`);");
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void nativeGetRecommendationByScenario(final String requestId, String message) {
        try {
            JSONObject requestJson = new JSONObject(message);
            final String scenarioId = requestJson.getString("scenarioId");
            String productId = JsonHelper.optString(requestJson, "productId", null);
            JSONObject filter = requestJson.optJSONObject("filter");
            int num = requestJson.optInt("num", 0);
            String userId = JsonHelper.optString(requestJson, "user_id", null);

            JSONObject configJson = new JSONObject();
            if (filter != null) {
                configJson.put("filter", filter);
            }
            // Zero, negative or absent num leaves the count unset in the config.
            if (num > 0) {
                configJson.put("num", num);
            }
            if (Utility.isNonEmpty(userId)) {
                configJson.put("user_id", userId);
            }

            AnalyticsClient qg = AnalyticsClient.getOrCreate(context);
            qg.fetchRecommendations(scenarioId, productId, configJson, new ObjectCallback() {
                @Override
                public void onObjectReceived(JSONObject jsonObject) {
                    // A null result rejects with a fixed message, since no error detail is passed.
                    if (jsonObject == null) {
                        evaluateJs(objectName + ".rejectGetRecommendationByScenario(`" + escapeTemplate(requestId) + "`, `Error getting recommendations`);");
                    } else {
                        evaluateJs(objectName + ".resolveGetRecommendationByScenario(`" + escapeTemplate(requestId) + "`, `" + escapeTemplate(jsonObject.toString()) + "`);");
                    }
                }
            });
        } catch (JSONException e) {
            evaluateJs(objectName + ".rejectGetRecommendationByScenario(`" + escapeTemplate(requestId) + "`, `" + escapeTemplate(e.getMessage()) + "`);");
        }
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setCustomKey(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String key = json.getString("key");
            // The value keeps its JSON type, so numbers, booleans, objects and arrays pass through
            // as parsed.
            Object value = json.get("value");
            AnalyticsClient syleZa = AnalyticsClient.getOrCreate(context);
            syleZa.setProfile(key, value);
        } catch (JSONException e) {
            Utility.logException(e, TAG, "Set custom key exception");
        }
    }

}
