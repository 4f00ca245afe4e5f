package com.valnelor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellLayout;
import com.squareup.timessquare.CalendarPickerView;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.CalendarActivity;
import com.valnelor.common.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a date or a range on the calendar (CalendarActivity) and get it back. */
@RunWith(AppTestRunner.class)
public class CalendarJobsTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Selectable day cells of the second month of the picker, with their dates. */
    private List<View> cells(CalendarPickerView picker, List<String> dates) {
        // Month index 1 is the picker's second month.
        return cells(picker, 1, dates);
    }

    /** Selectable day cells of month m as the list shows them, scrolled to as a user would, with their dates. */
    private List<View> cells(CalendarPickerView picker, int m, List<String> dates) {
        // The adapter item for month m is a Calendar, which supplies the yyyyMM part of each
        // recorded date.
        Calendar month = (Calendar) picker.getAdapter().getItem(m);
        // Scrolling to the month and idling lets the list lay out its row, because only laid-out
        // rows exist as children.
        picker.setSelection(m);
        AppDriver.idle(100);
        List<View> out = new ArrayList<>();
        // The list holds children only for visible rows, so the child index is m minus the first
        // visible position. A row that is not laid out gives null, which adds no cells.
        collect(picker.getChildAt(m - picker.getFirstVisiblePosition()), out);
        for (View cell : out) {
            String day = ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString();
            // The cell's first child shows the day number, which is zero-padded to two digits: a
            // cell reading 7 adds 07 after the month's yyyyMM.
            dates.add(new SimpleDateFormat("yyyyMM", Locale.TAIWAN).format(month.getTime()) + String.format("%02d", Integer.parseInt(day)));
        }
        return out;
    }

    /** The selectable days of every month, in order. */
    private List<String> allDates(CalendarPickerView picker) {
        List<String> dates = new ArrayList<>();
        for (int m = 0; m < picker.getAdapter().getCount(); m++) {
            cells(picker, m, dates);
        }
        return dates;
    }

    /** The i-th selectable day over all months, its month scrolled into view. */
    private View day(CalendarPickerView picker, int i) {
        // Each month's count is taken off i. For example, i = 2 with one selectable day in the
        // first month becomes index 1 in the second month.
        for (int m = 0; m < picker.getAdapter().getCount(); m++) {
            List<View> cells = cells(picker, m, new ArrayList<>());
            if (i < cells.size()) {
                return cells.get(i);
            }
            i -= cells.size();
        }
        // This is reached only when i is at least the total number of selectable days.
        throw new AssertionError("no selectable day " + i);
    }

    private void collect(View v, List<View> out) {
        // Only clickable cells count. A non-clickable cell is a ViewGroup, so the search enters
        // it, but it holds no cells, so unselectable days add nothing.
        if (v instanceof CalendarCellLayout && v.isClickable()) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private CalendarActivity calendar(String prodType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("prodType", prodType).putExtra("type", "go").putExtra("isBlockDate", false);
        // setup runs the screen through its start lifecycle, so the picker is laid out when it is
        // returned.
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    @Test
    public void aRangeIsPickedAndReturned() {
        CalendarActivity screen = calendar("frn");
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        List<String> dates = new ArrayList<>();
        // Cells 2 and 6 of the same month form the range. Only the first scan records dates; the
        // second rescans the same month, so the indexes still match.
        AppDriver.tap(cells(picker, dates).get(2));
        AppDriver.tap(cells(picker, new ArrayList<>()).get(6));
        AppDriver.tap(screen.findViewById(R.id.calendar_bottom));
        // The result carries the start and end of the range as yyyyMMdd strings under first and
        // last.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(dates.get(2), shadowOf(screen).getResultIntent().getStringExtra("first"));
        assertEquals(dates.get(6), shadowOf(screen).getResultIntent().getStringExtra("last"));
    }

    /** From the home's HSR tile: the departure date picked on the calendar shows on the HSR screen. */
    @Test
    public void aDateIsPickedForTheHsrScreen() throws Exception {
        AppDriver driver = new AppDriver();
        HomeFragment tab = (HomeFragment) ((EzHomeBottomNavigationActivity) driver.start(
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class))).getCurrentFragment();
        // Nav item 4 is the HSR tile; HomeTabJobsTest expects that index to open
        // TicketHsrMainActivity.
        driver.click(tab.navItems.get(4));
        Activity hsr = driver.top();
        driver.click(R.id.detail_layout);
        CalendarActivity screen = (CalendarActivity) driver.top();
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        // The dates are recorded across every month first, so index 2 below refers to the same day
        // that day() taps.
        List<String> dates = allDates(picker);
        AppDriver.tap(day(picker, 2));
        // A single-date pick may finish the calendar on the tap itself; the bottom button is
        // tapped only if the screen is still open.
        if (!screen.isFinishing()) {
            AppDriver.tap(screen.findViewById(R.id.calendar_bottom));
        }
        driver.settle();
        assertEquals(hsr, driver.top());
        // The recorded yyyyMMdd is reformatted as month and day without zero padding, the form the
        // HSR screen shows.
        String shown = LocalDate.parse(dates.get(2), DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.ofPattern("M月d日"));
        assertTrue(AppDriver.texts(hsr), AppDriver.visibleTexts(hsr.findViewById(R.id.detail_layout)).contains(shown));
    }

    @Test
    public void aRangeWithoutItsEndAsksForIt() {
        CalendarActivity screen = calendar("frn");
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        AppDriver.tap(cells(picker, new ArrayList<>()).get(2));
        AppDriver.tap(screen.findViewById(R.id.calendar_bottom));
        // The waiting time lets the prompt dialog come up after the bottom button.
        AppDriver.idle(300);
        // With only a start date picked, the screen stays open and asks for the latest departure
        // date instead of returning.
        assertTrue(!screen.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("請選擇最晚出發日期"));
    }

    /** A product's calendar offers only the days it lists; the one tapped comes back. */
    @Test
    public void aProductCalendarOffersOnlyItsDays() {
        // The calendar extra lists only these two days, three days apart, each with its own
        // display text.
        String a = LocalDate.now().plusDays(40).format(DateTimeFormatter.BASIC_ISO_DATE);
        String b = LocalDate.now().plusDays(43).format(DateTimeFormatter.BASIC_ISO_DATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("prodType", "ticket")
                .putExtra("type", "go").putExtra("calendar", "[{\"date\":\"" + a + "\",\"display\":\"$990\"},{\"date\":\"" + b + "\",\"display\":\"$990\"}]");
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        // The selectable days across all months are exactly the two listed, in order.
        assertEquals(Arrays.asList(a, b), allDates(picker));
        // Index 1 over all months is the later listed day, b.
        AppDriver.tap(day(picker, 1));
        AppDriver.tap(screen.findViewById(R.id.calendar_bottom));
        assertEquals(b, shadowOf(screen).getResultIntent().getStringExtra("first"));
    }
}
