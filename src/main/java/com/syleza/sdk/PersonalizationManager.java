package com.syleza.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;
import http.HttpResponse;

/**
 * Fetches personalization config on a background thread and keeps it flattened as
 * "group``|``type``|``key" to value.
 */
public class PersonalizationManager {
    public static WeakReference<Context> contextRef;
    public static Handler handler;
    public static HandlerThread thread;
    public static Runnable syncRunnable;
    public static final String TAG = "AIQP";
    public static HashMap<String, String> config = new HashMap<>();
    public static boolean initialized = false;
    public static int verCode = -1;
    public static String verName = "Nothing";

    public static WeakReference getContextRef() {
        return contextRef;
    }

    public static long getSyncDelay(Context context) {
        return loadSyncDelay(context);
    }

    public static String getTag() {
        return TAG;
    }

    public static HttpResponse fetchConfig(Context context) {
        return buildConfigRequest(context);
    }

    public static void saveConfig(JSONObject configJson, Context context) throws JSONException {
        storeConfig(configJson, context);
    }

    public static HashMap getConfig() {
        return config;
    }

    public static void markSynced(Context context) {
        updateLastSyncTime(context);
    }

    public static void useDeveloperSettings() {
        // Intentionally empty.
    }

    public static void useDefaultSettings() {
        // Intentionally empty.
    }

    public static HttpResponse buildConfigRequest(Context context) {
        SharedPreferences sp = Utility.getSettingsPreferences(context);
        String appId = sp.getString("appId", "");
        String userId = Long.toString(Utility.getUserId(context));
        return HttpRequest.get(String.format("%s/api/v1.0/user_config?os=android&verNo=%s&appId=%s&userId=%s&appVerName=%s", com.valnelor.common.apiclient.ApiClientBase.currentDomain(), verCode, appId, userId, verName)).setRetries(3).execute();
    }

    public static long getPrefLong(String key, Context context) {
        // Missing keys read as 300, for last-sync time as well as delay.
        return Utility.getSettingsPreferences(context).getLong(key, 300L);
    }

    public static String makeConfigKey(String group, String type, String key) {
        // Example: group "g", type "string", key "k" gives "g``|``string``|``k".
        return group + "``|``" + type + "``|``" + key;
    }

    public static long getLastSyncTime(Context context) {
        return getPrefLong("AIQP_SETTINGS_LAST_SYNC_TIME", context);
    }

    public static long loadSyncDelay(Context context) {
        return getPrefLong("AIQP_SETTINGS_SYNC_DELAY", context);
    }

