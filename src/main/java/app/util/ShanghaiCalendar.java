package app.util;

import java.util.Calendar;
import java.util.TimeZone;

public class ShanghaiCalendar {
    /**
     * A new Calendar on every call, pinned to the Asia/Shanghai zone whatever the device zone is.
     */
    public static Calendar create() {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    }
}
