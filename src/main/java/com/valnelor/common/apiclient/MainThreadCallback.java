package com.valnelor.common.apiclient;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers an API result to the main thread by installing a new Handler on the client and posting
 * message 1 to it.
 */
public class MainThreadCallback implements ResponseListener {
    public final RestApiClient client;
    public final ApiCallback apiCallback;
    public final String tag;

    public MainThreadCallback(RestApiClient client, ApiCallback apiCallback, String tag) {
        this.client = client;
        this.apiCallback = apiCallback;
        this.tag = tag;
    }

    @Override
    public void onResponse(String result, Object response) {
        // Looper.prepare throws if this thread already has a looper, so this must run on a thread
        // that has none.
        Looper.prepare();
        final MainThreadCallback callback = this;
        // This replaces the client's handler, so cancelPendingCallbacks only reaches the most
        // recent one. The message goes to this result's own handler: read back from the client, a
        // second reply's handler set in between would get it, delivering that reply twice and this one never.
        Handler handler = new Handler(Looper.getMainLooper(), new ResultMessageHandler(callback, result, response));
        RestApiClient.setHandler(callback.client, handler);
        handler.sendEmptyMessage(1);
    }
}
