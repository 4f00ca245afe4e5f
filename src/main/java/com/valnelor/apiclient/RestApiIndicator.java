package com.valnelor.apiclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valnelor.common.apiclient.ApiClientBase;
import com.valnelor.common.apiclient.ResponseListener;
import com.valnelor.common.apiclient.RestApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the requests of the older screens (the Rest*ServiceAPI endpoints) and hands each answer to
 * the screen's IApiView.getJson on the main thread, parsed as the JSON type the screen asked for.
 * Requests go to the API domain of ApiClientBase, whatever server number (mode) the screen names.
 */
public class RestApiIndicator extends ApiClientBase {
    private static final int TYPE_JSON_OBJECT = 1;
    private static final int TYPE_JSON_ARRAY = 2;

    private IApiView iApiView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RestApiIndicator(IApiView iApiView) {
        this.iApiView = iApiView;
    }

    public String usePost() {
        return "POST";
    }

    public String useGet() {
        return "GET";
    }

    public int getJsonObjectType() {
        return TYPE_JSON_OBJECT;
    }

    public int getJsonArrayType() {
        return TYPE_JSON_ARRAY;
    }

    /**
     * The listener for one named request. An answer of another JSON type than asked, or a failed
     * request, reaches the screen as null.
     */
    public RestApiCallback getRestApiCallback(String apiName) {
        return new RestApiCallback(apiName);
    }

    /**
     * mode names the server of the endpoint; all servers are reached through the one API domain.
     * A GET sends no body; a POST sends params as JSON.
     */
    public void sendApiRequest(int mode, String method, int responseType, String endPoint, RestApiCallback callback, Map params) {
        callback.responseType = responseType;
        HashMap commonParams = getCustomerMap(null);
        if ("GET".equals(method)) {
            doGet(endPoint, callback, 1, commonParams);
        } else {
            doPost(endPoint, callback, 1, params, commonParams);
        }
    }

    /**
     * The signed-in customer's session values, sent with the request.
     */
    public HashMap getCustomerMap(Context context) {
        return RestApiClient.getInstance().getCommonParams();
    }

    /**
     * One stored customer value (decrypted), "" when there is none.
     */
    public String getCusData(Context context, String key) {
        return RestApiClient.getInstance().getUserData(key);
    }

    /**
     * Answers that arrive after this are dropped.
     */
    public void onDestroy() {
        iApiView = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public class RestApiCallback implements ResponseListener {
        private final String apiName;
        private int responseType = TYPE_JSON_OBJECT;

        RestApiCallback(String apiName) {
            this.apiName = apiName;
        }

        @Override
        public void onResponse(String result, Object response) {
            final Object json;
            if (!"success".equals(result)) {
                json = null;
            } else if (responseType == TYPE_JSON_ARRAY) {
                json = response instanceof JSONArray ? response : null;
            } else {
                json = response instanceof JSONObject ? response : null;
            }
            mainHandler.post(() -> {
                IApiView view = iApiView;
                if (view != null) {
                    view.getJson(json, apiName);
                }
            });
        }
    }
}
