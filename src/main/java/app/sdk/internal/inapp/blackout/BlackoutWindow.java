package app.sdk.internal.inapp.blackout;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A daily quiet period of a campaign, {"start": "HH:mm", "end": "HH:mm"} in local time (optional
 * "timezone", an id such as "Asia/Taipei"). A period whose end is before its start runs past
 * midnight.
 */
public final class BlackoutWindow {
    private final int startMinute;
    private final int endMinute;
    private final TimeZone timeZone;

    private BlackoutWindow(int startMinute, int endMinute, TimeZone timeZone) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.timeZone = timeZone;
    }

    public static BlackoutWindow fromJson(JSONObject json) throws BlackoutSchemaException {
        int start = minuteOfDay(json.optString("start", null), "start");
        int end = minuteOfDay(json.optString("end", null), "end");
        String zone = json.optString("timezone", "");
        return new BlackoutWindow(start, end, zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
    }

    private static int minuteOfDay(String text, String name) throws BlackoutSchemaException {
        if (text == null || !text.matches("\\d{1,2}:\\d{2}")) {
            throw new BlackoutSchemaException("\"" + name + "\" must be HH:mm, was " + text);
        }
        String[] parts = text.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        if (hour > 23 || minute > 59) {
            throw new BlackoutSchemaException("\"" + name + "\" is not a time of day: " + text);
        }
        return hour * 60 + minute;
    }

    /** True when the time (epoch milliseconds) falls in the quiet period. */
    public boolean isActiveAt(long timestamp) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timestamp);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (startMinute <= endMinute) {
            return minute >= startMinute && minute < endMinute;
        }
        return minute >= startMinute || minute < endMinute;
    }
}
