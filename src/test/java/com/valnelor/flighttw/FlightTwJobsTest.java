package com.valnelor.flighttw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.FlightAdsActivity;
import com.valnelor.flight.FLMainActivity;
import com.valnelor.flighttw.fltwobj.FLTwTicketModel;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taiwan flights: domestic or international from the flight page, the search and its results. */
@RunWith(AppTestRunner.class)
public class FlightTwJobsTest {
    /**
     * Replaced before every test, so no test sees requests or state left by another.
     */
    private BackendStandIn backend;
    /**
     * JUnit makes a new test instance per method, so each test gets its own driver and its own
     * started activities.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // The loading dialog's flip animation never ends: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        // The app's Application does not set up the image loader yet (asked of the lead).
        if (!ImageLoader.getInstance().isInited()) {
            // The loader is a process-wide singleton; the guard keeps a later test in the same
            // process from initializing it a second time.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // Started before any activity launches, so requests made while screens are created find it
        // running.
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Opens the Taiwan tile from the flight ads page and returns the search screen; the assertion
     * message names the actual top activity when the tile leads elsewhere.
     */
    private Activity domesticSearch() throws Exception {
        Activity ads = driver.start(new Intent(RuntimeEnvironment.getApplication(), FlightAdsActivity.class));
        AppDriver.tap(ads.findViewById(R.id.activity_ads_flight_tw));
        // Without settling, top() would still return the ads page, because the launched activity
        // has not come up yet.
        driver.settle();
        Activity main = driver.top();
        assertTrue("top is " + main, main instanceof FLTwMainActivity);
        return main;
    }

    @Test
    public void internationalTileOpensInternationalFlights() throws Exception {
        Activity ads = driver.start(new Intent(RuntimeEnvironment.getApplication(), FlightAdsActivity.class));
        AppDriver.tap(ads.findViewById(R.id.activity_ads_flight_frn));
        driver.settle();
        Activity frn = driver.top();
        assertTrue("top is " + frn, frn instanceof FLMainActivity);
        // the fares found are kept in the local ticket table and read back through the filter
        AppDriver.type(((EditText) frn.findViewById(R.id.fl_main_from)), "tpe");
        AppDriver.type(((EditText) frn.findViewById(R.id.fl_main_to)), "NRT");
        ((CheckBox) frn.findViewById(R.id.fl_main_direct)).setChecked(true);
        AppDriver.tap(frn.findViewById(R.id.fl_main_search));
        driver.settle();
        List<String> shown = AppDriver.visibleTexts(frn.getWindow().getDecorView());
        // Both the carrier's name and its fare must be among the visible texts, which shows that
        // the fares came back through the filter.
        assertTrue(shown.toString(), shown.contains("長榮航空") && shown.contains("11,600"));
        // With the direct-only box ticked, these two carriers must be absent from the screen.
        assertFalse(shown.toString(), shown.contains("國泰航空") || shown.contains("泰國航空"));
    }

