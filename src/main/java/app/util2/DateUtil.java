/*
 * Wraps FormatDate's parsing and formatting with null and empty-text conventions and adds Calendar
 * day arithmetic. checkDate and isWithinRange compare against the device clock and default time
 * zone at call time. The string isWithinRange first turns each bound into epoch milliseconds with
 * toMillis, where null stands for an open bound, and then applies the Long overload.
 */
package app.util2;

import com.valnelor.tool.common.FormatDate;

import java.util.Calendar;
import java.util.Date;

/**
 * Date conversions of the screens: the work of {@link FormatDate} under the names the newer
 * screens call, plus day arithmetic and range checks.
 */
public class DateUtil extends FormatDate {

    /** Re-formats a date string from one pattern to another; "" when it is empty. */
    public String convertDateFormat(String date, String fromFormat, String toFormat) {
        String converted = getDateFormat(date, fromFormat, toFormat);
        // A null from getDateFormat is mapped to "", so callers never get null.
        return converted == null ? "" : converted;
    }

    public String convertFormat(String date, String fromFormat, String toFormat) {
        return convertDateFormat(date, fromFormat, toFormat);
    }

    /** Reads a date string in the given pattern; null when it is empty or can't be read. */
    public Date parseDate(String date, String format) {
        return StringToDate(date, format);
    }

    public Date parse(String date, String format) {
        return parseDate(date, format);
    }

    /** Formats a time in milliseconds with the given pattern. */
    public String formatMillis(long millis, String format) {
        return DateToString(millis, format);
    }

    /** Formats a date with the given pattern. */
    public String formatDate(Date date, String format) {
        // Locale.TAIWAN fixes month and weekday names regardless of the device locale.
        return new java.text.SimpleDateFormat(format, java.util.Locale.TAIWAN).format(date);
    }

    /** The date moved by a number of days. */
    public Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        // A null date counts from now, keeping the current time of day; adding to DAY_OF_MONTH
        // rolls over months and years.
        calendar.setTime(date == null ? new Date() : date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The date of a "yyyyMMdd" string of the given length, or null when the string has another
     * length, can't be read or lies before today.
     */
    public Date checkDate(String date, int length) {
        if (date == null || date.length() != length) {
            return null;
        }
        // The pattern is cut to the string's length, e.g. length 6 reads "yyyyMM"; above 8 the
        // full "yyyyMMdd" is used.
        Date parsed = parseDate(date, "yyyyMMdd".substring(0, Math.min(8, length)));
        if (parsed == null) {
            return null;
        }
        // Midnight today: a date equal to today passes, and only earlier days give null.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return parsed.before(today.getTime()) ? null : parsed;
    }

    /** True when now lies between the two times (milliseconds); a null bound is open. */
    public boolean isWithinRange(Long startTime, Long endTime) {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive, so now equal to either one counts as inside.
        if (startTime != null && now < startTime) {
            return false;
        }
        return endTime == null || now <= endTime;
    }

    /**
     * The same for times written as text: epoch seconds (10 digits) or milliseconds (13 digits),
     * or a date and time such as "yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss" or
     * "yyyy/MM/dd HH:mm". An empty or unreadable bound is open.
     */
    public boolean isWithinRange(String startTime, String endTime) {
        return isWithinRange(toMillis(startTime), toMillis(endTime));
    }

    private Long toMillis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String t = time.trim();
        // Ten digits are epoch seconds and are scaled to milliseconds, e.g. "1700000000" becomes
        // 1700000000000.
        if (t.matches("\\d{10}")) {
            return Long.parseLong(t) * 1000L;
        }
        if (t.matches("\\d{13}")) {
            return Long.parseLong(t);
        }
        String[] patterns = {"yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            // Only patterns as long as the text are tried, which tells "yyyyMMdd" (8) apart from
            // "yyyyMMddHHmm" (12); the two 16-character dash and slash forms are both tried in
            // order.
            if (pattern.length() != t.length()) {
                continue;
            }
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.TAIWAN);
            // Strict parsing rejects values like month 13 instead of rolling them over, so such
            // text falls through to null.
            format.setLenient(false);
            try {
                return format.parse(t).getTime();
            } catch (java.text.ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
