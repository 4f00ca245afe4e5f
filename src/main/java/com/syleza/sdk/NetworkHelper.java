package com.syleza.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Device lookups of the SDK: the active network, the e-mail addresses of the device accounts and
 * the app's version.
 */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    /** The connected network, or null when there is none. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** The e-mail addresses among the device accounts (empty without the accounts permission). */
    public static String[] getAccountEmails(Context context) {
        List<String> emails = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
                    emails.add(account.name);
                }
            }
        } catch (SecurityException e) {
            Utility.logFormatted(LogLevel.DEBUG, "NetworkHelper", "no access to accounts: %s", e);
        }
        return emails.toArray(new String[0]);
    }

    /** {"verCode", "verName", "packageName"} of the app. */
    public static JSONObject getDeviceInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("packageName", context.getPackageName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("verCode", pi.versionCode);
            info.put("verName", pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return info;
    }
}
