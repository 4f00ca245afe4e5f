package com.valnelor.flighttw;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.FlightAdsActivity;
import com.valnelor.flight.FLMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Taiwan flights: domestic or international from the flight page, the search and its results. */
@RunWith(RobolectricTestRunner.class)
public class FlightTwJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // The loading dialog's flip animation never ends: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Activity domesticSearch() throws Exception {
        Activity ads = driver.start(new Intent(RuntimeEnvironment.getApplication(), FlightAdsActivity.class));
        ads.findViewById(R.id.activity_ads_flight_tw).performClick();
        driver.settle();
        Activity main = driver.top();
        assertTrue("top is " + main, main instanceof FLTwMainActivity);
        return main;
    }

    @Test
    public void internationalTileOpensInternationalFlights() throws Exception {
        Activity ads = driver.start(new Intent(RuntimeEnvironment.getApplication(), FlightAdsActivity.class));
        ads.findViewById(R.id.activity_ads_flight_frn).performClick();
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof FLMainActivity);
    }

    @Test
    public void domesticSearchShowsFlightsOfTheRoute() throws Exception {
        Activity main = domesticSearch();
        ((Spinner) main.findViewById(R.id.fltw_main_from)).setSelection(0);
        ((Spinner) main.findViewById(R.id.fltw_main_to)).setSelection(2);
        main.findViewById(R.id.fltw_main_search).performClick();
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof FLTwResultsActivity);
        List<String> shown = AppDriver.visibleTexts(results.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("立榮航空 B7-601") && shown.contains("NT 1,980"));
        assertFalse(shown.toString(), shown.contains("立榮航空 B7-811"));
    }

    @Test
    public void sameAirportsAreRefused() throws Exception {
        Activity main = domesticSearch();
        ((Spinner) main.findViewById(R.id.fltw_main_from)).setSelection(1);
        ((Spinner) main.findViewById(R.id.fltw_main_to)).setSelection(1);
        main.findViewById(R.id.fltw_main_search).performClick();
        assertEquals("出發地與目的地不可相同", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof FLTwMainActivity);
    }
}
