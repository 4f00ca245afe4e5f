/*
 * Exercises the keyword search screens against the backend. It covers the home search box leading
 * to SearchPlaceHomeActivity, that screen's product chips and history, the destination picker
 * SearchPlaceActivity, and the states for no products and for a failed request. Searches answer
 * asynchronously, so after typing, each test polls with until, which idles the looper in 100 ms
 * steps until a view condition holds. Screens that a tap opens are checked through the next
 * started activity that Robolectric records; they are not run.
 */
package com.valnelor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.searchPlace.SearchPlaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword from the home tab or a destination picker, and open a result. */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {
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
        // The splash forwards to home, which is then read from the top of the driver.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        // Taps HomeFragment's searchBox field directly. The settle that follows lets the search
        // screen come up.
        AppDriver.tap(((HomeFragment) home.getCurrentFragment()).searchBox);
        driver.settle();
        SearchPlaceHomeActivity search = (SearchPlaceHomeActivity) driver.top();
        AppDriver.type(((EditText) search.findViewById(R.id.placeInfor)), "東京");
        LinearLayout row = search.findViewById(R.id.group_tour_layout);
        // The group-tour row becomes visible once the results arrive. until returns silently on
        // timeout, so the assert below is what reports a failure.
        until(() -> row.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row.getVisibility());
        // contains on the list of texts needs one view's text to equal the product name exactly,
        // not just include it.
        assertTrue(AppDriver.visibleTexts(row).toString(), AppDriver.visibleTexts(row).contains("東京賞雪五日"));
        AppDriver.tap(row);
        Intent next = shadowOf(search).getNextStartedActivity();
        // A group-tour result opens the foreign vacation product page.
        assertEquals("com.valnelor.product.vacation.frn.FRNProdActivity", next.getComponent().getClassName());
    }

    /** A place gives its products as chips; the opened one is remembered and opens again from the history. */
    @Test
    public void placeSearchOpensAProductAndRemembersIt() throws Exception {
        // Built directly rather than through home, so the screen starts with an empty keyword.
        SearchPlaceHomeActivity search = Robolectric.buildActivity(SearchPlaceHomeActivity.class).setup().get();
        AppDriver.type(((EditText) search.findViewById(R.id.placeInfor)), "台北");
        ViewGroup chips = search.findViewById(R.id.ep_cards);
        // Waits for at least two visible texts, the number of chips that this keyword is expected
        // to give.
        until(() -> AppDriver.visibleTexts(chips).size() > 1);
        // The chip order is asserted too, not just their presence.
        assertEquals(Arrays.asList("木柵動物園門票", "故宮博物院門票"), AppDriver.visibleTexts(chips));
        AppDriver.tap(chip(chips, "故宮博物院門票"));
        assertEquals("com.valnelor.product.ticket.prod.TicketProdActivity", shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Clearing the keyword switches to the empty layout, which lists the products opened
        // before.
        AppDriver.type(((EditText) search.findViewById(R.id.placeInfor)), "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
        ViewGroup history = search.findViewById(R.id.destination_cards);
        // Only the product opened above is in the history.
        assertEquals(Arrays.asList("故宮博物院門票"), AppDriver.visibleTexts(history));
        AppDriver.tap(chip(history, "故宮博物院門票"));
        assertEquals("com.valnelor.product.ticket.prod.TicketProdActivity", shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first child whose visible texts include the exact text. Otherwise it throws an
     * AssertionError that lists every text found, so a missing chip fails with context.
     */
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
        // The picker is opened with type "frn". The hot places and the later search are checked
        // for that type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlaceActivity.class).putExtra("type", "frn");
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class, intent).setup().get();
        LinearLayout hot = picker.findViewById(R.id.search_place_hot_layout);
        // The hot places load after the screen is set up, so the test waits for the first row.
        until(() -> hot.getChildCount() > 0);
        assertTrue(AppDriver.visibleTexts(hot).toString(), AppDriver.visibleTexts(hot).contains("大阪"));
        AppDriver.type(((EditText) picker.findViewById(R.id.search_place_input)), "首爾");
        LinearLayout results = picker.findViewById(R.id.search_place_result_layout);
        // Waits for more than one row, then pins the count to exactly two. The row at index 1 is
        // the one tapped.
        until(() -> results.getChildCount() > 1);
        assertEquals(AppDriver.visibleTexts(results).toString(), 2, results.getChildCount());
        AppDriver.tap(results.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The destination extra is a JSON string. The check looks only for the tapped place's code
        // field rather than parsing the string.
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("destination").contains("\"code\":\"SEL\""));
    }

    /** A keyword that no product has offers the FAQ search for it; a failed answer shows the reload notice. */
    @Test
    public void searchWithoutProductsOrAnswer() throws Exception {
        SearchPlaceHomeActivity search = Robolectric.buildActivity(SearchPlaceHomeActivity.class).setup().get();
        // A keyword for which the backend has no products.
        AppDriver.type(((EditText) search.findViewById(R.id.placeInfor)), "南極");
        View results = search.findViewById(R.id.result_box);
        until(() -> results.getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.visibleTexts(results).toString(), AppDriver.visibleTexts(results).contains("常見問題快搜"));
        assertEquals(View.GONE, search.findViewById(R.id.group_tour_layout).getVisibility());
        // The FAQ quick search row opens the FAQ web page.
        AppDriver.tap(search.findViewById(R.id.commonly_layout));
        assertEquals("com.valnelor.common.webview.WebViewFaqActivity", shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // With the backend stopped mid-test, the next search request finds no server. @After stops
        // it again at the end.
        backend.stop();
        AppDriver.type(((EditText) search.findViewById(R.id.placeInfor)), "東京");
        View reload = search.findViewById(R.id.reloadContainer);
        until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // While the reload notice shows, the results box is hidden.
        assertEquals(View.GONE, results.getVisibility());
    }

    /**
     * Polls up to 150 times, idling 100 ms between checks, which is about 15 s of looper time. It
     * returns silently when time runs out, so callers must assert the condition afterwards.
     */
    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppDriver.idle(100);
        }
    }

}
