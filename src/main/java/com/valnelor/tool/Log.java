/*
 * Static forwards that return the other Log's result unchanged; the private constructor keeps the
 * class from being instantiated.
 */
package com.valnelor.tool;

/**
 * The log of the older screens: the same as {@link com.valnelor.tool.others.Log}.
 */
public final class Log {

    private Log() {
    }

    public static int e(String tag, String message) {
        return com.valnelor.tool.others.Log.e(tag, message);
    }

    public static int d(String tag, String message) {
        return com.valnelor.tool.others.Log.d(tag, message);
    }
}
