package com.valnelor.common.apiclient;

import android.content.Context;
import android.os.Handler;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton API client that sends GET, DELETE or POST requests and attaches the common session,
 * union and meta parameters to each request.
 */
public class RestApiClient extends ApiClientBase {
    public static RestApiClient instance;
    public Handler handler;
    public boolean requestPending = false;

    /**
     * Lazy creation without synchronization, so two threads calling this together on first use
     * could each build an instance.
     */
    public static RestApiClient getInstance() {
        if (RestApiClient.instance == null) {
            RestApiClient.instance = new RestApiClient();
        }
        return RestApiClient.instance;
    }

    public static Handler getHandler(RestApiClient client) {
        return client.handler;
    }

    public static void setHandler(RestApiClient client, Handler handler) {
        client.handler = handler;
    }

    public static void setRequestPending(RestApiClient client, boolean pending) {
        client.requestPending = pending;
    }

    public int getModeZero() {
        return 0;
    }

    public int getModeOne() {
        return 1;
    }

    public int getModeTwo() {
        return 2;
    }

    public String getPostMethod() {
        return "post";
    }

    public String getDeleteMethod() {
        return "delete";
    }

    public String getGetMethod() {
        return "get";
    }

    public String getGetWithCookieMethod() {
        return "getWithCookie";
    }

    /**
     * Matching uses contains on the fixed method name, so "get" also matches "getWithCookie", and
     * any unknown method falls through to POST. GET requests ignore params.
     */
    public void sendRequest(String method, int mode, String url, ResponseListener listener, Map<?, ?> params) {
        if (getGetWithCookieMethod().contains(method) || getGetMethod().contains(method)) {
            doGet(url, listener, mode, getCommonParams());
        } else if (getDeleteMethod().contains(method)) {
            doDelete(url, listener, mode, params, getCommonParams());
        } else {
            doPost(url, listener, mode, params, getCommonParams());
        }
    }

