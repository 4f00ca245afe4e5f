package app.util;

import android.os.Build;

/**
 * The device's name as the member pages report it.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /** The model, prefixed by the maker unless the model already names it. */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
