/*
 * Tests the nearby-hotels map page of the Taiwan hotel main screen against a fresh backend, with
 * MapDevice serving as the maps module that hands over the map and records its markers. Every test
 * goes through nearby, which launches the main screen, waits until the map is handed over,
 * switches to the map tab, waits for the pager to finish scrolling and then gives the page a
 * location fix by hand. The tests then wait for markers or a toast: one hotel near the first fix,
 * none plus a toast at the second, and two once the search distance is raised to 5.
 */
package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.MapDevice;
import com.valnelor.R;
import com.valnelor.tool.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import com.valnelor.ShadowPlayServices;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taiwan hotels nearby on a map (HTMain's map page). The page wires its map and search button only once Play
 * services answers available: ShadowPlayServices answers so, and MapDevice serves the maps module that hands the map.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class HotelMapJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();
    /**
     * main and page are set by nearby and read by the tests after it returns; they are null before
     * the first call.
     */
    private Activity main;
    private HTMainMapFragment page;

    @Before
    public void startBackend() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Called once before any screen starts, for its effect alone; the returned code is
        // discarded.
        NetworkUtil.getConnectivityStatusCode(RuntimeEnvironment.getApplication());
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // The maps module is removed before the backend stops, so the module is gone even if stop
        // throws.
        MapDevice.removeMapsModule();
        backend.stop();
    }

    /**
     * Opens the nearby tab (its map handed by the program's own getMapAsync) and gives it a location fix at lat, lng,
     * as the fused location provider would; gives the map's markers.
     */
    private MapDevice nearby(double lat, double lng) throws Exception {
        // Registered as the maps module before the main screen launches; handed is then polled
        // until the page has taken its map.
        MapDevice device = new MapDevice().asMapsModule();
        main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTMainActivity.class));
        // Only the GPS provider is switched on here; the fix itself is delivered by hand below
        // rather than through the manager.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppDriver.until(() -> device.handed);
        page = null;
        // The map fragment is found by type among the activity's fragments. If none is there, page
        // stays null and the location call below throws a NullPointerException.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HTMainMapFragment) page = (HTMainMapFragment) f;
        }
        AppDriver.tap(main.findViewById(R.id.ht_main_tab2));
        // the pager slides the map page in; its scroll advances as frames are drawn, which the window here does not do
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.ht_main_pager);
        // computeScroll is called by hand on each poll so that the scroller advances. The loop
        // ends when scrollX equals one page width, which is the second page.
        AppDriver.until(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth();
        });
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The fix is passed straight to onLocationChanged, as a Location built with provider
        // "gps".
        page.onLocationChanged(here);
        return device;
    }

    @Test
    public void nearbyHotelsAreMarkedOnTheMap() throws Exception {
        // At this fix exactly one hotel is marked, and its title is the only one listed.
        MapDevice device = nearby(25.0530, 121.5250);
        AppDriver.until(() -> !device.markers.isEmpty());
        assertEquals(Arrays.asList("晶華商旅"), device.titles());
        // The snippet holds several fields joined by the Å character. Index 3 is the hotel code,
        // and index 2 is the distance text with one decimal and a km unit.
        String[] snippet = device.markers.get(0).getSnippet().split("Å");
        assertEquals("HT1001", snippet[3]);
        assertEquals("0.1 km", snippet[2]);
    }

    @Test
    public void noHotelNearbySaysSo() throws Exception {
        // At this fix no hotel is returned. The marker check runs only after the toast has
        // appeared, so it cannot pass before the search has finished.
        MapDevice device = nearby(22.0, 120.7);
        AppDriver.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(device.markers.isEmpty());
        assertEquals("此定位無法提供飯店資訊", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapButtonsDialogSearchesAWiderRadius() throws Exception {
        MapDevice device = nearby(25.0530, 121.5250);
        AppDriver.until(() -> !device.markers.isEmpty());
        // btnMap opens the search dialog tagged "dialog"; 500 ms lets the dialog be added before
        // its view is read.
        AppDriver.tap(main.findViewById(R.id.btnMap));
        AppDriver.idle(500);
        View form = ((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        // The distance text is compared as a string, so after the four add taps it must read
        // exactly "5", with no unit and no decimal.
        for (int i = 0; i < 4; i++) AppDriver.tap(form.findViewById(R.id.ht_map_search_distance_add));
        assertEquals("5", ((TextView) form.findViewById(R.id.ht_map_search_distance_txt)).getText().toString());
        AppDriver.tap(form.findViewById(R.id.btnMapSearch));
        // The wider search must yield exactly two markers. The order of their titles is checked
        // too, not just the set.
        AppDriver.until(() -> device.markers.size() == 2);
        assertEquals(Arrays.asList("晶華商旅", "信義青年旅館"), device.titles());
    }
}