    /**
     * Callbacks are cleared only when no request is pending, so a reply that is still outstanding
     * keeps its queued message.
     */
    public void cancelPendingCallbacks() {
        if (!this.requestPending && this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Marks a request as pending until ResultMessageHandler clears the flag on the main thread.
     */
    public ResponseListener createCallback(ApiCallback apiCallback, String tag) {
        this.requestPending = true;
        return new MainThreadCallback(this, apiCallback, tag);
    }

    /**
     * Mutates and returns the same params map. The timestamp is epoch milliseconds taken at call
     * time.
     */
    public HashMap addMessageInfo(HashMap params, String msgId, String token, String mark) {
        HashMap msgInfo = new HashMap();
        msgInfo.put("msgId", msgId);
        msgInfo.put("token", token);
        msgInfo.put("timestamp", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
        params.put("msgInfo", msgInfo);
        params.put("mark", mark);
        return params;
    }

    /**
     * Returns the stored meta tag fields until metaLimit passes, then deletes them and returns the
     * keys with empty values.
     */
    public String getMetaParams() {
        String metaTag;
        String metaSource;
        String metaTime;
        if (ApplicationController.getAppContext() == null) {
            return "";
        }
        SharedPrefUtils.SharedPref sharedPref = SharedPrefUtils.getSharedPref("adIdData");
        Date time = Calendar.getInstance().getTime();
        // The default limit lies in the past, so a missing metaLimit always counts as expired.
        String metaLimit = sharedPref.getString("metaLimit", "20190101 00:00:00");
        if (time.after(new DateUtil().parseDate(metaLimit, "yyyyMMdd HH:mm:ss"))) {
            sharedPref.remove("metaSource");
            sharedPref.remove("metaTag");
            sharedPref.remove("metaTime");
            sharedPref.remove("metaLimit");
            return "metaSource=&metaTag=&metaTime=";
        } else {
            metaSource = sharedPref.getString("metaSource");
            metaTag = sharedPref.getString("metaTag");
            metaTime = sharedPref.getString("metaTime");
        }
        return "metaSource=" + metaSource + "&metaTag=" + metaTag + "&metaTime=" + metaTime;
    }

    /**
     * Returns an empty string when there is no app context. Otherwise it returns all three keys,
     * with empty values once timeLimit has passed.
     */
    public String getUnionParams() {
        String ouid = "";
        String sid = "";
        String allianceId = "";
        if (ApplicationController.getAppContext() == null) {
            return allianceId;
        }
        SharedPrefUtils.SharedPref sharedPref = SharedPrefUtils.getSharedPref("adIdData");
        Date time = Calendar.getInstance().getTime();
        // With the default past limit, a missing timeLimit clears the stored union IDs.
        String timeLimit = sharedPref.getString("timeLimit", "20190101 00:00:00");
        if (time.after(new DateUtil().parseDate(timeLimit, "yyyyMMdd HH:mm:ss"))) {
            sharedPref.remove("AllianceID");
            sharedPref.remove("SID");
            sharedPref.remove("OUID");
        } else {
            String storedAllianceId = sharedPref.getString("AllianceID");
            String storedSid = sharedPref.getString("SID");
            String storedOuid = sharedPref.getString("OUID");
            // Each comparison against "" simply adopts the stored value, including null, which
            // decryptValue then passes on to decrypt.
            if (!allianceId.equals(storedAllianceId)) {
                allianceId = storedAllianceId;
            }
            if (!sid.equals(storedSid)) {
                sid = storedSid;
            }
            if (!ouid.equals(storedOuid)) {
                ouid = storedOuid;
            }
        }
        return "AllianceID=" + decryptValue(allianceId) + "&SID=" + decryptValue(sid) + "&OUID=" + decryptValue(ouid);
    }

    /**
     * An empty string is returned unchanged without decrypting. Any other value, null included,
     * goes to MyAESCrypt with the resource key.
     */
    public final String decryptValue(String value) {
        if (!"".equals(value)) {
            return new MyAESCrypt().decrypt(ApplicationController.getAppContext().getResources().getString(R.string.aes_key_pwd), value);
        }
        return value;
    }

    /**
     * These parameters are rebuilt on every request, so the expiry checks in getUnionParams and
     * getMetaParams run each time.
     */
    public HashMap getCommonParams() {
        HashMap commonParams = new HashMap();

        commonParams.put("cust_no", getUserData("custNo"));
        commonParams.put("role", getUserData("encodeRole"));
        commonParams.put("SESSION", getUserData("session"));
        commonParams.put("SESSION_SIGN", getUserData("sessionSign"));
        commonParams.put("Union", getUnionParams());
        commonParams.put("UnionTag", getMetaParams());

        return commonParams;
    }

    /**
     * Plain keys are read directly from cusData. "session" and "sessionSign" come from the member
     * JSON object. A null result becomes "".
     */
    public String getUserData(String key) {
        Context appContext = ApplicationController.getAppContext();
        SharedPrefUtils.SharedPref sharedPref = SharedPrefUtils.getSharedPref("cusData");
        boolean isSession = "session".equals(key);
        String fallback = "";
        String value;
        if (!isSession && !"sessionSign".equals(key)) {
            value = sharedPref.getString(key);
            if (!"".equals(value)) {
                value = new MyAESCrypt().decrypt(appContext.getResources().getString(R.string.aes_key_pwd), value);
            }
        } else {
            // Session values are stored inside the "member" JSON object
            String memberJson = sharedPref.getString("member");
            if (memberJson != null && !memberJson.equals("")) {
                // Gson parses into a raw HashMap, and the cast to String fails if the member field
                // is not a string.
                HashMap hashMap = (HashMap) new Gson().fromJson(memberJson, new TypeToken<HashMap>() {
                }.getType());
                value = (String) hashMap.get(key);
                if (!"".equals(value)) {
                    value = new MyAESCrypt().decrypt(appContext.getResources().getString(R.string.aes_key_pwd), value);
                }
            } else {
                value = "";
            }
        }
        return value != null ? value : fallback;
    }

    /**
     * Reads one encrypted field from the visitor JSON in cusData. Missing JSON gives "", and a
     * null field also gives "".
     */
    public String getVisitorValue(String key) {
        Context appContext = ApplicationController.getAppContext();
        String visitorJson = SharedPrefUtils.getSharedPref("cusData").getString("visitor");
        String fallback = "";
        String value;
        if (visitorJson != null && !visitorJson.equals("")) {
            HashMap hashMap = (HashMap) new Gson().fromJson(visitorJson, new TypeToken<HashMap>() {
            }.getType());
            value = (String) hashMap.get(key);
            if (!"".equals(value)) {
                value = new MyAESCrypt().decrypt(appContext.getResources().getString(R.string.aes_key_pwd), value);
            }
        } else {
            value = "";
        }
        return value != null ? value : fallback;
    }
}
