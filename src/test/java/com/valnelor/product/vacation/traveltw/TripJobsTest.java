package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.searchPlace.SearchPlaceActivity;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Domestic trips: search (TWMain), results, and the order confirmation's check of the date. */
@RunWith(AppTestRunner.class)
public class TripJobsTest {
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

    public static AppDriver open(String url) throws Exception {
        AppDriver driver = new AppDriver();
        driver.startRedirect(url);
        return driver;
    }

    public static List<String> texts(Activity a) {
        return java.util.Arrays.asList(AppDriver.texts(a).split("\\|"));
    }

    /** The first RecyclerView under view that shows items. */
    public static RecyclerView list(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchAndResults() throws Exception {
        AppDriver driver = open("ezapp://trip");
        Activity main = driver.top();
        assertTrue("top is " + main, main instanceof TWMainActivity);
        // the destination search hands its pick on to the results screen
        AppDriver.tap(main.findViewById(R.id.destinationView));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchPlaceActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("tw", picker.intent.getStringExtra("type"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the picker answers below instead
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("destination", "{\"code\":\"HUN\",\"name\":\"花蓮\",\"type\":\"city\"}"));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(TWResultsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("HUN", search.getStringExtra("travelCode"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // the tile of the sightseeing train lists that project's trips
        AppDriver.tap(main.findViewById(R.id.cruiseLayout));
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof TWResultsActivity);
        System.out.println("RESULTS " + texts(results));
        assertTrue(texts(results).contains("花蓮太魯閣三日"));
        assertTrue(!texts(results).contains("台南古都高鐵二日"));

        // position 0 is the list's header, the trips follow; a trip opens its page on its date
        AppDriver.tap(list(results.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView);
        Intent page = shadowOf(results).getNextStartedActivity();
        assertEquals(TWProdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("TW-HUN-01", page.getStringExtra("prodNo"));
        assertEquals(day(29), page.getStringExtra("depDate")); // data/products.json: TW-HUN-01 leaves in 29 and 50 days
    }

    /** The filter's price range spans the trips (4890 to 7990) from its lowest step, in steps of 1000, open-ended at the top. */
    @Test
    public void filterShowsTheWholePriceRange() throws Exception {
        AppDriver driver = open("ezapp://trip/keywords?kw=");
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof TWResultsActivity);
        AppDriver.tap(results.findViewById(R.id.actionContainer));
        driver.settle();
        List<String> shown = texts(results);
        int price = shown.indexOf("價格"); // the filter's price section: lowest, then highest price
        assertEquals(java.util.Arrays.asList("4,000", "8,000+"), shown.subList(price + 1, price + 3));
    }

    /** A trip's page, as its link opens it, and on to the order confirmation. */
    @Test
    public void tripPageAndOrder() throws Exception {
        AppDriver driver = open("ezapp://trip/introduction/TW-HUN-01");
        Activity prod = driver.top();
        assertTrue("top is " + prod, prod instanceof TWProdActivity);
        System.out.println("PROD " + texts(prod));
        assertTrue(texts(prod).contains("花蓮太魯閣三日"));
        // the hotel and installment page shows its section: the trip has a price and installment data
        int shown = 0;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) prod).getSupportFragmentManager().getFragments()) {
            if (f instanceof HotelInstallmentFragment) {
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_hotel_and_installment_container).getVisibility());
                shown++;
            }
        }
        assertEquals(1, shown);

        VisaJobsTest.login();
        AppDriver.tap(prod.findViewById(R.id.book_button));
        driver.settle();
        Activity confirm = driver.top();
        System.out.println("CONFIRM " + confirm + " " + texts(confirm));
        assertTrue("top is " + confirm, confirm instanceof TWOrderConfirmActivity);
        assertTrue(texts(confirm).contains("花蓮太魯閣三日"));
        // going on before a room is chosen is refused
        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        assertEquals("提醒 請選擇房型及數量", dialogText(confirm, "alert"));
    }

    /** An order for a date the trip does not leave on shows the server's message. */
    @Test
    public void orderOnDateWithoutDepartureIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWOrderConfirmActivity.class)
                .putExtra("prodNo", "TW-HUN-01").putExtra("depart", day(28));
        AppDriver driver = new AppDriver();
        Activity confirm = driver.start(intent);
        assertEquals("查無行程 此日期無出團: TW-HUN-01 " + day(28), dialogText(confirm, "CLOSE"));
    }

    /** Today plus days, yyyyMMdd. */
    public static String day(int days) {
        return java.time.LocalDate.now().plusDays(days).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Title and text of the dialog the screen shows under tag, or "". */
    public static String dialogText(Activity activity, String tag) {
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? "" : f.getArguments().getString("title") + " " + f.getArguments().getString("context");
    }
}
