package com.syleza.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import app.inapp2.AiquaPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device facts the SDK reports with the user details (Utility.getUserDetails). A fact that
 * cannot be read is null.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** {"aid"}: the advertising id the SDK stored, or null when none is known. */
    public static JSONObject getAdvertisingInfo(Context context) throws JSONException {
        String aid = Utility.getStringPreference(context, "aid", "");
        if (aid == null || aid.isEmpty()) {
            return null;
        }
        JSONObject info = new JSONObject();
        info.put("aid", aid);
        return info;
    }

    public static JSONObject getDeviceInfo() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("make", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        return info;
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static JSONObject getAppInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("packageName", context.getPackageName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("appVersion", pi.versionName);
            info.put("appBuild", pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return info;
        }
        return info;
    }

    /** {"total", "free"} bytes of the data partition. */
    public static JSONObject getStorageInfo() throws JSONException {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        JSONObject info = new JSONObject();
        info.put("total", stat.getTotalBytes());
        info.put("free", stat.getAvailableBytes());
        return info;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** "WIFI", "MOBILE", another type name, or null without a network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getTypeName() == null ? null : info.getTypeName().toUpperCase(Locale.ROOT);
    }

    public static JSONObject getScreenSize(Context context) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        info.put("width", metrics.widthPixels);
        info.put("height", metrics.heightPixels);
        info.put("density", metrics.densityDpi);
        return info;
    }

    /** {"lat", "lng"} of the last known position when location permission is granted, else null. */
    public static JSONObject getLocation(Context context) throws JSONException {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        info.put("lat", best.getLatitude());
        info.put("lng", best.getLongitude());
        return info;
    }

    public static String getSdkSubType(Context context) {
        return new AiquaPreferences(context).getSdkSubType();
    }

    public static String getSdkSubVersion(Context context) {
        return new AiquaPreferences(context).getSdkSubVersion();
    }
}
