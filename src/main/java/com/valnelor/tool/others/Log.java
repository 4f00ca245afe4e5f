/*
 * Thin static wrappers over android.util.Log that pass each message through String.valueOf and
 * return whatever the platform call returns.
 */
package com.valnelor.tool.others;

/**
 * The app's log: writes to the Android log; a null message is written as "null".
 */
public final class Log {

    /**
     * No instances; every method is static.
     */
    private Log() {
    }

    public static int d(String tag, String message) {
        return android.util.Log.d(tag, String.valueOf(message));
    }

    public static int e(String tag, String message) {
        return android.util.Log.e(tag, String.valueOf(message));
    }

    public static int e(String tag, String message, Throwable error) {
        return android.util.Log.e(tag, String.valueOf(message), error);
    }

    public static int w(String tag, String message) {
        return android.util.Log.w(tag, String.valueOf(message));
    }

    public static int i(String tag, String message) {
        return android.util.Log.i(tag, String.valueOf(message));
    }
}
