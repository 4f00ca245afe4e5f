package com.syleza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppDataStore;
import app.inapp.ResultCallback;
import app.inapp2.AiquaPreferences;
import app.lifecycle.ApplicationStateDetector;
import http.HttpRequest;
import http.HttpResponse;
import app.event.LoggedEvent;
import app.event.Result2;
import app.notification.NotificationUtil;

/**
 *    Main class responsible for intercepting all type of events for analytics and controlling other modules
 *
 */


//Main class for tracking all type of event
public class AnalyticsClient {
    public final WeakReference<Context> contextRef;

    public final String packageName;

    // Config
    public static String senderId;
    public static String appId;
    public static Long userId;

    public static boolean enabled = true;

    public static boolean notificationClicked = false;

    public static AnalyticsClient _instance;

    public static AppDataStore _appDataStore;

    public static InAppManager inAppTracker;
    public static boolean pushBoosterEnabled;
    public static long pbFetchInterval;
    public static int pbMaxCampaigns = 1;
    // Used for logging data to storage, queue sending
    public long errorCount = 0;
    public static boolean requestInFlight = false;
    public JSONArray events;
    public JSONObject profiles;
    public JSONObject userDetails;
    public JSONObject dataPoint;


    /**
     * Cached events, profiles and user details are loaded before the logger is scheduled, so the
     * first tick sends them.
     */
    public AnalyticsClient(Context context) {
        contextRef = new WeakReference<>(context);
        packageName = context.getPackageName();

        events = new JSONArray();
        profiles = new JSONObject();
        userDetails = new JSONObject();
        requestInFlight = false;
        dataPoint = new JSONObject();
        enabled = true;
        _appDataStore = AppDataStore.getInstance(context);
        _appDataStore.load();

        NotificationUtil.createDefaultChannels(context);


        loadCachedData(context);

        if(Utility.scheduledFuture == null) {
            Utility.logInfo(LogLevel.DEBUG, "QG","Inside QG : scheduledFuture is null");
            // The static guard keeps a single process-wide schedule, so a second instance never
            // adds another timer. The logger first runs after 5 seconds and then every 15 seconds,
            // and that timer keeps holding this instance's batchedLogger.
            Utility.scheduledFuture = Utility.getScheduledExecutor().scheduleAtFixedRate(batchedLogger, 5, 15, TimeUnit.SECONDS);
        }

    }

    public static void initializeSdk(final Context context, String appId, String senderId) {
        Thread.setDefaultUncaughtExceptionHandler(new RollbarExceptionReporter(context, appId));
        try {
            PersonalizationManager.init(context.getApplicationContext());
        } catch(Exception e) {
            Utility.logFormatted(LogLevel.DEBUG, "QG", "Exception in initializing sdk : %s", e);
        }

        // A single shared instance is created. Later calls only refresh the data store and the
        // user details.
        if(_instance == null) {
            Utility.logInfo(LogLevel.DEBUG,"QG", "Inside initializeSdk : qg object is null creating new object");
            _instance = new AnalyticsClient(context);
        } else {
            Utility.logInfo(LogLevel.DEBUG,"QG", "Inside initializeSdk : qg object is not null");
        }
        _appDataStore.refresh();

        // -1 marks a window that has never been set. The defaults are 3600 seconds (1 hour) for
        // attribution and 86400 seconds (24 hours) for click attribution, and values already
        // stored are never overwritten.
        if(Utility.getLongPreference(context, "attributionWindow", -1) == -1)
            _instance.setAttributionWindow(60 * 60);

        if(Utility.getLongPreference(context, "clickAttributionWindow", -1) == -1)
            _instance.setClickAttributionWindow(24 * 60 * 60);

        _instance.refreshUserDetails(false);

        // Load the inboxes
        AiqInbox.loadInboxes(context);

    }

    /**
     * The ids are persisted first, then the remote config is fetched. initializeSdk runs only when
     * that fetch completes.
     */
    public static void initializeApp(Application application, String appId, String senderId) {
        ApplicationStateDetector.initialize(application, ApplicationStateDetector.AppState.BACKGROUND);

        if(inAppTracker == null) {
            inAppTracker = InAppManager.getInstance(application);
        }

        AiquaPreferences prefManager = new AiquaPreferences(application);
        prefManager.setSdkSubType("android");
        prefManager.setSdkSubVersion(Utility.getSdkVersion());

        loadRemoteConfig(application.getApplicationContext(), appId, senderId);
    }

