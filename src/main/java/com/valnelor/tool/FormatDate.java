/*
 * Static wrappers that make a new com.valnelor.tool.common.FormatDate for each call and return its
 * result unchanged, so calls share no state.
 */
package com.valnelor.tool;

import java.util.Date;

/**
 * The date formatting of this package's older classes, as static calls: the work of
 * {@link com.valnelor.tool.common.FormatDate}.
 */
public final class FormatDate {

    /**
     * A private constructor, so the class can't be instantiated.
     */
    private FormatDate() {
    }

    /** Reads a date string in the given pattern; null when it is empty or can't be read. */
    public static Date StringToDate(String date, String format) {
        return new com.valnelor.tool.common.FormatDate().StringToDate(date, format);
    }

    /** Formats a time in milliseconds with the given pattern. */
    public static String DateToString(long millis, String format) {
        return new com.valnelor.tool.common.FormatDate().DateToString(millis, format);
    }
}
