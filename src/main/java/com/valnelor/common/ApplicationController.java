/*
 * Starts the app-wide services: Firebase if no app exists yet, the analytics client, and the image
 * loader, each set up only once. It also follows every activity's lifecycle, so that
 * getCurrentActivity returns the one on top. Login state is read from the "member" entry in the
 * CUSTOMER_DATA preferences; onLogout removes that entry, and onLoginSuccess stores the current
 * push token. The Rudder and Webtrends trackers are created on first request and then reused.
 */
package com.valnelor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnelor.BuildConfig;
import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.StatusBarFragment;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rudderstack.android.sdk.core.RudderClient;
import com.webtrends.mobile.analytics.WTDataCollector;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * The Application class: the app-wide context, the activity on top, the member state kept in the
 * "cusData" preferences, the push token and the trackers.
 */
public class ApplicationController extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate. Before that, getInstance returns null and getAppContext returns null.
     */
    public static ApplicationController instance;
    /**
     * A weak reference, so a finished activity is not kept in memory through this static field; it
     * is replaced on create and resume and cleared on destroy.
     */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * Empty until something assigns it; subscribeAiqua stores whatever value it holds at that
     * moment.
     */
    public String firebaseToken = "";
    /**
     * Starts from the build config value and changes only through changeOfficialServer.
     */
    public String officialServer = BuildConfig.WEB_URL;
    public int versionCode = BuildConfig.VERSION_CODE;
    public SignInClient signInClient;
    public String pendingStoreId;
    public boolean updateCheckDue = false;
    private RudderClient rudderClient;
    private WTDataCollector webtrends;

    public static ApplicationController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registering here is what lets the callbacks at the end of this class track
        // currentActivity for every activity of the app.
        registerActivityLifecycleCallbacks(this);
        // No content provider of a library runs here, so Firebase is started by the app itself.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        app.tracking.AnalyticsClient.initialize(this);
        // The screens load pictures through Universal Image Loader, which must be set up once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /** A member is logged in while "cusData" holds the member entry that the login screens write. */
    public boolean isMember() {
        // A null or empty entry counts as logged out, so an entry written as "" is not a member.
        String member = SharedPrefUtils.getSharedPref(SharedPrefUtils.CUSTOMER_DATA).getString("member");
        return member != null && !member.isEmpty();
    }

    public void onLoginSuccess() {
        subscribeAiqua();
    }

    public void onLogout() {
        SharedPrefUtils.getSharedPref(SharedPrefUtils.CUSTOMER_DATA).remove("member");
    }

    /** Subscribes this device's push token for the logged-in member. */
    public void subscribeAiqua() {
        // Writes the token under "token" in the DEVICE_TOKEN preferences; called before a token
        // arrives, it stores "".
        SharedPrefUtils.getSharedPref(SharedPrefUtils.DEVICE_TOKEN).set("token", firebaseToken);
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getFirebaseInstanceId() {
        return firebaseToken;
    }

    public SignInClient getSignInClient() {
        return signInClient;
    }

    public void setSignInClient(SignInClient signInClient) {
        this.signInClient = signInClient;
    }

    /** Switches the static web server; returns the server now in use. */
    public String changeOfficialServer(String server) {
        // A null or blank argument keeps the current server. Other input is trimmed first, so " x
        // " is stored as "x". Either way the server in use is returned.
        if (server != null && !server.trim().isEmpty()) {
            officialServer = server.trim();
        }
        return officialServer;
    }

    public String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A null versionName or a failed lookup falls back to the version name from the build
            // config.
            return info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
        } catch (Exception e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /** "1.12.3" becomes 11203: two digits for each part after the first. */
    public int versionToInt(String version) {
        if (version == null || version.isEmpty()) {
            return 0;
        }
        int value = 0;
        // Each dot-separated part shifts the running value by two decimal digits. For "1.12.3": 1,
        // then 1*100+12=112, then 112*100+3=11203.
        for (String part : version.split("\\.")) {
            int number = 0;
            try {
                // Non-digits are stripped first, so "3-beta" counts as 3. A part with no digits
                // leaves an empty string, which makes parseInt throw, so that part counts as 0.
                number = Integer.parseInt(part.replaceAll("\\D", ""));
            } catch (NumberFormatException ignored) {
            }
            // A part of 100 or more spills into the digits of the part before it. Five parts with
            // a first part of 22 or more exceed the int range and wrap around.
            value = value * 100 + number;
        }
        return value;
    }

    /** True while the app-update check has not run yet: its dialog goes before any other. */
    public boolean isUpdateCheckDue() {
        return updateCheckDue;
    }

    /** The home shows its pending pop-up dialogs once no other dialog holds the screen. */
    public void notifyDialogState() {
        Activity activity = getCurrentActivity();
        // Nothing happens unless the top activity is the home screen and its current fragment is
        // an attached StatusBarFragment.
        if (activity instanceof EzHomeBottomNavigationActivity) {
            Fragment fragment = ((EzHomeBottomNavigationActivity) activity).getCurrentFragment();
            if (fragment instanceof StatusBarFragment && fragment.isAdded()) {
                ((StatusBarFragment) fragment).showHomeAd();
            }
        }
    }

    public void removeFastGuideAlert() {
        SharedPrefUtils.getSharedPref(SharedPrefUtils.LINE_UPDATES).remove("fastGuideAlert");
    }

    /** A promotion link names a store; it is kept for the order forms, which send it as storeId. */
    public void setPendingStoreId(String storeId) {
        this.pendingStoreId = storeId;
    }

    public void loadPendingPromo() {
        // Copies the store id into the PROMO_STORE preferences under "storeId". The field is not
        // cleared afterwards, so each later call writes it again.
        if (pendingStoreId != null) {
            getSharedPreferences(SharedPrefUtils.PROMO_STORE, Context.MODE_PRIVATE).edit().putString("storeId", pendingStoreId).apply();
        }
    }

    public RudderClient getRudderClient() {
        if (rudderClient == null) {
            // Created on first use with the write key from the string resources, then reused.
            rudderClient = RudderClient.getInstance(this, getString(R.string.rudder_write_key));
        }
        return rudderClient;
    }

    public WTDataCollector getWebtrends() {
        if (webtrends == null) {
            webtrends = WTDataCollector.getInstance();
        }
        return webtrends;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both create and resume set the reference, so returning to an earlier activity makes it
        // current again.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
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
        // Clears only when the destroyed activity is the one held; destroying an activity below
        // the top leaves the newer reference alone.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
