package com.valnelor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellLayout;
import com.squareup.timessquare.CalendarPickerView;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.CalendarActivity;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.searchPlace.SearchPlaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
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

/** Search by keyword from the home tab or a destination picker, and pick dates on the calendar. */
@RunWith(AppTestRunner.class)
public class SearchCalendarJobsTest {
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

    @Test
    public void globalSearchFromHomeOpensAResult() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        ((HomeFragment) home.getCurrentFragment()).searchBox.performClick();
        driver.settle();
        SearchPlaceHomeActivity search = (SearchPlaceHomeActivity) driver.top();
        ((EditText) search.findViewById(R.id.placeInfor)).setText("東京");
        LinearLayout row = search.findViewById(R.id.group_tour_layout);
        until(() -> row.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(AppDriver.visibleTexts(row).toString(), AppDriver.visibleTexts(row).contains("東京賞雪五日"));
        row.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("com.valnelor.product.vacation.frn.FRNProdActivity", next.getComponent().getClassName());
    }

    /** A place gives its products as chips; the opened one is remembered and opens again from the history. */
    @Test
    public void placeSearchOpensAProductAndRemembersIt() throws Exception {
        SearchPlaceHomeActivity search = Robolectric.buildActivity(SearchPlaceHomeActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.placeInfor)).setText("台北");
        ViewGroup chips = search.findViewById(R.id.ep_cards);
        until(() -> AppDriver.visibleTexts(chips).size() > 1);
        assertEquals(Arrays.asList("木柵動物園門票", "故宮博物院門票"), AppDriver.visibleTexts(chips));
        chip(chips, "故宮博物院門票").performClick();
        assertEquals("com.valnelor.product.ticket.prod.TicketProdActivity", shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((EditText) search.findViewById(R.id.placeInfor)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
        ViewGroup history = search.findViewById(R.id.destination_cards);
        assertEquals(Arrays.asList("故宮博物院門票"), AppDriver.visibleTexts(history));
        chip(history, "故宮博物院門票").performClick();
        assertEquals("com.valnelor.product.ticket.prod.TicketProdActivity", shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    private static View chip(ViewGroup cards, String text) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppDriver.visibleTexts(cards.getChildAt(i)).contains(text)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(cards));
    }

    @Test
    public void destinationPickerReturnsTheTappedPlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlaceActivity.class).putExtra("type", "frn");
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class, intent).setup().get();
        LinearLayout hot = picker.findViewById(R.id.search_place_hot_layout);
        until(() -> hot.getChildCount() > 0);
        assertTrue(AppDriver.visibleTexts(hot).toString(), AppDriver.visibleTexts(hot).contains("大阪"));
        ((EditText) picker.findViewById(R.id.search_place_input)).setText("首爾");
        LinearLayout results = picker.findViewById(R.id.search_place_result_layout);
        until(() -> results.getChildCount() > 1);
        assertEquals(AppDriver.visibleTexts(results).toString(), 2, results.getChildCount());
        results.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("destination").contains("\"code\":\"SEL\""));
    }

    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppDriver.idle(100);
        }
    }

    /** Selectable day cells of the second month of the picker, with their dates. */
    private List<View> cells(CalendarPickerView picker, List<String> dates) {
        Calendar month = (Calendar) picker.getAdapter().getItem(1);
        List<View> out = new ArrayList<>();
        collect(picker.getAdapter().getView(1, null, picker), out);
        for (View cell : out) {
            String day = ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString();
            dates.add(new SimpleDateFormat("yyyyMM", Locale.TAIWAN).format(month.getTime()) + String.format("%02d", Integer.parseInt(day)));
        }
        return out;
    }

    private void collect(View v, List<View> out) {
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
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    @Test
    public void aRangeIsPickedAndReturned() {
        CalendarActivity screen = calendar("frn");
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        List<String> dates = new ArrayList<>();
        List<View> cells = cells(picker, dates);
        cells.get(2).performClick();
        cells.get(6).performClick();
        screen.findViewById(R.id.calendar_bottom).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(dates.get(2), shadowOf(screen).getResultIntent().getStringExtra("first"));
        assertEquals(dates.get(6), shadowOf(screen).getResultIntent().getStringExtra("last"));
    }

    @Test
    public void aSingleDateIsPickedAndReturned() {
        CalendarActivity screen = calendar("visa");
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        List<String> dates = new ArrayList<>();
        cells(picker, dates).get(3).performClick();
        screen.findViewById(R.id.calendar_bottom).performClick();
        assertEquals(dates.get(3), shadowOf(screen).getResultIntent().getStringExtra("first"));
        assertEquals(dates.get(3), shadowOf(screen).getResultIntent().getStringExtra("last"));
    }

    @Test
    public void aRangeWithoutItsEndAsksForIt() {
        CalendarActivity screen = calendar("frn");
        CalendarPickerView picker = (CalendarPickerView) ((ViewGroup) screen.findViewById(R.id.mCalendar)).getChildAt(0);
        cells(picker, new ArrayList<>()).get(2).performClick();
        screen.findViewById(R.id.calendar_bottom).performClick();
        AppDriver.idle(300);
        assertTrue(!screen.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("請選擇最晚出發日期"));
    }
}
