package com.valnelor.common.apiclient;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers an API result to the main thread by installing a new Handler on the client and posting
 * message 1 to it.
 */
public class MainThreadCallback implements ResponseListener {
    public final RestApiClient client;
    public final ApiCallback ignored;
    public final String tag;

    public MainThreadCallback(RestApiClient client, ApiCallback apiCallback, String str) {
        this.client = client;
        this.ignored = apiCallback;
        this.tag = str;
    }

    @Override
    public void onResponse(String result, Object response) {
        // Looper.prepare throws if this thread already has a looper, so this must run on a thread
        // that has none.
        Looper.prepare();
        final MainThreadCallback callback = this;
        // This replaces the client's handler, so cancelPendingCallbacks only reaches the most
        // recent one.
        RestApiClient.setHandler(callback.client, new Handler(Looper.getMainLooper(), new ResultMessageHandler(callback, result, response)));
        RestApiClient.getHandler(callback.client).sendEmptyMessage(1);
    }
}
