package com.syleza.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.sdk.internal.inapp.blackout.BlackoutSchemaException;
import app.sdk.internal.inapp.blackout.BlackoutStatus;
import app.sdk.internal.inapp.blackout.BlackoutWindow;
import app.inapp2.AiquaPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    public static Executor executor;
    public static ScheduledThreadPoolExecutor scheduledExecutor;
    public static ScheduledFuture scheduledFuture;
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
    public static final Set<LogLevel> enabledLogCategories = new HashSet<LogLevel>();

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "AnalyticsSDK #" + counter.incrementAndGet());
        }
    };


    /**
     * A null token never matches, even when null is among the options.
     */
    public static boolean isOneOf(String token, String... options) {
        logFormatted(LogLevel.DEBUG, "Utility", "oneOf - %s ", token);

        if (token == null) {
            return false;
        }
        for (String option : options) {
            if (token.equals(option)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses horizontal physical dpi, not the density bucket. For example, at xdpi 320, 100 px gives
     * 50 dp.
     */
    public static int pxToDp(Context context, int pixels) {
        float densityDpi = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(pixels / (densityDpi / 160.0F));
    }

    /**
     * timestamp is in milliseconds, while expiration_time is compared in seconds. A missing or
     * JSON-null field gives UNSPECIFIED, and zero, negative or non-numeric values give INVALID.
     */
    public static BlackoutStatus checkExpiration(JSONObject json, long timestamp) {
        if (json.isNull("expiration_time")) {
            return BlackoutStatus.UNSPECIFIED;
        }

        long expirationTime = json.optLong("expiration_time", 0);
        if (expirationTime <= 0) {
            // If expiration time is specified we expect it to be a positive number
            return BlackoutStatus.INVALID;
        }

        // For example, 1700000000123 ms becomes 1700000000 s. A timestamp equal to the expiration
        // second is still ALLOW.
        timestamp /= 1000L;
        if (timestamp > expirationTime) {
            return BlackoutStatus.BLOCK;
        }

        return BlackoutStatus.ALLOW;
    }

    public static String getStringPreferenceOrEmpty(Context context, String key) {
        return getStringPreference(context, key, "");
    }

    /**
     * Only "tm", "oau" and "po" are recognised, and any other value gives null. "po" becomes "pho"
     * when headsUp is true.
     */
    public static String mapChannelId(JSONObject payload) {
        final String defaultChannelId = "tm";
        boolean headsUp = payload.optBoolean("headsUp", false);
        String channelId = payload.optString("channelId", "");

        if (defaultChannelId.equals(channelId)) {
            return channelId;
        }
        if ("oau".equals(channelId)) {
            return channelId;
        }
        if ("po".equals(channelId)) {
            if (headsUp) {
                return "pho";
            }
            return channelId;
        }
        return null;
    }

    /**
     * Five core threads, with at most 10 tasks waiting. Threads beyond the core five, up to 128,
     * are created only once the queue is full. Extra threads die after 1 s idle.
     */
    public static Executor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
        }
        return executor;
    }

    public static void initLifecycleCallbacks(Context context) {
        registerLifecycleCallbacks(context);
    }

    public static boolean isJsonPrimitive(Object o) {
        return o instanceof Number
                || o instanceof String
                || o instanceof Boolean
                || o == null
                || o == JSONObject.NULL;
    }

    /**
     * Downloads the body of url, trying at most 3 times. A new connection is opened for every
     * attempt and disconnected after each one. Returns an empty array if no attempt gets HTTP 200.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        byte[] data;
        URL urlObj = new URL(url);
        SecureRandom random = new SecureRandom();
        double backOffTimeInSeconds = 0.5;
        // Cleared when an attempt fails, so a partial body is never returned
        ByteArrayOutputStream dataStream = null;
        // Only a non-200 response leads to a back-off sleep. An exception skips straight to the
        // next attempt with no delay.
        for (int retryCount = 0; retryCount < 3; retryCount++) {
            InputStream in = null;
            HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();

            try {
                urlConnection.connect();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    in = urlConnection.getInputStream();

                    // A fresh buffer per successful read, so bytes from an earlier attempt never
                    // mix into the result.
                    dataStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        dataStream.write(buf, 0, len);
                    }

                    data = dataStream.toByteArray();
                    // Returning here still runs the finally block, which disconnects and closes
                    // the streams. The array has already been copied out by then.
                    return data;
                }
                // Randomized back-off between 0.5x and 1.5x of the current delay
                double lowerLimit = backOffTimeInSeconds * 0.5;
                double uperLimit = backOffTimeInSeconds * 1.5;
                double result = lowerLimit + random.nextDouble() * (uperLimit - lowerLimit);
                long randomBackOffTimeInMillis = (long) (result * 1000.0);
                logInfo(LogLevel.DEBUG, "Utility", "randomBackOffTimeInMillis: " + randomBackOffTimeInMillis);
                try {
                    Thread.sleep(randomBackOffTimeInMillis);
                } catch (Exception e) {
                    // An interrupt ends the whole download with an unchecked exception rather than
                    // the empty-array result.
                    throw new RuntimeException("Thread Interrupted");
                }
                // The base grows by 1.5x per failed status: 0.5 s, then 0.75 s, then 1.125 s.
                backOffTimeInSeconds = backOffTimeInSeconds * 1.5;
                logInfo(LogLevel.DEBUG, "Utility", "retryCount: " + retryCount);
                continue;
            } catch (Exception e) {
                logFormatted(LogLevel.DEBUG, "Utility", "Exception in downloading: %s", e);
                dataStream = null;
            } finally {
                urlConnection.disconnect();
                closeQuietly(in);
                closeQuietly(dataStream);
            }
        }
        // Reached only when no attempt read a full 200 body. dataStream is null if every attempt
        // failed before reading.
        if (dataStream == null) {
            return new ByteArrayOutputStream().toByteArray();
        }
        return dataStream.toByteArray();

    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String hashWithSalt(String value) {
        return sha256(value + "HASH_SALT_PLACEHOLDER");
    }


    public static boolean notificationsEnabled(Context context) {
        return Utility.areAllChannelsEnabled(context);
    }


    public static void syncPushStatus(Context context) {
        syncPushEnabled(context);
    }

    /**
     * On API 26 and above, the channel must exist and not be set to IMPORTANCE_NONE, and app
     * notifications must be on. An unknown channel id gives false. Below 26 there are no channels,
     * so only the app-wide setting counts.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.areNotificationsEnabled()) {
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                for (NotificationChannel channel : notificationChannels) {
                    if (channel.getId().equals(channelId)) {
                        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                    }
                }
                return false;
            }
            return false;
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        }
    }

    /**
     * Returns null when the reflective lookup fails.
     */
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            // android.os.SystemProperties is hidden, so it is reached through reflection
            value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            logException(e, "Utility", "Get system property exception");
        }
        return value;
    }

    /**
     * True only if app notifications are on and no channel is blocked. With no channels at all on
     * API 26+, the result is true.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean areAllChannelsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.areNotificationsEnabled()) {
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                for (NotificationChannel channel : notificationChannels) {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        }
    }

    /**
     * One worker thread, so scheduled tasks run one after another.
     */
    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return scheduledExecutor;
    }

    /**
     * The stream must be closed before toByteArray, because closing writes the gzip trailer. Text
     * is encoded with the platform default charset.
     */
    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(text.length());
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(text.getBytes());
        closeQuietly(gzip);
        byte[] compressed = bos.toByteArray();
        closeQuietly(bos);
        return compressed;
    }

    public static long generateUserId(Context context) {
        long userId = Utility.secureRandomLong();
        new AiquaPreferences(context).setUserIdCreateTime(System.currentTimeMillis());
        return userId;
    }

    public static String getDataUrl() {
        // The analytics server is reached through the app's API domain setting.
        return com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/qga/" + AnalyticsClient.appId + "/data/";
    }

    public static boolean isNonEmpty(String string) {
        return (string != null && !string.isEmpty());
    }

    /**
     * Height over width, so 1920 by 1080 gives about 1.78 in portrait.
     */
    public static float getScreenAspectRatio(Context context) {
        Resources resource = context.getResources();
        return ((float) resource.getDisplayMetrics().heightPixels) / ((float) resource.getDisplayMetrics().widthPixels);
    }

    public static String sha256(String input) {
        return digestHex("SHA-256", input.getBytes());
    }

    public static void enableDefaultLogCategories() {
        enabledLogCategories.add(LogLevel.DEBUG);
        enabledLogCategories.add(LogLevel.AIQP);
        enabledLogCategories.add(LogLevel.DEVELOPER_ERRORS);
        enabledLogCategories.add(LogLevel.SETTINGS);
    }

    /**
     * The package name is appended directly with no separator, so each app gets its own file.
     */
    public static SharedPreferences getSettingsPreferences(Context context) {
        return context.getSharedPreferences("com.syleza.sdk.settings" + context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getSdkVersion() {
        return "7.6.1";
    }

    /**
     * Builds a best-effort profile where each part is added only when available. A JSONException
     * returns whatever was filled in so far.
     */
    public static JSONObject getUserDetails(Context context) {
        JSONObject userDetails = new JSONObject();
        try {
            userDetails.put("sdkVersion", getSdkVersion());

            JSONObject advInfo = DeviceInfo.getAdvertisingInfo(context);
            if (advInfo != null) {
                userDetails.put("advInfo", advInfo);
                // The advertising id is cached in preferences as a side effect.
                setStringPreference("aid", advInfo.optString("aid"), context);
            }

            JSONObject deviceInfo = DeviceInfo.getDeviceInfo();
            if (deviceInfo != null)
                userDetails.put("deviceInfo", deviceInfo);

            String lang = DeviceInfo.getLanguage();
            if (lang != null) {
                userDetails.put("lang", lang);
            }

            JSONObject appInfo = DeviceInfo.getAppInfo(context);
            if (appInfo != null)
                userDetails.put("appInfo", appInfo);

            JSONObject storage = DeviceInfo.getStorageInfo();
            if (storage != null)
                userDetails.put("storage", storage);


            String tz = DeviceInfo.getTimeZone();
            if (tz != null)
                userDetails.put("tz", tz);


            String networkType = DeviceInfo.getNetworkType(context);
            if (networkType != null) {
                // WIFI is reported as a boolean flag, and any other type is reported under
                // networkType.
                if ("WIFI".equals(networkType)) {
                    userDetails.put("wifi", true);
                } else {
                    userDetails.put("networkType", networkType);
                }
            }

            JSONObject screenSize = DeviceInfo.getScreenSize(context);
            if (screenSize != null)
                userDetails.put("screenSize", screenSize);

            if (AnalyticsClient.enabled) {
                // Added even when null, which removes the "locn" key.
                JSONObject locn = DeviceInfo.getLocation(context);
                userDetails.put("locn", locn);
            }

            String subType = DeviceInfo.getSdkSubType(context);
            if (!subType.isEmpty()) userDetails.put("aiq_sdk_sub_type", subType);

            String subVersion = DeviceInfo.getSdkSubVersion(context);
            if (!subVersion.isEmpty()) userDetails.put("aiq_sdk_sub_version", subVersion);

            return userDetails;
        } catch (JSONException e) {
            logFormatted(LogLevel.DEBUG, "Utility", "exception in fetching user details", e);
            return userDetails;
        }
    }

    /**
     * Uses the system density factor, so at density 2.0, 24 dp gives 48 px.
     */
    public static int dpToPxSystem(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * -1 marks "no id stored". Generated ids are never negative, so a stored id can never collide
     * with the marker.
     */
    public static long getUserId(Context context) {
        long userId = getSettingsPreferences(context).getLong("QG_USER_ID", -1);
        if (userId == -1) {
            // The creation time is recorded inside generateUserId before the id itself is
            // persisted.
            userId = generateUserId(context);
            setLongPreference("QG_USER_ID", userId, context);
            logInfo(LogLevel.DEBUG, "Utility", "User id is Generated");
        } else {
            logInfo(LogLevel.DEBUG, "Utility", "User id already Exists");
        }
        logFormatted(LogLevel.DEBUG, "Utility", "userId %s", userId);
        return userId;
    }

    /**
     * Inverse of pxToDp. At xdpi 320, 50 dp gives 100 px.
     */
    public static int dpToPx(Context context, int dp) {
        float densityDpi = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (densityDpi / 160.0F));
    }

    /**
     * The profile is updated even when the token is null. sEnabled is only set when a token came
     * back.
     */
    public static void fetchFcmToken(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    String fcmId = FirebaseInstanceId.getInstance().getToken(AnalyticsClient.senderId, "FCM");
                    logInfo(LogLevel.SETTINGS, "SETTINGS", "fcmId: " + fcmId);
                    AnalyticsClient.getOrCreate(context).setProfile("gcmId", fcmId);
                    AnalyticsClient.getOrCreate(context).setProfile("qgFcm", true);
                    if (fcmId != null) {
                        FcmState.sEnabled = true;
                    }
                    logInfo(LogLevel.DEBUG, "Utility", "logged fcmId to QG Server");
                    Utility.syncPushStatus(context);
                    Utility.initLifecycleCallbacks(context);
                } catch (IOException e) {
                    logInfo(LogLevel.DEBUG, "Utility", "Exception: " + e);
                } catch (Error e) {
                    logInfo(LogLevel.DEBUG, "Utility", "Error: " + e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Returns a non-negative random long. The +1 on negatives keeps Math.abs from getting
     * Long.MIN_VALUE, whose absolute value overflows and stays negative. For example, MIN_VALUE
     * becomes MIN_VALUE+1, and its abs is Long.MAX_VALUE.
     */
    public static long secureRandomLong() {
        SecureRandom random;
        try {
            // Falls back to the platform default generator when SHA1PRNG is not available.
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException fallbackException) {
            random = new SecureRandom();
        }
        long r = random.nextLong();
        r = r < 0 ? r + 1 : r;
        return Math.abs(r);
    }

    public static void syncPushEnabled(Context context) {
        boolean enabled = Utility.notificationsEnabled(context);
        AnalyticsClient.getOrCreate(context).setProfile("aiq_push_enabled", enabled);
        setBooleanPreference("aiq_push_enabled", enabled, context);
    }

    /**
     * A value stored under key with another type is replaced by defaultValue, so the wrong-typed
     * value is lost.
     */
    public static long getLongPreference(Context context, String key, long defaultValue) {
        long value;
        try {
            value = getSettingsPreferences(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            value = defaultValue;
            setLongPreference(key, value, context);
        }
        return value;
    }

    /**
     * Each call registers another callback on the Application, so repeated calls add duplicate
     * listeners. The listener is held for the life of the process.
     */
    public static void registerLifecycleCallbacks(final Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                boolean enabled = Utility.notificationsEnabled(activity);
                // The stored default of true means a never-synced state triggers a sync only when
                // notifications are currently off.
                if (enabled != getBooleanPreference(context, "aiq_push_enabled", true)) {
                    syncPushStatus(context);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * A missing or non-object "blackout" gives UNSPECIFIED, and a malformed window gives INVALID.
     * Otherwise the result is BLOCK while the window is active at timestamp.
     */
    public static BlackoutStatus getBlackoutResult(JSONObject json, long timestamp) {
        try {
            JSONObject blackoutJson = json.optJSONObject("blackout");
            if (blackoutJson == null) {
                return BlackoutStatus.UNSPECIFIED;
            }

            BlackoutWindow window = BlackoutWindow.fromJson(blackoutJson);
            return window.isActiveAt(timestamp) ? BlackoutStatus.BLOCK : BlackoutStatus.ALLOW;
        } catch (BlackoutSchemaException bse) {
            logException(bse, "Utility", "Invalid blackout window schema: " + bse.getMessage());
            return BlackoutStatus.INVALID;
        }
    }

    public static void scheduleUserDetailsJob(Context context) {
        Intent worker = new Intent(context, NotificationJobIntentService.class);
        worker.setAction("get_user_details");
        NotificationJobIntentService.enqueueWork(context, worker);
    }

    /**
     * Keys with null or JSON-null values are left out. Nested objects, arrays and any other type
     * throw IllegalArgumentException partway through, leaving the remaining keys unprocessed.
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        if (jsonObject == null) {
            return bundle;
        }
        Iterator<String> jsonIterator = jsonObject.keys();
        while (jsonIterator.hasNext()) {
            String key = jsonIterator.next();
            Object value = jsonObject.get(key);
            if (value == null || value == JSONObject.NULL) {
                continue;

            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (int) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else {
                throw new IllegalArgumentException(
                        "Unsupported type: " + value.getClass());
            }
        }
        return bundle;
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getSettingsPreferences(context).getString(key, defaultValue);
    }

    /**
     * Input is URL-safe Base64 of gzip data, read through 32-byte buffers and decoded with the
     * platform default charset.
     */
    public static String gunzipBase64(String compressed) throws IOException {
        byte[] decoded = Base64.decode(compressed.getBytes(), Base64.URL_SAFE);
        ByteArrayInputStream bis = new ByteArrayInputStream(decoded);
        GZIPInputStream gzipIs = new GZIPInputStream(bis, 32);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int bytesRead;

        while ((bytesRead = gzipIs.read(buffer)) != -1) {
            data.write(buffer, 0, bytesRead);
        }

        closeQuietly(gzipIs);
        closeQuietly(bis);
        return data.toString();
    }

    public static String digestHex(String algorithm, byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Callers get null rather than an exception when the algorithm name is unknown.
            return null;
        }

        return digestToHex(digest, data);
    }

    /**
     * Each digest byte becomes exactly two lowercase hex characters, high nibble first. The masks
     * drop sign extension, so byte 0xA5 becomes "a5", and a SHA-256 digest gives 64 characters.
     */
    public static String digestToHex(MessageDigest digest, byte[] data) {
        digest.update(data);
        byte[] digestBytes = digest.digest();
        StringBuilder hex = new StringBuilder();
        for (byte b : digestBytes) {
            hex.append(Integer.toHexString((b >> 4) & 0x0F));
            hex.append(Integer.toHexString(b & 0x0F));
        }
        return hex.toString();
    }

    /**
     * Any failure while building gives null instead of a partial object. A null context omits
     * networkType.
     */
    public static JSONObject buildErrorJson(Context context, Exception e) {
        try {
            JSONObject json = new JSONObject();
            json.put("msg", e.getMessage());

            if (context != null) {
                String networkType = DeviceInfo.getNetworkType(context);
                json.put("networkType", networkType == null ? "none" : networkType);
            }

            return json;
        } catch (Exception inner) {
            return null;
        }
    }

    public static void logInternal(LogLevel category, int priority, String tag, String message) {
        if (isLogEnabled(category)) {
            // Tags always end up with a single "QG." prefix, even when the caller already supplied
            // one.
            if (!tag.startsWith("QG.")) {
                tag = "QG." + tag;
            }
            // DEVELOPER_ERRORS messages go through logException with a fresh Exception rather than
            // Log.println.
            if (category == LogLevel.DEVELOPER_ERRORS) {
                logException(new Exception(), tag, message);
            } else {
                Log.println(priority, tag, message);
            }
        }
    }

    public static void logInfo(LogLevel category, String tag, String message) {
        logInternal(category, Log.DEBUG, tag, message);
    }

    public static void logFormatted(LogLevel category, String tag, String format, Object... args) {
        // Checked here as well, so String.format is skipped when the category is off.
        if (isLogEnabled(category)) {
            logInternal(category, Log.DEBUG, tag, String.format(format, args));
        }
    }


    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            logFormatted(LogLevel.DEBUG, "Utility", "IOException: %s", e);
        }
    }

    /**
     * commit writes synchronously, so these setters block the calling thread until the write
     * finishes.
     */
    public static void setIntPreference(String key, int value, Context context) {
        SharedPreferences preferences = getSettingsPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        if (!editor.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    public static void setLongPreference(String key, long value, Context context) {
        SharedPreferences preferences = getSettingsPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        if (!editor.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    public static void setBooleanPreference(String key, Boolean value, Context context) {
        SharedPreferences preferences = getSettingsPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        if (!editor.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    public static void setStringPreference(String key, String value, Context context) {
        SharedPreferences preferences = getSettingsPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        if (!editor.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    public static void logException(Throwable t, String tag, String format, Object... args) {
        String message = String.format(format, args);
        if (!isLogEnabled(LogLevel.DEVELOPER_ERRORS)) {
            return;
        }
        String rTag = tag;
        if (!rTag.startsWith("QG.")) {
            rTag = "QG." + rTag;
        }

    }

    public static boolean hasPermission(Context context, String permission) {
        // permission is a bare name, for example "ACCESS_FINE_LOCATION". The "android.permission."
        // prefix is added here.
        return context.checkCallingOrSelfPermission("android.permission." + permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getSettingsPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * An empty category set is treated as uninitialized and refilled with the defaults. Clearing
     * the set therefore re-enables the defaults instead of silencing logging.
     */
    public static boolean isLogEnabled(LogLevel category) {
        if (enabledLogCategories.size() == 0) {
            enableDefaultLogCategories();
        }
        return enabledLogCategories.contains(category);
    }

    /**
     * True for a primitive, or for an array whose elements are all primitives. An empty array
     * counts as simple, while nested arrays and objects do not.
     */
    public static boolean isSimpleJsonValue(Object o) {
        if (isJsonPrimitive(o)) {
            return true;
        } else if (o instanceof JSONArray) {
            JSONArray array = (JSONArray) o;
            for (int i = 0; i < array.length(); i++) {
                try {
                    boolean primitive = isJsonPrimitive(array.get(i));
                    if (!primitive) {
                        return false;
                    }
                } catch (JSONException e) {
                    logInfo(LogLevel.DEBUG, "Utility", "Exception: " + e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Any exception from the provider query, such as an unknown provider, is reported as disabled.
     */
    public static boolean isProviderEnabled(String providerName, LocationManager locationManager) {
        boolean enabled;
        try {
            enabled = locationManager.isProviderEnabled(providerName);
        } catch (Exception e) {
            enabled = false;
        }
        return enabled;
    }

}
