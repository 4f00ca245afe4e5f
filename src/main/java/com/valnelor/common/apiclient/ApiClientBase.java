/*
 * Sends JSON HTTP requests to a switchable API domain and hands each answer to a ResponseListener
 * from a background thread. resolveUrl prefixes a path with currentDomain, newRequest turns the
 * common params into headers, and jsonBody serializes the params map. execute then runs the call
 * on a new thread, with a client picked by mode. currentDomain prefers the static in-memory
 * override from setDomain, then the stored preference, then the system property, then
 * DEFAULT_DOMAIN, and the lazily built OkHttpClient is static, so all instances and subclasses
 * share both.
 */
package com.valnelor.common.apiclient;

import android.content.Context;

import com.valnelor.common.ApplicationController;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the API client and the URL builders. The builders return paths such as "/5/member/home";
 * this class joins them to the API domain and sends the request.
 *
 * The API domain is the one base-URL setting of the app (the domain switch of EzShizueActivity):
 * setDomain stores it in the "appSet" preferences under "apiDomain"; without a stored domain the
 * system property "valnelor.api.domain" is used, and without that DEFAULT_DOMAIN.
 */
public class ApiClientBase {
    public static final String DOMAIN_PROPERTY = "valnelor.api.domain";
    public static final String DOMAIN_PREF_KEY = "apiDomain";
    public static final String DEFAULT_DOMAIN = "http://127.0.0.1:8080";

    /**
     * Content type of every request body built by jsonBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all instances and guarded by the class lock. Once set, it wins over the stored
     * preference even if that preference is later changed elsewhere.
     */
    private static String domainOverride;
    private static OkHttpClient httpClient;

