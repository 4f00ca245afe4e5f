package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnelor.common.ApplicationController;

public class PreferenceStore {

    /**
     * Created when the class loads, so ApplicationController must have its instance before first
     * use.
     */
    public static SharedPreferences preferences = ApplicationController.getInstance().getSharedPreferences("h5", Context.MODE_PRIVATE);

    public static boolean containsKey(String soloKey) {
        return preferences.contains(soloKey);
    }

    public static boolean getBoolean(String soloKey) {
        return preferences.getBoolean(soloKey, false);
    }

    public static boolean getBooleanWithDefault(String soloKey, boolean defaultValue) {
        return preferences.getBoolean(soloKey, defaultValue);
    }

    /**
     * A missing key returns an empty string, not null.
     */
    public static String getString(String soloKey) {
        return preferences.getString(soloKey, "");
    }

    public static String getStringWithDefault(String soloKey, String defaultValue) {
        return preferences.getString(soloKey, defaultValue);
    }

    /**
     * Null or empty keys are ignored; commit() writes synchronously on the calling thread.
     */
    public static void putString(String soloKey, String value) {
        if (ClipboardHelper.isEmpty(soloKey)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(soloKey, value);
        editor.commit();
    }

    public static void putBoolean(String soloKey, boolean value) {
        if (ClipboardHelper.isEmpty(soloKey)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(soloKey, value);
        editor.commit();
    }
}