    /**
     * Spinner positions 0 and 2 pick the route that the booking test later reads back as the
     * product name "台北松山 - 澎湖馬公".
     */
    private Activity domesticResults() throws Exception {
        Activity main = domesticSearch();
        ((Spinner) main.findViewById(R.id.fltw_main_from)).setSelection(0);
        ((Spinner) main.findViewById(R.id.fltw_main_to)).setSelection(2);
        AppDriver.tap(main.findViewById(R.id.fltw_main_search));
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof FLTwResultsActivity);
        return results;
    }

    @Test
    public void domesticSearchShowsFlightsOfTheRoute() throws Exception {
        // Only the results screen's own visible texts are read; other windows are not included.
        Activity results = domesticResults();
        List<String> shown = AppDriver.visibleTexts(results.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("立榮航空 B7-601") && shown.contains("NT 1,980"));
        // A flight that is not on the chosen route must not be listed.
        assertFalse(shown.toString(), shown.contains("立榮航空 B7-811"));
    }

    @Test
    public void ticketForEachTravellerThenPassengers() throws Exception {
        Activity results = domesticResults();
        RecyclerView list = results.findViewById(R.id.fltw_results_list);
        // Tapping the first row opens the ticket dialog tagged "tag_roomsDialogFragment"; the 300
        // ms idle lets the fragment transaction finish so the next line finds its view.
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppDriver.idle(300);
        View dialog = ((FragmentActivity) results).getSupportFragmentManager().findFragmentByTag("tag_roomsDialogFragment").getView();
        // Confirming before any ticket is added must keep the user on the results screen, as the
        // next line checks.
        AppDriver.tap(dialog.findViewById(R.id.fltw_result_select_click));
        assertTrue(driver.top() instanceof FLTwResultsActivity);
        // the row's plus button (the dialog gives its buttons their own ids)
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.fltw_result_price_name).getParent();
        // The plus button has no fixed id, so it is found as the last child of the row holding the
        // price name.
        AppDriver.tap(row.getChildAt(row.getChildCount() - 1));
        AppDriver.tap(dialog.findViewById(R.id.fltw_result_select_click));
        driver.settle();
        Activity passengers = driver.top();
        assertTrue("top is " + passengers, passengers instanceof FLTwPassengerActivity);
        // One plus tap makes one ticket type, so the list passed under "data" holds exactly 1
        // entry.
        FLTwTicketModel ticket = (FLTwTicketModel) passengers.getIntent().getSerializableExtra("data");
        assertEquals(1, ticket.ticketTypes.size());
        assertEquals("台北松山 - 澎湖馬公", ticket.prodName);

        // an empty passenger is refused; a complete one goes on to the contact step
        AppDriver.tap(passengers.findViewById(R.id.fltw_passenger_btn));
        AppDriver.idle(300);
        FragmentManager fm = ((FragmentActivity) passengers).getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("ab") instanceof AlertMessageDialogFragment);
        ((DialogFragment) fm.findFragmentByTag("ab")).dismiss();
        // Children 2 and 4 of this layout take the two parts of the name.
        LinearLayout name = passengers.findViewById(R.id.fltw_passenger_ch_name);
        AppDriver.type(((EditText) name.getChildAt(2)), "王");
        AppDriver.type(((EditText) name.getChildAt(4)), "小明");
        AppDriver.tap(((LinearLayout) passengers.findViewById(R.id.include_passenger_sex)).getChildAt(0));
        AppDriver.type(((EditText) ((LinearLayout) passengers.findViewById(R.id.include_passenger_identity)).getChildAt(1)), "A123456789");
        LinearLayout birthday = passengers.findViewById(R.id.include_passenger_birthday);
        // Birthday children 0, 2 and 4 take year, month and day; the round-trip test sees them
        // shown as "1990-01-01".
        AppDriver.type(((EditText) birthday.getChildAt(0)), "1990");
        AppDriver.type(((EditText) birthday.getChildAt(2)), "01");
        AppDriver.type(((EditText) birthday.getChildAt(4)), "01");
        AppDriver.tap(passengers.findViewById(R.id.fltw_passenger_btn));
        AppDriver.idle(300);
        // Only idled, not settled, so the contact step is checked as the intent that was started,
        // not as a running activity.
        Intent contact = shadowOf(passengers).getNextStartedActivity();
        assertEquals(FLTwOrderContactActivity.class.getName(), contact.getComponent().getClassName());
    }

    @Test
    public void sameAirportsAreRefused() throws Exception {
        // Both spinners set to position 1 makes origin and destination equal, which the search
        // must refuse with a toast.
        Activity main = domesticSearch();
        ((Spinner) main.findViewById(R.id.fltw_main_from)).setSelection(1);
        ((Spinner) main.findViewById(R.id.fltw_main_to)).setSelection(1);
        AppDriver.tap(main.findViewById(R.id.fltw_main_search));
        assertEquals("出發地與目的地不可相同", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof FLTwMainActivity);
    }
}
