/*
 * Checks that a check-out date picked on the main search page's calendar both shows on that page
 * and is carried into the results screen. The test opens the calendar dialog and finds the picker
 * inside its window. It scrolls the picker to the right month, taps the day three days after the
 * stored start date, then picks a place and searches. The helpers walk view trees: picker finds
 * the first CalendarPickerView depth-first, cell scrolls to the month and looks for the day, and
 * find matches a clickable cell by its day number.
 */
package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellLayout;
import com.squareup.timessquare.CalendarPickerView;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.StaticAllValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taiwan hotels: the stay's dates picked on the search page's calendar go with the search. */
@RunWith(AppTestRunner.class)
public class HotelTwDatesTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        NetworkUtil.getConnectivityStatusCode(RuntimeEnvironment.getApplication());
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Dispatches a raw down and up, 50 ms apart, at point (1,1) inside the view, with both events
     * sharing the down time t.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The picker's day cell of the given date. */
    private static View cell(CalendarPickerView picker, Calendar day) {
        // The adapter's items are Calendars, one per month, and only year and month are compared.
        // The method returns null when the date falls outside every listed month.
        for (int m = 0; m < picker.getAdapter().getCount(); m++) {
            Calendar month = (Calendar) picker.getAdapter().getItem(m);
            if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                // the month scrolled into the list, as a user's swipe brings it, and its cell there
                picker.setSelection(m);
                AppDriver.idle(100);
                // ListView children are only the rows on screen, so the month's row is indexed
                // relative to getFirstVisiblePosition. The 100 ms idle lets the new selection lay
                // out first.
                return find(picker.getChildAt(m - picker.getFirstVisiblePosition()), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            }
        }
        return null;
    }

    private static CalendarPickerView picker(View v) {
        // Descends into groups but stops at a picker. A view that is not a group, or is itself a
        // picker, falls through to the final check.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof CalendarPickerView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = picker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return (CalendarPickerView) found;
            }
        }
        return v instanceof CalendarPickerView ? (CalendarPickerView) v : null;
    }

    private static View find(View v, String text) {
        // A cell matches only if it is clickable and its first child's text equals the day number,
        // so a non-clickable cell with the same number is passed over.
        if (v instanceof CalendarCellLayout && v.isClickable()
                && text.equals(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void checkOutPickedOnTheCalendarGoesWithTheSearch() throws Exception {
        Activity main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTMainActivity.class));
        Calendar out = Calendar.getInstance();
        // Check-out is three days after the app's stored start date, so the test follows whatever
        // start the app holds when the page opens.
        out.setTime(StaticAllValue.selectStartDate);
        out.add(Calendar.DAY_OF_MONTH, 3);
        tap(main.findViewById(R.id.view_calendar_back_click));
        // The calendar opens in a dialog, which is taken as the latest dialog, and the picker is
        // searched for in its decor view.
        CalendarPickerView picker = picker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppDriver.tap(cell(picker, out));
        driver.settle();
        // The expected label formats the date with Locale.TAIWAN and drops 星期 from the weekday so
        // it matches the page's form.
        String shown = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN).format(out.getTime()).replace("星期", "");
        assertEquals(shown, ((TextView) main.findViewById(R.id.select_checkout_date)).getText().toString());

        AppDriver.tap(main.findViewById(R.id.ht_city));
        driver.settle();
        Activity place = driver.top();
        AppDriver.type(((android.widget.EditText) place.findViewById(R.id.ht_search_place_edit)), "台北");
        // The first place row is picked after typing, as pickPlace does in HotelTwJobsTest.
        org.robolectric.Shadows.shadowOf((android.widget.ListView) place.findViewById(R.id.ht_search_place_list)).performItemClick(0);
        driver.settle();
        AppDriver.tap(main.findViewById(R.id.ht_main_search));
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof HTResultsActivity);
        // The results intent carries check-out as an eight-digit yyyyMMdd string, not as the shown
        // label.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(out.getTime()), driver.top().getIntent().getStringExtra("checkout"));
    }
}
