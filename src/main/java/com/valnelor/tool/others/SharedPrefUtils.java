package com.valnelor.tool.others;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.valnelor.common.ApplicationController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

/**
 * Static access to named preference files. Every call opens a new wrapper through the application
 * context.
 */
public class SharedPrefUtils {

    /**
     * SOURCE retention makes this a lint check only. Any string is accepted at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SESSION, POP_AD, AD_DATA, LINE_UPDATES, CATCH_GAME, MBR_ORDER_MESSAGE, TICKET_HSR_STOP_TIME,
            CUSTOMER_DATA, PROMOTION_PLAN, AD_ID_DATA, PROMO_STORE, VERSION_DATE,APP_FIRST_INSTALL,APP_SET,DEVICE_TOKEN,NEW_DEVICE_TOKEN})
    public @interface SharedPrefName {}

    /**
     * These strings are file names. Renaming one points to a different, empty file, and the data
     * already stored is no longer read.
     */
    public static final String SESSION           = "session";
    public static final String POP_AD            = "popAd";
    public static final String AD_DATA           = "adData";
    public static final String LINE_UPDATES      = "lineUpdates";
    public static final String CATCH_GAME      = "catchGame";
    public static final String MBR_ORDER_MESSAGE = "MBROrderMessageActivity";

    public static final String TICKET_HSR_STOP_TIME = "TicketHsrStopTime";

    public static final String CUSTOMER_DATA = "cusData";

    public static final String PROMOTION_PLAN = "promotionPlan";

    public static final String AD_ID_DATA = "adIdData";

    public static final String PROMO_STORE = "promoStore";

    public static final String VERSION_DATE = "versionDate";
    /**首次安装 */
    public static final String APP_FIRST_INSTALL = "appFirstInstall";
    public static final String APP_SET = "appSet";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String NEW_DEVICE_TOKEN = "newDeviceToken";

    public static class SharedPref {
        private SharedPreferences mSharedPref;

        /**
         * Instances are only created through getSharedPref.
         */
        private SharedPref(SharedPreferences pref) {
            this.mSharedPref = pref;
        }

        public void clear() {
            // commit() writes to disk synchronously on the calling thread, and its success result
            // is ignored. The same holds for every setter below.
            mSharedPref.edit().clear().commit();
        }

        public boolean getBoolean(String key, boolean defValue) {
            return mSharedPref.getBoolean(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return mSharedPref.getLong(key, defValue);
        }

        @Nullable
        public String getString(String key, String defValue) {
            return mSharedPref.getString(key, defValue);
        }

        @Nullable
        public Set<String> getStringSet(String key, Set<String> defValue) {
            // On Android the returned set must not be modified. Copy it before changing it.
            return mSharedPref.getStringSet(key, defValue);
        }

        public void remove(String key) {
            mSharedPref.edit().remove(key).commit();
        }

        public void set(String key, String value) {
            mSharedPref.edit().putString(key, value).commit();
        }

        @Nullable
        public String getString(String key) {
            // A missing key returns an empty string rather than null.
            return getString(key, "");
        }

        public void set(String key, boolean value) {
            mSharedPref.edit().putBoolean(key, value).commit();
        }

        public void set(String key, long value) {
            mSharedPref.edit().putLong(key, value).commit();
        }

        public void set(String key, Set<String> value) {
            mSharedPref.edit().putStringSet(key, value).commit();
        }
    }

    public static SharedPref getSharedPref(@SharedPrefName String name) {
        // Mode 0 is Context.MODE_PRIVATE. This throws a NullPointerException if the application
        // context is not yet available.
        return new SharedPref(ApplicationController.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static void clear(@SharedPrefName String name) {
        getSharedPref(name).clear();
    }

    public static boolean getBoolean(@SharedPrefName String name, String key, boolean defValue) {
        return getSharedPref(name).getBoolean(key, defValue);
    }

    public static String getString(@SharedPrefName String name, String key, String defValue) {
        return getSharedPref(name).getString(key, defValue);
    }

    public static void set(@SharedPrefName String name, String key, String value) {
        getSharedPref(name).set(key, value);
    }

    public static String getString(@SharedPrefName String name, String key) {
        return getSharedPref(name).getString(key);
    }

}