    public static void init(Context context) {
        // The thread and handler are created once per process and reused.
        if (thread == null) {
            thread = new HandlerThread("AIQP_Thread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        if (syncRunnable == null) {
            syncRunnable = new Runnable() {
                @Override
                public void run() {
                    Context settingContext;
                    // Stops if disabled or if the context has been collected; the runnable is
                    // never reposted here, so it runs once per post.
                    if (Utility.getBooleanPreference(context, "AIQP_SETTINGS_DISABLE", false) || (settingContext = (Context) PersonalizationManager.getContextRef().get()) == null) {
                        return;
                    }
                    long delay = PersonalizationManager.getSyncDelay(settingContext);
                    LogLevel logLevel = LogLevel.DEBUG;
                    Utility.logInfo(logLevel, PersonalizationManager.getTag(), "calling server for new data");
                    HttpResponse response = PersonalizationManager.fetchConfig(settingContext);
                    // Network errors and statuses other than 200 or 204 keep the old config, but
                    // the sync time is still updated.
                    if (!response.isError()) {
                        if (response.getStatusCode() == 200) {
                            try {
                                Utility.logFormatted(logLevel, PersonalizationManager.getTag(), "responseText: %s", response.getBody());
                                PersonalizationManager.saveConfig(new JSONObject(response.getBody()), settingContext);
                            } catch (JSONException ex) {
                                Utility.logFormatted(LogLevel.DEBUG, PersonalizationManager.getTag(), "exception: %s", ex);
                            }
                        } else if (response.getStatusCode() == 204) {
                            // 204 means no config: memory and stored copies are both cleared.
                            PersonalizationManager.getConfig().clear();
                            Utility.getSettingsPreferences(settingContext).edit().remove("AIQP_CONFIG").apply();
                        }
                    }
                    PersonalizationManager.markSynced(settingContext);
                    Utility.logFormatted(LogLevel.DEBUG, PersonalizationManager.getTag(), "settingHandler: %s", Long.valueOf(delay));
                }
            };
        }
        // The context is refreshed on every call, even after initialization.
        contextRef = new WeakReference<>(context);
        if (initialized) {
            Utility.logInfo(LogLevel.DEBUG, TAG, "Already initialized");
            return;
        }
        if (isDeveloperMode()) {
            useDeveloperSettings();
            // Developer mode caps the delay at 5; otherwise it is reset to 300.
            setSyncDelay(context, Math.min(loadSyncDelay(context), 5L));
            Utility.logInfo(LogLevel.AIQP, TAG, "Enabled developer mode for Personalization");
        } else {
            useDefaultSettings();
            setSyncDelay(context, 300L);
        }
        Context applicationContext = context.getApplicationContext();
        Utility.logInfo(LogLevel.DEBUG, TAG, "Not Initialized");
        try {
            Context deviceContext = contextRef.get();
            if (deviceContext == null) {
                return;
            }
            JSONObject deviceInfo = NetworkHelper.getDeviceInfo(deviceContext);
            // Without device info the version fields are 0 and "", not the -1 and "Nothing"
            // defaults.
            verCode = deviceInfo != null ? deviceInfo.optInt("verCode", -1) : 0;
            verName = deviceInfo != null ? deviceInfo.optString("verName", applicationContext.getPackageName()) : "";
        } catch (JSONException e) {
            Log.e("AIQP", e.getMessage());
        }
        // Loads the stored config first so values are ready before the network sync finishes.
        loadConfig(applicationContext);
        Utility.logFormatted(LogLevel.DEBUG, TAG, "now - lastSyncTime: %s", Long.valueOf((System.currentTimeMillis() - getLastSyncTime(applicationContext)) / 1000));
        handler.post(syncRunnable);
        initialized = true;
    }

    public static boolean isDeveloperMode() {
        return "ENABLE".equals(Utility.getSystemProperty("debug.AIQP_DEVELOPER_MODE"));
    }

    public static void loadConfig(Context context) {
        String config = Utility.getSettingsPreferences(context).getString("AIQP_CONFIG", "{}");
        try {
            JSONObject configJson = new JSONObject(config);
            parseConfig(configJson);
            Utility.logFormatted(LogLevel.DEBUG, TAG, "Loading config: %s", PersonalizationManager.config);
        } catch (JSONException e) {
            Log.e("AIQP", e.getMessage());
        }
    }

    public static void parseConfig(JSONObject config) throws JSONException {
        JSONArray dataArr;
        if (config == null) {
            return;
        }
        HashMap<String, String> tempConfig = new HashMap<>();
        Iterator<String> configKeys = config.keys();
        while (configKeys.hasNext()) {
            String group = configKeys.next();
            // The "campaign" group is skipped; every other group must have a "data" array, or
            // parsing throws and the whole config is rejected.
            if (!"campaign".equals(group)) {
                JSONObject groupObj = config.getJSONObject(group);
                JSONArray dataArr2 = groupObj.getJSONArray("data");
                int i = 0;
                while (i < dataArr2.length()) {
                    JSONObject dataObj = dataArr2.getJSONObject(i);
                    try {
                        String key = dataObj.getString("key");
                        String type = dataObj.getString("type");
                        JSONObject valObj = dataObj.getJSONObject("value");
                        // The value is read under the field named by its type, e.g. type "string"
                        // reads value.string.
                        String value = valObj.getString(type);
                        tempConfig.put(makeConfigKey(group, type, key), value);
                        dataArr = dataArr2;
                    } catch (JSONException e) {
                        dataArr = dataArr2;
                        // A bad entry is skipped and the rest of the group is still parsed.
                        Utility.logFormatted(LogLevel.DEBUG, TAG, "Not in proper format", dataObj.toString());
                    }
                    i++;
                    dataArr2 = dataArr;
                }
            }
        }
        Utility.logFormatted(LogLevel.DEBUG, TAG, "tempconfig: %s", tempConfig.toString());
        // Replaced in one step, so readers never see a half-built map.
        PersonalizationManager.config = tempConfig;
    }

    public static void storeConfig(JSONObject config, Context context) throws JSONException {
        // Parsed before storing, so config that fails to parse is never persisted.
        parseConfig(config);
        Utility.setStringPreference("AIQP_CONFIG", config.toString(), context);
    }

    public static void putPrefLong(String key, long value, Context context) {
        Utility.setLongPreference(key, value, context);
    }

    public static void updateLastSyncTime(Context context) {
        putPrefLong("AIQP_SETTINGS_LAST_SYNC_TIME", System.currentTimeMillis(), context);
    }

    public static void setSyncDelay(Context context, long value) {
        putPrefLong("AIQP_SETTINGS_SYNC_DELAY", value, context);
    }
}
