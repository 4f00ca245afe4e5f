/*
 * Reads one ad record from its own private SharedPreferences file at call time, falling back to ""
 * or false for missing keys. It can clear the whole file or only the order-list flag. The class
 * writes no other field, so any writer has to use PREF_NAME and these KEY constants for the
 * getters to see its values.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The marketing ad kept on the device: its update key, link, title, image, whether it is active,
 * and where it shows (the home page, the order list). The home page drops it when the server's
 * "marketingUpdateKey" changes.
 */
public class MarketingAdStore {

    public static final String PREF_NAME = "marketingAd";

    public static final String KEY_UPDATE_KEY = "updateKey";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ACTIVE = "isActive";
    public static final String KEY_SHOW_AT_HOME = "showAtHome";
    public static final String KEY_SHOW_AT_LIST = "showAtList";

    private final SharedPreferences prefs;

    public MarketingAdStore(Context context) {
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** True when an ad is stored. */
    public boolean hasData() {
        // Presence is judged by the update key alone; a record with other keys but no update key
        // reads as absent.
        return prefs.contains(KEY_UPDATE_KEY);
    }

    public String getUpdateKey() {
        return prefs.getString(KEY_UPDATE_KEY, "");
    }

    public String getUrl() {
        return prefs.getString(KEY_URL, "");
    }

    public String getTitle() {
        return prefs.getString(KEY_TITLE, "");
    }

    public String getImage() {
        return prefs.getString(KEY_IMAGE, "");
    }

    public boolean isActive() {
        return prefs.getBoolean(KEY_ACTIVE, false);
    }

    public boolean isShowAtHome() {
        return prefs.getBoolean(KEY_SHOW_AT_HOME, false);
    }

    public boolean isShowAtList() {
        return prefs.getBoolean(KEY_SHOW_AT_LIST, false);
    }

    /** Drops the stored ad. */
    public void clear() {
        // Empties the whole file, so hasData turns false and every getter returns its default.
        prefs.edit().clear().apply();
    }

    /** Stops showing the ad on the order list (once the member has booked). */
    public void clearShowAtList() {
        // Only this flag changes; hasData and the other fields stay as they were.
        prefs.edit().putBoolean(KEY_SHOW_AT_LIST, false).apply();
    }
}
