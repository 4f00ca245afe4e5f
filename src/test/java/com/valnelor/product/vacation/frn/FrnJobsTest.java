/*
 * Drives the group tour and cruise screens against a BackendStandIn started for each test. A test
 * enters either by tapping a home tile after WelcomeActivity or through a push redirect link.
 * Results are compared through the pfProdNo of the activity's result models, dialogs through the
 * title and context arguments of every DialogFragment, and dates through day(), which formats them
 * the way the flight rows do. One test restarts the backend over a copied and edited data
 * directory so it controls the order of destinations.
 */
package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.HomeFragment;
import com.valnelor.product.vacation.common.VacancyReportActivity;
import com.valnelor.product.vacation.frn.model.FRNResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group tours and cruises: search from the home tiles, results and their sort, a tour, its vacancy notice. */
@RunWith(AppTestRunner.class)
public class FrnJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // frames run only as the driver's bounded idling advances the clock: the loading
        // animations never end, so a self-advancing vsync never lets the looper go idle
        ShadowChoreographer.setPaused(true);
        // a fresh app has no shared search dates; earlier tests in this JVM leave theirs
        app.util2.SearchDateUtil.departureDate = null;
        app.util2.SearchDateUtil.returnDate = null;
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Starts the app at WelcomeActivity, taps home nav item index and returns the activity on top
     * once the driver settles. Index 11 reaches FRNMainActivity and index 9 the cruise search.
     */
    private Activity fromHomeTile(int index) throws Exception {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        HomeFragment home = (HomeFragment) ((EzHomeBottomNavigationActivity) driver.top()).getCurrentFragment();
        AppDriver.tap(home.navItems.get(index));
        driver.settle();
        return driver.top();
    }

    /** A push Redirect url, routed by the splash through UrlTool. */
    private Activity fromPush(String url) throws Exception {
        driver.startRedirect(url);
        AppDriver.idle(1500);
        return driver.top();
    }

    /** Today plus days as the flight rows show it, e.g. 2026-12-24 (四). */
    private static String day(int days) {
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(days);
        // getValue runs from 1 for Monday to 7 for Sunday, so % 7 maps Sunday to 0, which is why
        // the string starts with 日. A Thursday gives 4 and so 四, and LocalDate's toString supplies
        // the yyyy-MM-dd part.
        return d + " (" + "日一二三四五六".charAt(d.getDayOfWeek().getValue() % 7) + ")";
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The tours in the result list, in list order. */
    private static String listed(FRNResultsActivity results) {
        List<String> ids = new java.util.ArrayList<>();
        for (FRNResultModel m : results.resultModels) {
            ids.add(m.pfProdNo);
        }
        return ids.toString();
    }

    /** Title and message of the dialogs the screen shows. */
    private static String dialogs(Activity activity) {
        // Each dialog with arguments becomes one line of the form title / context; dialogs without
        // arguments are skipped, and a missing key prints as null.
        StringBuilder out = new StringBuilder();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getArguments() != null) {
                out.append(f.getArguments().getString("title")).append(" / ").append(f.getArguments().getString("context")).append("\n");
            }
        }
        return out.toString();
    }

    @Test
    public void searchFromHomeShowsResultsSortedByPrice() throws Exception {
        Activity main = fromHomeTile(11);
        assertTrue("top is " + main, main instanceof FRNMainActivity);
        AppDriver.tap(main.findViewById(R.id.frn_main_search));
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof FRNResultsActivity);
        // Tokyo (the first destination of the first line), departing within the default dates, with seats
        assertTrue(texts(results).contains("東京賞雪五日"));
        assertEquals("[VDR0000101, VDR0000102]", listed((FRNResultsActivity) results));

        AppDriver.tap(results.findViewById(R.id.tab1Layout));
        // Option 4 of the sort list is the lowest price: the tab label changes to 最低價格 and the two
        // tours swap places.
        AppDriver.tap(((ViewGroup) results.findViewById(R.id.option_list)).getChildAt(4));
        driver.settle();
        assertEquals("最低價格", ((TextView) ((ViewGroup) results.findViewById(R.id.tab1Layout)).getChildAt(0)).getText().toString());
        assertEquals("[VDR0000102, VDR0000101]", listed((FRNResultsActivity) results));
    }

    @Test
    public void destinationPickerKeepsEachPlaceUnderItsOwnCountry() throws Exception {
        // the travel options list Tokyo, Seoul, then Osaka: Osaka still belongs to Japan
        java.io.File dir = java.nio.file.Files.createTempDirectory("frn-data").toFile();
        for (java.io.File f : BackendStandIn.defaultDataDir().listFiles()) {
            java.nio.file.Files.copy(f.toPath(), new java.io.File(dir, f.getName()).toPath());
        }
        java.io.File frn = new java.io.File(dir, "frn.json");
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(frn.toPath()), "UTF-8")).getAsJsonObject();
        com.google.gson.JsonArray places = data.getAsJsonArray("places");
        // Removing index 1 and appending it moves the second place to the end; for example, [a, b,
        // c] becomes [a, c, b].
        places.add(places.remove(1));
        java.nio.file.Files.write(frn.toPath(), data.toString().getBytes("UTF-8"));
        backend.stop();
        backend = BackendStandIn.start(0, dir);
        System.setProperty("valnelor.api.domain", backend.baseUrl());

        Activity main = fromHomeTile(11);
        AppDriver.tap(main.findViewById(R.id.frn_main_city_regions));
        driver.settle();
        List<String> names = java.util.Arrays.asList("日本", "東京", "大阪", "韓國", "首爾");
        List<String> shown = new java.util.ArrayList<>(texts(driver.top()));
        // retainAll keeps only the five names but leaves them in screen order. The equality
        // therefore checks both which names appear and that 大阪 sits under 日本, before 韓國.
        shown.retainAll(names);
        assertEquals(names, shown);
    }

    @Test
    public void searchWithNothingOpenShowsTheNoDataBar() throws Exception {
        // Seoul's only tour is full, and the link asks for open tours only
        Activity results = fromPush("ezapp://vacation/results/SEL?availableOnly=true");
        assertTrue("top is " + results, results instanceof FRNResultsActivity);
        // The empty list must come with the reload bar visible and the data_oops text on screen.
        assertEquals("[]", listed((FRNResultsActivity) results));
        assertEquals(View.VISIBLE, results.findViewById(R.id.reloadBar).getVisibility());
        assertTrue(texts(results).contains(results.getString(R.string.data_oops)));
    }

    @Test
    public void tourShowsOutlineDaysAndOrderButton() throws Exception {
        Activity prod = fromPush("ezapp://vacation/introduction/VDR0000101");
        assertTrue("top is " + prod, prod instanceof FRNProdActivity);
        List<String> shown = texts(prod);
        assertTrue(shown.contains("東京賞雪五日"));
        assertEquals("訂購", ((TextView) prod.findViewById(R.id.orderBtn)).getText().toString());
        // the suggested flights, outbound first, and the add-ons on their own screen
        // data/frn.json: the tour leaves in 10 days and is back 4 days later
        String out = day(10), back = day(14);
        // The outbound date must appear before the return date among the visible texts. If the
        // return date is missing, indexOf gives -1 and the check fails.
        assertTrue(shown.toString(), shown.contains(out) && shown.indexOf(out) < shown.indexOf(back));
        AppDriver.tap(prod.findViewById(R.id.frnAddPartLayout));
        driver.settle();
        Activity addOns = driver.top();
        assertTrue("top is " + addOns, addOns instanceof FRNProdFragmentAddPartActivity);
        assertTrue(texts(addOns).containsAll(java.util.Arrays.asList("自費行程", "TYO 市區半日遊", "成人", "1,500", "孩童", "1,000")));
    }

    @Test
    public void fullTourTakesAVacancyNotice() throws Exception {
        Activity prod = fromPush("ezapp://vacation/introduction/VDR0000104");
        TextView order = prod.findViewById(R.id.orderBtn);
        // A full tour's order button reads 有位通知 and leads to the vacancy report form rather than
        // to an order.
        assertEquals("有位通知", order.getText().toString());
        AppDriver.tap(order);
        driver.settle();
        Activity report = driver.top();
        assertTrue("top is " + report, report instanceof VacancyReportActivity);
        AppDriver.type(((EditText) report.findViewById(R.id.order_contact_name)), "王小明");
        AppDriver.type(((EditText) report.findViewById(R.id.order_contact_phone)), "0912345678");
        AppDriver.type(((EditText) report.findViewById(R.id.order_contact_mail)), "ming@example.test");
        AppDriver.tap(report.findViewById(R.id.okbtn));
        AppDriver.idle(500);
        // no party size picked yet: the app's own check stops it
        assertTrue(dialogs(report).contains("請選擇人數"));

        AppDriver.tap(report.findViewById(R.id.peopleTv));
        AppDriver.idle(300);
        DialogFragment seats = (DialogFragment)
                ((FragmentActivity) report).getSupportFragmentManager().findFragmentByTag("seatDialog");
        // One press of the plus on the adult row must make the party 成人2.
        View plus = seats.getView().findViewById(R.id.clAd).findViewById(R.id.btnPeoplePlus);
        AppDriver.tap(plus);
        AppDriver.tap(seats.getView().findViewById(R.id.txtConfirm));
        AppDriver.idle(300);
        assertEquals("成人2", ((TextView) report.findViewById(R.id.peopleTv)).getText().toString());
        AppDriver.tap(report.findViewById(R.id.okbtn));
        driver.settle();
        // After the second submit settles, the confirmation must be among the report's dialogs.
        assertTrue(dialogs(report).contains("已收到您的有位通知"));
    }

    @Test
    public void cruiseSearchByDestinationOpensCruiseResults() throws Exception {
        Activity main = fromHomeTile(9);
        AppDriver.tap(main.findViewById(R.id.lnr_search_button));
        driver.settle();
        Activity place = driver.top();
        AppDriver.type(((EditText) place.findViewById(R.id.search_place_input)), "沖繩");
        // The idle lets the typed place search bring its rows, and row 1 must read 沖繩 郵輪.
        AppDriver.idle(1500);
        ViewGroup rows = place.findViewById(R.id.search_place_result_layout);
        assertEquals("沖繩 郵輪", ((TextView) rows.getChildAt(1)).getText().toString());
        AppDriver.tap(rows.getChildAt(1));
        // The picked place is handed back to the cruise main page through receiveResult, and that
        // page must then show 沖繩 as the destination.
        shadowOf(main).receiveResult(place.getIntent(), Activity.RESULT_OK,
                shadowOf(place).getResultIntent());
        assertEquals("沖繩", ((TextView) main.findViewById(R.id.lnr_destination_text)).getText().toString());
        AppDriver.tap(main.findViewById(R.id.lnr_search_button));
        driver.settle();
        AppDriver.idle(1500);
        // The cruise search for 沖繩 must list VDR0000201 alone.
        assertEquals("[VDR0000201]", listed((FRNResultsActivity) driver.top()));
    }
}
