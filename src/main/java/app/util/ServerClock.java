package app.util;

import java.util.Calendar;

/**
 * 当前时间 (可按服务器时间校正), 统一使用上海时区
 */
public class ServerClock {

    /**
     * While this is true, now() returns the device clock and the two base values are ignored.
     */
    public static boolean useLocalTime  = true;

    public static long serverBaseMillis = 0;

    public static long localBaseMillis = 0;


    public static Calendar now() {
        Calendar nowCal = ShanghaiCalendar.create();
        if (!useLocalTime) {
            // Time elapsed on the device since localBaseMillis is added to serverBaseMillis, so
            // both must be set from the same moment.
            long differenceMillis = System.currentTimeMillis() - localBaseMillis;
            nowCal.setTimeInMillis(serverBaseMillis + differenceMillis);
        }

        return nowCal;
    }
}