    /**
     * Gson that writes org.json values as the JSON they hold, so request maps may carry them.
     */
    private static final Gson BODY_GSON = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, ctx) -> JsonParser.parseString(src.toString()))
            .registerTypeAdapter(JSONArray.class, (JsonSerializer<JSONArray>) (src, type, ctx) -> JsonParser.parseString(src.toString()))
            .serializeNulls()
            .create();

    /**
     * A null or empty domain goes back to the default.
     */
    public void setDomain(String domain) {
        // Trims spaces and then drops a single trailing slash, so the domain joins cleanly with
        // paths that start with one; blank input turns into null.
        String value = domain == null ? null : domain.trim();
        if (value != null && value.isEmpty()) {
            value = null;
        }
        if (value != null && value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        // The in-memory value is set first, so requests made right after this call use it. Without
        // an app context only this override changes, and it is lost when the process ends.
        synchronized (ApiClientBase.class) {
            domainOverride = value;
        }
        Context context = ApplicationController.getAppContext();
        if (context != null) {
            SharedPrefUtils.SharedPref appSet = SharedPrefUtils.getSharedPref(SharedPrefUtils.APP_SET);
            // Removing the key rather than storing an empty string lets currentDomain fall through
            // to the property and the default.
            if (value == null) {
                appSet.remove(DOMAIN_PREF_KEY);
            } else {
                appSet.set(DOMAIN_PREF_KEY, value);
            }
        }
    }

    public String getDomain() {
        return currentDomain();
    }

    public static String currentDomain() {
        synchronized (ApiClientBase.class) {
            if (domainOverride != null) {
                return domainOverride;
            }
        }
        if (ApplicationController.getAppContext() != null) {
            String stored = SharedPrefUtils.getSharedPref(SharedPrefUtils.APP_SET).getString(DOMAIN_PREF_KEY, null);
            if (stored != null && !stored.isEmpty()) {
                return stored;
            }
        }
        String property = System.getProperty(DOMAIN_PROPERTY);
        if (property != null && !property.isEmpty()) {
            return property.endsWith("/") ? property.substring(0, property.length() - 1) : property;
        }
        return DEFAULT_DOMAIN;
    }

    /**
     * A path is joined to the domain; a full http(s) URL is used as given.
     */
    public String resolveUrl(String path) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The leading slash is added so that both "5/member/home" and "/5/member/home" become
        // currentDomain() + "/5/member/home"; a null path yields just the domain and "/".
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return currentDomain() + path;
    }

    protected void doGet(String url, ResponseListener listener, int mode, HashMap commonParams) {
        Request request;
        try {
            // Any IllegalArgumentException while building, such as a URL OkHttp cannot parse,
            // leaves request null, which execute answers as "network".
            request = newRequest(url, commonParams).get().build();
        } catch (IllegalArgumentException e) {
            request = null;
        }
        execute(request, listener, mode);
    }

    protected void doDelete(String url, ResponseListener listener, int mode, Map params, HashMap commonParams) {
        Request request;
        try {
            request = newRequest(url, commonParams).delete(jsonBody(params)).build();
        } catch (IllegalArgumentException e) {
            request = null;
        }
        execute(request, listener, mode);
    }

    protected void doPost(String url, ResponseListener listener, int mode, Map params, HashMap commonParams) {
        Request request;
        try {
            request = newRequest(url, commonParams).post(jsonBody(params)).build();
        } catch (IllegalArgumentException e) {
            request = null;
        }
        execute(request, listener, mode);
    }

    /**
     * The common session and union values travel as request headers.
     */
    public Request.Builder newRequest(String url, Map commonParams) {
        Request.Builder builder = new Request.Builder().url(resolveUrl(url));
        if (commonParams != null) {
            Headers.Builder headers = new Headers.Builder();
            for (Object key : commonParams.keySet()) {
                Object value = commonParams.get(key);
                // Null keys and null values are skipped; other values are written with
                // String.valueOf, so a number 5 becomes the header text "5".
                if (key != null && value != null) {
                    headers.addUnsafeNonAscii(String.valueOf(key), String.valueOf(value));
                }
            }
            builder.headers(headers.build());
        }
        return builder;
    }

    public static RequestBody jsonBody(Map params) {
        // A null map sends an empty object. serializeNulls keeps entries whose value is null, so a
        // map {a=null} is sent as {"a":null}.
        String json = params == null ? "{}" : BODY_GSON.toJson(params);
        return RequestBody.create(json, JSON);
    }

    /**
     * Each request runs on its own new thread, which the listener may turn into a looper thread
     * (MainThreadCallback does). Mode 0 is a quick lookup and mode 2 a session call, both with
     * shorter read timeouts than the default mode 1. A request that could not be built (a malformed
     * URL) is answered "network" like an unreachable server.
     */
    public void execute(final Request request, final ResponseListener listener, final int mode) {
        // The client is chosen before the thread starts: mode 0 gives a 10-second read timeout,
        // mode 2 gives 15 seconds, and any other mode gets the shared client's 30 seconds.
        final OkHttpClient client = httpClient(mode);
        Thread thread = new Thread(() -> {
            String result;
            Object body;
            if (request == null) {
                result = "network";
                body = null;
            } else try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                // The body is read in full even for an HTTP error, and try-with-resources closes
                // the response afterwards; a missing body counts as empty text.
                String text = responseBody != null ? responseBody.string() : "";
                // Callers read a null response as a failed request, so an HTTP error hands on none.
                body = response.isSuccessful() ? parseBody(text) : null;
                result = response.isSuccessful() ? "success" : "error";
            } catch (IOException e) {
                result = "network";
                body = null;
            }
            // The listener is called on this worker thread, not on the caller's thread; a null
            // listener simply discards the result.
            if (listener != null) {
                listener.onResponse(result, body);
            }
        }, "api-request");
        // A daemon thread does not keep the JVM alive, so a request still running when the process
        // exits is abandoned.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * An object or array body is handed on as JSONObject or JSONArray, other text as it is, and an
     * empty body as null.
     */
    public static Object parseBody(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        // Whitespace-only text and the literal "null" both become null.
        if (trimmed.isEmpty() || "null".equals(trimmed)) {
            return null;
        }
        try {
            // Only the first non-space character decides the type: ' {"a":1} ' becomes a
            // JSONObject, while "[1" fails to parse and is returned as the original untrimmed
            // text.
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
        } catch (Exception e) {
            return text;
        }
        return text;
    }

    private static synchronized OkHttpClient httpClient(int mode) {
        // Creation is lazy and runs under the class lock, so concurrent first calls build only one
        // base client.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        // newBuilder makes a fresh client on every call for modes 0 and 2; only the read timeout
        // differs from the base client's settings.
        if (mode == 0) {
            return httpClient.newBuilder().readTimeout(10, TimeUnit.SECONDS).build();
        }
        if (mode == 2) {
            return httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS).build();
        }
        return httpClient;
    }

    public static OkHttpClient sharedHttpClient() {
        return httpClient(1);
    }
}
