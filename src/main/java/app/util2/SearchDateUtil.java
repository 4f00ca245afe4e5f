/*
 * Keeps process-wide search state in public static fields, together with the static date helpers
 * that fill them. setDefaultDates picks a departure offset and trip length per product type and
 * writes departureDate and returnDate. validateSearchDate falls back to those defaults when a date
 * has passed. getDefaultStartDate and getDefaultEndDate bound the calendar from the first and last
 * CalendarData entries read as "yyyyMMdd". Nothing is persisted or locked, so the values vanish
 * with the process.
 */
package app.util2;

import android.content.res.Resources;

import com.valnelor.product.vacation.traveltw.model.prodinfo.CalendarData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Search state shared by the screens of one session: the chosen search dates, the unread count
 * of the badge, the notification channels, and the pending LINE Pay reservation. All of it lives
 * in the process only.
 */
public class SearchDateUtil {

    /** Notification channels (created by WelcomeActivity) and their group. */
    public static final String orderChannel = "ezOrderChannel";
    public static final String normalChannel = "ezNormalChannel";
    public static final String groupChannel = "ezChannelGroup";

    /** The dates of the current search; null until chosen or defaulted. */
    public static Date departureDate;
    public static Date returnDate;
    public static Date startDate;
    public static Date endDate;

    /** Set while the guest mode prompt is open, so the update prompts wait. */
    public static boolean guestFlag;
    /** Unread message count shown on the badges. */
    public static int selectedIndex;
    public static int selectedTab;
    /**
     * Read once at class load from the system display metrics, so a later density change is not
     * reflected.
     */
    public static int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

    /** Last known position (latitude, longitude) of the attraction map. */
    public static double priceMin;
    public static double priceMax;

    /** The pending LINE Pay reservation: transaction id, order number, SSL number. */
    public static String originCode;
    /**
     * originCode through returnSelected are the fields resetSearchState resets; the dates stay.
     */
    public static String destinationCode;
    public static String searchKeyword;
    public static boolean departureSelected;
    public static boolean returnSelected;

    /** Today at midnight, moved by a number of days. */
    private static Date dayFromToday(int days) {
        // Time fields are zeroed before days are added, so dayFromToday(2) at 15:30 gives the day
        // after tomorrow at 00:00 in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the time of day; unlike DateUtil.addDays, a null date is not replaced by now.
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Departure a number of days from today, return a number of days after the departure. */
    public static void setDateRange(String prodType, int daysFromToday, int days) {
        // prodType is unused here; returnDate counts from the departure just set.
        departureDate = dayFromToday(daysFromToday);
        returnDate = addDays(departureDate, days);
    }

    /** The default range of a product type (the one ProductDateFragment uses). */
    public static void setDefaultDates(String prodType) {
        // e.g. "frn" departs two days from today and returns 178 days later; null or any other
        // type gives 15 and 1.
        if ("frn".equals(prodType)) {
            setDateRange(prodType, 2, 178);
        } else if ("frt".equals(prodType)) {
            setDateRange(prodType, 2, 29);
        } else if ("lnr".equals(prodType)) {
            setDateRange(prodType, 5, 360);
        } else {
            setDateRange(prodType, 15, 1);
        }
    }

    /**
     * True when the date can still be searched (today or later). Otherwise the shared dates are
     * set back to the product's defaults and false is returned.
     */
    public static boolean validateSearchDate(String prodType, Date date) {
        // Any time today passes against midnight; a null date fails.
        if (date != null && !date.before(dayFromToday(0))) {
            return true;
        }
        // A failing date overwrites departureDate and returnDate with the product's defaults
        // before false returns.
        setDefaultDates(prodType);
        return false;
    }

    /** True when the day of the calendar falls after the date (e.g. a document expired by then). */
    public static boolean isDayAfter(Calendar calendar, Date date) {
        if (date == null) {
            return true;
        }
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Compares full instants, so a later hour on the same day also counts as after.
        return calendar.after(other);
    }

    /** Clears the pending LINE Pay reservation. */
    public static void resetSearchState() {
        // Only these five fields are reset; every other field keeps its value.
        originCode = null;
        destinationCode = null;
        searchKeyword = null;
        departureSelected = false;
        returnSelected = false;
    }

    /**
     * First day the calendar offers: the product's first sale day when it has calendar data,
     * the product date when one is given, otherwise today.
     */
    public static Date getDefaultStartDate(String productType, String tripType, Date productDate,
                                           List<CalendarData> calendarDataList) {
        // productType and tripType don't affect the result; the first entry is taken as the
        // earliest, so the list must be in ascending date order.
        if (calendarDataList != null && !calendarDataList.isEmpty()) {
            // An unreadable first date falls through to productDate; later entries are not tried.
            Date first = new DateUtil().parseDate(calendarDataList.get(0).getDate(), "yyyyMMdd");
            if (first != null) {
                return first;
            }
        }
        if (productDate != null) {
            return productDate;
        }
        return dayFromToday(0);
    }

    /**
     * Day after the last day the calendar offers: the product's last sale day when it has
     * calendar data, otherwise one year from today.
     */
    public static Date getDefaultEndDate(String productType, String tripType,
                                         List<CalendarData> calendarDataList) {
        if (calendarDataList != null && !calendarDataList.isEmpty()) {
            Date last = new DateUtil().parseDate(
                    calendarDataList.get(calendarDataList.size() - 1).getDate(), "yyyyMMdd");
            if (last != null) {
                // One day is added, so for a last entry of day D the result is D+1 at 00:00, an
                // exclusive end.
                return addDays(last, 1);
            }
        }
        // Without readable data, the end is 366 days after midnight today.
        return addDays(dayFromToday(0), 366);
    }
}