    public static AnalyticsClient getInstance() {
        return _instance;
    }

    /**
     * Returns false at the first value that is not a String, Number or Boolean. An empty object
     * passes.
     */
    public static boolean validateParams(JSONObject parameters) throws JSONException {
        Iterator<?> iterator = parameters.keys();

        while (iterator.hasNext()){
            String key = (String) iterator.next();

            if (!Utility.isSimpleJsonValue(parameters.get(key))) {
                Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Parameter values must be instance of String, Number or Boolean");
                return false;
            }
        }

        return true;
    }

    public void sendRemoteMessage(String message) {
        
        Context context = contextRef.get();
        
        if(context == null) {
            Utility.logInfo(LogLevel.DEBUG, "QG", "Skip handling remote message due to lost of context.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // The message is handed to the job intent service under the action "QG" and is not
        // processed on the caller's thread.
        Intent intent = new Intent(context, NotificationJobIntentService.class);
        intent.setAction("QG");
        intent.putExtras(bundle);
        NotificationJobIntentService.enqueueWork(context, intent);

    }

    public final void applyIds(String appId, String senderId)
    {
        Context context = contextRef.get();
        if(context == null)
            return;

        AnalyticsClient.senderId = senderId;
        AnalyticsClient.userId = Utility.getUserId(context);
        AnalyticsClient.appId = appId;

        Utility.logFormatted(LogLevel.SETTINGS, "SETTINGS", "%s: %s\n %s: %s\n %s: %s\n", "appId", AnalyticsClient.appId, "userId", AnalyticsClient.userId, "senderId",AnalyticsClient.senderId);

    }

    //Internal Function to refresh the user identifiers like appId, senderId and UUID
    public final void refreshUserDetails(boolean forceRefresh) {
        final Context context = contextRef.get();
        if(context == null)
            return;

        String appId = Utility.getSettingsPreferences(context).getString("appId", "");
        String senderId = Utility.getSettingsPreferences(context).getString("senderId", "");

        // Both ids must be non-empty before anything is scheduled.
        if(("").equals(senderId) != true && ("").equals(appId) != true) {
            applyIds(appId, senderId);
        } else {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Please call initializeSdk function in onCreate() method");
            return;
        }

        if(forceRefresh) {
            long lastTime = Utility.getSettingsPreferences(context).getLong("lastGetUserDetailsTime", 0L);
            long currentTime = Utility.currentTimeSeconds();
            // Only forced refreshes are throttled. 43200 seconds is 12 hours since the last
            // recorded run.
            if (currentTime - lastTime < 43200L)
                return;
        }

        Utility.scheduleUserDetailsJob(context);
        Utility.setLongPreference("lastGetUserDetailsTime", Utility.currentTimeSeconds(), context);

        //If the listener was newly added and the app is already in the foreground, track the app launch
        ApplicationStateDetector appStateDetector = ApplicationStateDetector.getInstance();
        // trackAppLaunch is called here only when the listener is newly added and the app is
        // already in front. Later foreground transitions reach it through foregroundListener.
        if(appStateDetector.addListener(foregroundListener)) {
            ApplicationStateDetector.AppState state = appStateDetector.getState();
            if(state == ApplicationStateDetector.AppState.FOREGROUND) {
                trackAppLaunch();
            }
        }
    }

    public static void syncPreferences(final Context context) {
        Utility.fetchFcmToken(context);
    }

    public boolean handleRemoteMessage(RemoteMessage remoteMessage) {
        boolean handled = false;
        String fromField = remoteMessage.getFrom();
        Map data = remoteMessage.getData();

        // The message is handled only when the sender, the data map and a "message" entry are all
        // present, and that entry is a JSON object whose source is QG.
        if (fromField != null && data != null && data.containsKey("message") && isOwnPayload(data.get("message").toString())) {
            sendRemoteMessage(data.get("message").toString());
            handled = true;
        }

        return handled;
    }

    public static boolean isOwnPayload(String message) {

        try {
            JSONObject jsonObject = new JSONObject(message);
            String source = jsonObject.optString("source");
            // The source comparison ignores case. Unparsable JSON counts as not our payload.
            if(source.equalsIgnoreCase("QG"))
                return true;
        }
        catch (JSONException e) {

        }

        return false;
    }

    //Function for validating the event name, number of character and sanity of name.
    public final boolean validateEventName(String eventName) {
        // Names must be non-null, contain no dot and be at most 64 characters long.
        if(null == eventName) {
            return false;
        }

        if(eventName.contains(".")) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "eventName should not contain \".\" ");
            return false;
        }
        else if(eventName.length() > 64) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "eventName should be maximum of 64 characters");
            return false;
        }

        return true;
    }
    // Log an analytics event without any parameters
    public void trackEvent(@NonNull String eventName) {
        trackEventWithCurrency(eventName, null, null, null);
    }

    // Log an analytics event with parameters
    public void trackEventWithParams(@NonNull String eventName, JSONObject parameters) {
        trackEventWithCurrency(eventName, parameters, null, null);
    }

    // Log an analytics event with a value associated to it
    public void trackEventWithValue(@NonNull String eventName, JSONObject parameters, Double value) {
        trackEventWithCurrency(eventName, parameters, value, null);
    }

    // Log an analytics event with a value and currency
    public void trackEventWithCurrency(@NonNull String eventName, JSONObject parameters, Double value, String currency) {
        logEvent(eventName, parameters, value, currency, true);
    }

    public void queueEvent(JSONObject eventObject) {
        try {
            long tempTimestamp = Utility.currentTimeSeconds();
            eventObject.put("qgts", tempTimestamp);

            // The object is appended directly while fewer than 100 events are queued. At 100 or
            // more, a send attempt runs first and the object is then appended.
            synchronized (batchedLogger) {
            if (events.length() < 100) {
                events.put(eventObject);
            }
            else {
                batchedLogger.run();
                events.put(eventObject);
            }
            }
        } catch (JSONException e) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JSONException in logging event");
        }
    }


    public final void logEvent(@NonNull String eventName, JSONObject parameters, Double value, String currency, boolean isPPU) {
        final Context context = contextRef.get();
        if (context== null)
            return;

        try {
            if(parameters != null && !validateParams(parameters))
                return;

            if(!validateEventName(eventName))
                return;

            // Logging notification_clicked resets the static notificationClicked flag.
            if(eventName.equalsIgnoreCase("notification_clicked"))
                notificationClicked = false;

            JSONObject eventObject = new JSONObject();
            eventObject.put("eventName", eventName);

            eventObject.put("vts", value);
            // Only a currency string of exactly three characters is attached. Any other currency
            // is dropped, but the value is still sent.
            if (currency != null && currency.length() == 3) {
                eventObject.put("vtsCurr", currency);
            }

            eventObject.put("parameters", parameters);

            Long gcmId = getLastNotificationId();
            // dripPush is marked only when the stored "dp" id equals the notification id still
            // inside the attribution window.
            if (gcmId != null && Utility.getLongPreference(context, "dp", 0L) == gcmId.longValue() && isPPU) {
                eventObject.put("dripPush", true);
            }
            if (gcmId != null && isPPU) {
                eventObject.put("notificationId", gcmId);
            }

            Long lastClickedNotificationId = getLastClickNotificationId();
            if (lastClickedNotificationId != null && isPPU) {
                eventObject.put("lastClkdNotId", lastClickedNotificationId);
            }

            //if there is any in-app campaign that can be shown
            boolean appOpenEvent = eventName.equalsIgnoreCase("app_launched") || eventName.equalsIgnoreCase("first_app_launched");
            // Launch events are excluded here because trackAppLaunch tries to show their campaigns
            // only after in-app campaigns have been fetched.
            if (inAppTracker != null && (!appOpenEvent)) {
                inAppTracker.tryShowCampaign(eventName, parameters);
            }

            queueEvent(eventObject);


            LoggedEvent eventData = new LoggedEvent(eventName, System.currentTimeMillis(), parameters);
            _appDataStore.store(eventData);
            _appDataStore.flush();

            Utility.logInfo(LogLevel.DEBUG, "EVENTS", eventObject.toString());
        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Error in sending events %s", e);
        }

    }

    // Exception logging
    public void trackException(JSONObject parameters) {
        trackEventWithCurrency("qg_exception", parameters, null, null);
    }

    // Log a profile
    public <E> void putProfile(String attributeName, E attributeValue) {
        try {
           synchronized (batchedLogger) { profiles.put(attributeName, attributeValue); }
        } catch (JSONException e) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JSONException in logging profile");
        }
    }

    public void putUserDetails(JSONObject property){
        try {
            Iterator<?> keys =  property.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = property.get(key);
                synchronized (batchedLogger) { userDetails.put(key, value); }
            }
        } catch (JSONException e) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JSONException in logging userDetails");
        }
    }


    public final void sendDataPoint(final JSONObject dataPoint) {
        final  Context context = contextRef.get();
        if(context == null)
            return;

        HttpRequest post = HttpRequest
                .post(Utility.getDataUrl(), dataPoint)
                .timeout(30)
                .header("Content-Type", "application/json")
                .header("appSecret", Utility.hashWithSalt(appId))
                .header("algorithm", "SHA256")
                .header("Package-Name", _instance.packageName)
                .setCallback(new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                int statusCode = response.statusCode();

                if(response.isError())
                    incrementErrors(AnalyticsClient.this);

                // Any status from 200 to 499 clears both the held data point and the stored cache.
                // A 5xx status or any other code keeps dataPoint, so the next tick merges new data
                // into it and sends it again.
                if(statusCode > 199 && statusCode < 500) {
                    setDataPoint(AnalyticsClient.this, new JSONObject());
                    clearStoredData(AnalyticsClient.this, context);
                }

                // This always runs, whatever the status. It releases the gate that batchedLogger
                // checks, so the next tick can send.
                setRequestInFlight(false);
            }
        });

        new RequestTask().executeOnExecutor(Utility.getExecutor(), post);

    }

    // Static accessors used by the inner classes
    public static long incrementErrors(AnalyticsClient clientInstance) {
        // This is a post-increment, so it returns the count from before this error.
        return clientInstance.errorCount++;
    }

    public static void clearStoredData(AnalyticsClient clientInstance, Context context) {
        clientInstance.clearStorage(context);
    }

    public static boolean setRequestInFlight(boolean inFlight) {
        return requestInFlight = inFlight;
    }

    public static boolean isRequestInFlight() {
        return requestInFlight;
    }

    public static void mergePendingData(AnalyticsClient clientInstance) {
        clientInstance.mergeDataPoint();
    }

    public static JSONObject setDataPoint(AnalyticsClient clientInstance, JSONObject jsonObject) {
        return clientInstance.dataPoint = jsonObject;
    }

    public static JSONObject getDataPoint(AnalyticsClient clientInstance) {
        return clientInstance.dataPoint;
    }

    public static WeakReference getContextRef(AnalyticsClient clientInstance) {
        return clientInstance.contextRef;
    }

    public static void postDataPoint(AnalyticsClient clientInstance, JSONObject dataPoint) {
        clientInstance.sendDataPoint(dataPoint);
    }

    public final Runnable batchedLogger = new Runnable() {
        @Override
        public synchronized void run() {
            Context context = contextRef.get();

            if (context== null)
                return;

            // No send happens without an active network or while a previous request is still
            // pending. The data stays queued for a later tick.
            if(NetworkHelper.getActiveNetworkInfo(context) == null ||  isRequestInFlight())
            {
                Utility.logInfo(LogLevel.DEBUG,"QG", "inside the batched data logger : requestInFlight : " + isRequestInFlight());
                return;
            }

            mergePendingData(AnalyticsClient.this);

            // Only a non-empty data point is posted.
            if(getDataPoint(AnalyticsClient.this).length() != 0) {
                postDataPoint(AnalyticsClient.this, getDataPoint(AnalyticsClient.this));
            }

        }
    };

    public static void loadRemoteConfig(final Context context, final String appId, final String senderId) {
        AnalyticsClient.appId = appId;
        AnalyticsClient.senderId = senderId;

        // These preferences are what refreshUserDetails reads back. If either value is empty, it
        // stops with a developer error.
        Utility.setStringPreference("appId", appId, context);
        Utility.setStringPreference("senderId", senderId, context);
        Utility.setBooleanPreference("pushNotificationStorageEnabled", false, context);

        String url = String.format("%s/config/android/%s.json", com.valnelor.common.apiclient.ApiClientBase.currentDomain(), appId);
        new RemoteConfigTask(context, new ConfigCallback() {
            @Override
            public void onConfigFetched(Context context) {
                if (context != null)
                    initialize(context, appId, senderId);
            }
        }).execute(url);
    }

    public static class RemoteConfigTask extends AsyncTask<String, Void, HttpResponse> {

        public WeakReference<Context> contextRef;
        public ConfigCallback callback;

        public RemoteConfigTask(Context context, ConfigCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public HttpResponse doInBackground(String... urls) {
            return HttpRequest.get(urls[0]).timeout(3).execute();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(HttpResponse response) {
            super.onPostExecute(response);
            // Only a 200 response updates the push booster settings. Other statuses keep the
            // previous values.
            if (response.statusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    pushBoosterEnabled = jsonObject.optBoolean("enablePushBooster");
                    pbFetchInterval = jsonObject.optLong("pbFetchInterval");
                    pbMaxCampaigns = jsonObject.optInt("pbMaxCampaigns");

                    if(contextRef != null)
                        PushBooster.refresh(contextRef.get());
                } catch (JSONException e) {
                    Utility.logFormatted(LogLevel.DEBUG, "QG", "Error parsing remote config", e);
                }
            } else {
                Utility.logInfo(LogLevel.DEBUG, "QG", "Error fetching remote config");
            }

            // The callback fires whatever the fetch result, so SDK initialization does not depend
            // on the remote config.
            if (contextRef != null)
                callback.onConfigFetched(contextRef.get());

        }
    }

    public static void initialize(Context context, String appId, String senderId) {
        initializeSdk(context, appId, senderId);
    }

    public static class RequestTask extends AsyncTask<HttpRequest, Void, HttpResponse> {

        @Override
        public HttpResponse doInBackground(HttpRequest... httpRequests) {
            return httpRequests[0].executeNow();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The flag is set on the main thread before doInBackground starts. This closes the gap
            // in which a second tick could post the same data point.
            setRequestInFlight(true);
        }

        @Override
        public void onPostExecute(final HttpResponse httpResponse) {
            super.onPostExecute(httpResponse);
            final HttpRequest.ResponseCallback callback = httpResponse.getRequest().getCallback();
            if (callback != null) {
                // The runnable is invoked directly, not posted to a queue, so onResponse runs on
                // the main thread inside onPostExecute.
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(httpResponse);
                    }
                }.run();
            }
        }
    }

    public final ApplicationStateDetector.StateListener foregroundListener = new ApplicationStateDetector.StateListener() {
        @Override
        public void onStateChanged(ApplicationStateDetector.AppState oldState, ApplicationStateDetector.AppState newState) {
            if(newState == ApplicationStateDetector.AppState.FOREGROUND) {
                sendAppLaunch(AnalyticsClient.this);
            }
        }
    };

    public static void sendAppLaunch(AnalyticsClient clientInstance) {
        clientInstance.trackAppLaunch();
    }

    public interface ConfigCallback {
        void onConfigFetched(Context context);
    }

    public <E> void setProfile(String attributeName, E attributeValue) {
        setValidatedProfile(attributeName, attributeValue);
    }

    public void onIdle() {

    }

    //Util for validating profile and see if data available in list
    public final <E> void setValidatedProfile(String attributeName, E attributeValue) {
        if ("gcmId".equals(attributeName)) {
            Utility.logFormatted(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Keys cannot be %s", "gcmId");
        }
        if (attributeValue == null) {
            putProfile(attributeName, JSONObject.NULL);
        } else if (Utility.isJsonPrimitive(attributeValue) == true) {
            putProfile(attributeName, attributeValue);
        }

    }

    public static AnalyticsClient getOrCreate(final Context context) {
        return getOrCreateInstance(context, true);
    }


    public static AnalyticsClient getOrCreateInstance(final Context context, boolean fetchUserDetails) {
        // The application context is used so that the weak reference is not tied to an activity.
        final Context appContext = context.getApplicationContext();

        if (_instance == null) {
            _instance = new AnalyticsClient(appContext);
            _instance.refreshUserDetails(fetchUserDetails);
        }
        return _instance;
    }

    public void setAttributionWindow(long seconds) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }

        // A window of zero or less falls back to 3600 seconds rather than being stored.
        if(seconds <= 0) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "QG", "Invalid Attribution Window");
            seconds = 60 * 60;
        }

        Utility.setLongPreference("attributionWindow", seconds, context);
    }

    public void setClickAttributionWindow(long seconds) {
        Context context = contextRef.get();
        if(context == null)
            return;

        // A window of zero or less falls back to 86400 seconds.
        if(seconds <= 0) {
            Utility.logInfo(LogLevel.DEVELOPER_ERRORS, "QG", "Invalid Click Attribution Window");
            seconds = 24 * 60 * 60;
        }

        Utility.setLongPreference("clickAttributionWindow", seconds, context);
    }

    public final void trackAppLaunch() {
        Context context = contextRef.get();
        if(context == null)
            return;

        long appFirstTime = Utility.getLongPreference(context, "firstLaunchTime", 0);
        // A stored value of 0 means no launch has been recorded yet. The time is saved before the
        // event so that first_app_launched fires once.
        if(appFirstTime == 0) {
            Utility.setLongPreference("firstLaunchTime", System.currentTimeMillis(), context);
            AnalyticsClient.getOrCreate(context).trackEvent("first_app_launched");
        }

        //Triggering event "app_launched" on every app open event
        AnalyticsClient.getOrCreate(context).trackEvent("app_launched");

        //Refresh the FCM token
        Utility.fetchFcmToken(context);
        AnalyticsClient.getOrCreate(context).putProfile("sdkVersion", Utility.getSdkVersion());
        try {
            final Application application = (Application) context.getApplicationContext();
            // Fetch in-app campaigns, then try to show the launch campaign
            app.inapp.InAppManager.getOrCreate(application).startInAppWithCallback(true, new ResultCallback<JSONObject>() {
                @Override
                public void onResult(Result2<? extends JSONObject> result2) {
                    // On an error result, no campaign is tried at all.
                    if (result2 instanceof Result2.Error) {
                        return;
                    }
                    InAppManager inAppTracker = InAppManager.getInstance(application);
                    boolean firstLaunchInAppWasShow = false;
                    AiquaPreferences preferences = new AiquaPreferences(application);
                    // The first-launch campaign is tried at most once per install. It is marked as
                    // matched whether or not it was shown, and app_launched is tried only when it
                    // was not shown.
                    if (!preferences.isFirstLaunchInAppMatched()) {
                        firstLaunchInAppWasShow = inAppTracker.tryShowCampaign("first_app_launched", null);
                        preferences.markFirstLaunchInAppMatched();
                    }
                    if (!firstLaunchInAppWasShow) {
                        inAppTracker.tryShowCampaign("app_launched", null);
                    }
                }
            });
        } catch (Exception e) {
            Utility.logFormatted(LogLevel.DEBUG,"QG", "Exception in starting intent for fetching inapp : %s", e);
        }
    }

    public void saveNotificationTime(String dpName, long campaignId) {
        Context context = contextRef.get();
        if(context == null)
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", campaignId);
            jsonObject.put("time", Utility.currentTimeSeconds());
            Utility.setStringPreference(dpName, jsonObject.toString(), context);
        } catch (JSONException e) {
            Utility.logInfo(LogLevel.DEBUG, "QG","JSONException in setting notification and time");
        }
    }

    public void attachWebView(WebView webView) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }

        WebViewBridge.install(context, webView, "aiqMobileSdk");
    }

    /**
     * This is synchronized with other callers on this instance. It replaces the in-memory cache
     * with the persisted strings, using "{}" and "[]" when they are absent.
     */
    public final synchronized void loadCachedData(Context context) {
        String profiles_string = Utility.getStringPreference(context, "profileAsString", "{}");
        String events_string = Utility.getStringPreference(context, "eventsAsString", "[]");
        String userDetails_string = Utility.getStringPreference(context, "userDetailsAsString", "{}");
        errorCount = Utility.getLongPreference(context, "errors", 0);
        // Parsing stops at the first bad string. Fields after it keep the values they already had.
        try {
            profiles = new JSONObject(profiles_string);
            events = new JSONArray(events_string);
            userDetails = new JSONObject(userDetails_string);
        }
        catch (JSONException e) {
            Utility.logInfo(LogLevel.DEBUG, "QG","JSONException in caching data from preferences");
        }

    }

    public final void clearCache() {
        events = new JSONArray();
        userDetails = new JSONObject();
        profiles = new JSONObject();
        Utility.logInfo(LogLevel.DEBUG, "QG","cached data cleared");
    }

    public final JSONObject buildDataPoint() {
        JSONObject dataPointObject = new JSONObject();

        // With nothing pending, an empty object is returned. An empty object is how both
        // batchedLogger and mergeDataPoint read "nothing to send".
        if(profiles.length() == 0 && userDetails.length() == 0 && events.length() == 0) {
            return dataPointObject;
        }

        try {

            dataPointObject.put("userId", userId);
            dataPointObject.put("device", "android");
            dataPointObject.put("profiles", profiles);
            dataPointObject.put("user_details", userDetails);
            dataPointObject.put("events", events);



            clearCache();
        }
        catch (JSONException e) {
            Utility.logInfo(LogLevel.DEBUG, "QG","JSONException in logging data point");
        }

        Utility.logFormatted(LogLevel.DEBUG, "QG","length of json object : %s", dataPointObject.length());
        return dataPointObject;
    }

    public final void mergeDataPoint() {
        // When nothing is held back from an earlier send, the pending cache becomes the data
        // point. Otherwise pending events are appended to the held ones, and profile and user
        // detail keys are overlaid on them, with newer values winning.
        if(dataPoint.length() == 0) {
            dataPoint = buildDataPoint();
            return;
        }

        JSONObject dataPointObject = new JSONObject();

        if(profiles.length() == 0 && userDetails.length() == 0 && events.length() == 0) {
            return;
        }

        try {

            JSONObject userDetailsObject = dataPoint.optJSONObject("user_details");
            JSONArray eventArray = dataPoint.optJSONArray("events");
            JSONObject profileObject = dataPoint.optJSONObject("profiles");

            if(userDetailsObject == null)
                userDetailsObject = new JSONObject();

            if(eventArray == null)
                eventArray = new JSONArray();

            if(profileObject == null)
                profileObject = new JSONObject();

            for(int i = 0; i < events.length(); i++) {

                eventArray.put(events.opt(i));
            }

            Iterator<?> iterator = profiles.keys();
            while(iterator.hasNext()) {
                String key = (String) iterator.next();

                profileObject.put(key, profiles.opt(key));
            }

            iterator = userDetails.keys();
            while(iterator.hasNext()) {
                String key = (String) iterator.next();

                userDetailsObject.put(key, userDetails.opt(key));
            }

            dataPointObject.put("userId", userId);
            dataPointObject.put("device", "android");
            dataPointObject.put("profiles", profileObject);
            dataPointObject.put("user_details", userDetailsObject);
            dataPointObject.put("events", eventArray);

        }
        catch (JSONException e) {
            Utility.logInfo(LogLevel.DEBUG, "QG","JSONException in merging data point");
        }

        // The cache is cleared only after a successful merge, so a JSONException leaves pending
        // data in place for the next attempt.
        if(dataPointObject.length() != 0) {
            dataPoint = dataPointObject;
            clearCache();
        }

        Utility.logFormatted(LogLevel.DEBUG, "QG","length of data point after merging : %s", dataPoint.length());
    }

    /**
     * This resets the held data point and the persisted cache strings, and resets the error count
     * to 0.
     */
    public final void clearStorage(Context context) {
        dataPoint = new JSONObject();
        Utility.setStringPreference("profileAsString", "{}", context);
        Utility.setStringPreference("eventsAsString", "[]", context);
        Utility.setStringPreference("userDetailsAsString", "{}", context);
        Utility.setLongPreference("errors", 0, context);
        Utility.logInfo(LogLevel.DEBUG, "QG","dataPoint and shared preferences cleared");

    }

    public final Long getLastClickNotificationId() {

        long clickAttributionWindow = 60 * 60 * 24; //set default value as 24 hrs

        return readNotificationId("lastClickNotification", "clickAttributionWindow", clickAttributionWindow);
    }

    public final Long getLastNotificationId() {

        long attributionWindow = 60 * 60; //set default value as 1 hr

        return readNotificationId("lastNotification", "attributionWindow", attributionWindow);
    }

    public final Long readNotificationId(String id, String attributionWindowString, long windowValue) {
        Context context = contextRef.get();
        // A lost context yields 0L, not null. Callers that test for null will still attach 0 as an
        // id.
        if(context == null)
            return 0L;

        String campaignNotificationString = Utility.getSettingsPreferences(context).getString(id, "");
        Long campaignId = null;

        if (("").equals(campaignNotificationString)) {
            return null;
        }
        else {
            try {
                long temp = Utility.getSettingsPreferences(context).getLong(attributionWindowString, windowValue);
                JSONObject notificationJson = new JSONObject(campaignNotificationString);
                long lastNotificationTime = notificationJson.optLong("time", 0);
                // Worked example: the notification was saved at time 1000 and the window is 3600.
                // At now = 4000 the age is 3000, which is less than 3600, so the id is returned.
                // At now = 5000 the age is 4000, so null is returned.
                if(Utility.currentTimeSeconds() - lastNotificationTime < temp) {
                    campaignId = notificationJson.optLong("id");
                    return campaignId;
                } else {
                    return null;
                }
            }
            catch (JSONException e) {
                Utility.logInfo(LogLevel.DEBUG, "QG","JSONException in getting the notification id from preferences");
                return null;
            }

        }
    }

    public void fetchRecommendations(String scenarioId, String pid, JSONObject queryParams, ObjectCallback callback) {

        if(!Utility.isNonEmpty(scenarioId)) {
            Utility.logInfo(LogLevel.DEBUG, "QG", "invalid scenarioId");
            // An empty scenario id still completes the callback, with null.
            callback.onObjectReceived(null);
            return;
        }

        String baseUrl = String.format("%s/appid/%s/rec/2/sce/%s", com.valnelor.common.apiclient.ApiClientBase.currentDomain(), appId, scenarioId);
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        uriBuilder.appendQueryParameter("uid", String.valueOf(userId));

        if(pid != null) {
            uriBuilder.appendQueryParameter("pid", pid);
        }

        if(queryParams != null) {
            Iterator <?> iterator = queryParams.keys();
            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                try {
                    // Each value is sent as its string form. A key that fails is skipped and the
                    // remaining keys are still appended.
                    uriBuilder.appendQueryParameter(key, queryParams.get(key).toString());
                } catch (JSONException e) {
                    Utility.logFormatted(LogLevel.DEVELOPER_ERRORS, "QG", "Unable to parse QueryParameters:", e);
                } catch (Exception e) {
                    Utility.logFormatted(LogLevel.DEBUG, "QG", "Error fetching recommendation:", e);
                }

            }
        }
        String url = uriBuilder.toString();
        Utility.logInfo(LogLevel.DEBUG, "QG", "Recommendation URL: "+url);
        new RecommendationTask(callback, true).execute(url);
    }

    public static class RecommendationTask extends AsyncTask<String, Object, Object> {
        public final ArrayCallback arrayCallback= null;
        public final ObjectCallback objectCallback;
        public Boolean useObjectResult = false;

        public RecommendationTask(ObjectCallback objectCallback, Boolean useObject) {
            this.objectCallback = objectCallback;
            this.useObjectResult = useObject;
        }

        @Override
        public Object doInBackground(String... urls) {
            JSONObject responseBody = new JSONObject();
            JSONArray responseArray = new JSONArray();
            JSONObject eventData = new JSONObject();
            int totalItem = 0;
            boolean isSuccess = true;
            try {
                HttpRequest post = HttpRequest.get(urls[0]);

                HttpResponse response = post.execute();
                if(response.statusCode() != 200) {
                    isSuccess = false;
                    Utility.logInfo(LogLevel.DEBUG, "QG", "Recommendation: Invalid scenarioId or query params");
                }
                else {

                     responseBody = new JSONObject(response.body());

                    if(useObjectResult) {
                        JSONArray items = responseBody.optJSONArray("items");
                        if(items != null)
                            totalItem = items.length();
                        eventData.put("scenario_id", responseBody.optString("scenarioId"))
                                .put("model_id", responseBody.optString("modelId"))
                                .put("recommendation_id", responseBody.optString("recId"));
                    }
                    else {

                        responseArray = responseBody.optJSONArray("value");
                    }
                }
            }
            catch (Exception e) {
                Utility.logFormatted(LogLevel.DEVELOPER_ERRORS, "QG", "Error getting recommendation", e);
            }
            finally {
              // This runs in finally on the background thread, so the callback fires even after a
              // failure, with an empty object in that case.
              if(useObjectResult) {
                objectCallback.onObjectReceived(responseBody);

                // The impression is tracked only for a 200 response that contains at least one
                // item.
                if(isSuccess && totalItem > 0) {
                    AnalyticsClient.getInstance().trackEventWithParams("recommendation_impression", eventData);
                }
              } else {
                  arrayCallback.onArrayReceived(responseArray);
              }
            }
            return null;
        }
    }


}
