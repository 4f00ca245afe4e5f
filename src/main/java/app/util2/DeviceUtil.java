/*
 * Three independent helpers share no state: status-bar colouring and icon contrast on a window, an
 * emulator check over Build fields, and a newest-last history of JSON strings kept as one joined
 * string in SharedPreferences. applySystemUiTheme turns a scroll alpha into a white bar colour and
 * passes it to setStatusBarStyle.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Device and window helpers: status bar styling, emulator detection and the search history of
 * destinations.
 */
public class DeviceUtil {

    /** Separator of the entries in a destination history (see SearchPlaceHomeActivity). */
    public static final String RECORD_SEPARATOR = "Ä";
    /** Key of the history inside its preferences file. */
    public static final String RECORD_KEY = "destinationInfo";
    /** Entries kept in one history. */
    public static final int RECORD_MAX = 10;

    /** Colours the status bar; light icons unless darkIcons is set. */
    public static void setStatusBarStyle(Window window, int color, boolean darkIcons) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the translucent flag is off and the window
        // draws its system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Other visibility flags on the decor view are kept; only the light-status-bar bit
        // changes.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** True when the app runs on an emulator image. */
    public static boolean isEmulator() {
        // Any one match returns true; these are build-string heuristics, so a device reporting
        // such values matches as well.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Status bar over a header that turns white while the page scrolls: the bar takes white at
     * the given alpha (0-255), with dark icons once it is mostly opaque.
     */
    public void applySystemUiTheme(Activity activity, int alpha) {
        if (activity == null) {
            return;
        }
        // Alpha is clamped, e.g. 300 becomes 255; from 128 up, dark icons are used on the
        // whitening bar.
        int clamped = Math.max(0, Math.min(255, alpha));
        setStatusBarStyle(activity.getWindow(), Color.argb(clamped, 255, 255, 255), clamped > 127);
    }

    /**
     * Adds a destination (a JSON object with "name" and "ezapp") to the history kept in the given
     * preferences file, newest last; an equal entry moves to the end, and the oldest entries drop
     * past {@link #RECORD_MAX}.
     */
    public void addDestination(Context context, String prefName, String destinationJson) {
        if (context == null || destinationJson == null || destinationJson.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The history is one string joined by RECORD_SEPARATOR, so an entry must not contain that
        // character.
        String saved = prefs.getString(RECORD_KEY, "");
        List<String> entries = new ArrayList<>();
        if (saved != null && !saved.isEmpty()) {
            for (String entry : saved.split(RECORD_SEPARATOR)) {
                // Equality is exact text, so the same destination with keys in another order
                // counts as a new entry.
                if (!entry.isEmpty() && !entry.equals(destinationJson)) {
                    entries.add(entry);
                }
            }
        }
        entries.add(destinationJson);
        // Removing from the front drops the oldest: ten stored plus one new leaves the newest ten.
        while (entries.size() > RECORD_MAX) {
            entries.remove(0);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(RECORD_KEY, String.join(RECORD_SEPARATOR, entries)).apply();
    }
}
