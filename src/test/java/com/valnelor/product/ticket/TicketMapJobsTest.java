package com.valnelor.product.ticket;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.product.ticket.model.TicketResultsItemModel;
import com.valnelor.product.ticket.result.TicketResultsActivity;
import com.valnelor.product.ticket.result.TicketResultsMapFragment;
import com.valnelor.ticket.TicketProdMapActivity;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.EzToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import com.valnelor.MapDevice;
import com.valnelor.ShadowPlayServices;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ticket results on their map. The map is a Compose GoogleMap, which draws nothing without Play services (the maps
 * SDK's MapsInitializer.initialize answers SERVICE_MISSING, so maps-compose never builds its MapView); on a device
 * with them (ShadowPlayServices, MapDevice as the maps module) its own getMapAsync hands it the map it marks on, and
 * whose camera listeners hear the user's drag.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class TicketMapJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopBackend() throws Exception {
        MapDevice.removeMapsModule();
        ShadowChoreographer.setPaused(false);
        backend.stop();
    }

    /** The names of the results that the map page marks (those with coordinates). */
    private static List<String> marked(FragmentActivity a) {
        TicketResultsMapFragment map = (TicketResultsMapFragment) a.getSupportFragmentManager().findFragmentByTag("map");
        List<String> names = new ArrayList<>();
        for (TicketResultsItemModel item : map.getMapState().getItems()) {
            if (item.getCoordinates() != null && !item.getCoordinates().isEmpty()) names.add(item.getProdNm());
        }
        return names;
    }

    @Test
    public void resultsShowOnTheMapAndAMovedMapSearchesThere() throws Exception {
        MapDevice device = new MapDevice().asMapsModule();
        driver.start(new UrlTool().resolveIntent("ezapp://activity/results?q=台北", RuntimeEnvironment.getApplication(), null));
        TicketResultsActivity results = (TicketResultsActivity) driver.top();
        AppDriver.tap(((EzToolbar) results.findViewById(R.id.eztoolbar)).getEzMenuLeft());
        assertEquals(View.VISIBLE, results.findViewById(R.id.ticketMapView).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.resultRv).getVisibility());
        assertEquals(List.of("木柵動物園門票", "故宮博物院門票"), marked(results));
        // one marker a place that sells it: the zoo, the museum and its garden
        AppDriver.until(() -> device.markers.size() == 3);
        assertEquals(List.of("木柵動物園門票", "故宮博物院門票", "故宮博物院門票"), device.titles());

        // the user drags the map over the museum: only what is sold within 2 km of it
        device.drag(25.1024, 121.5485);
        AppDriver.until(() -> device.markers.size() == 2);
        assertEquals(List.of("故宮博物院門票"), marked(results));
        assertEquals(List.of("故宮博物院門票", "故宮博物院門票"), device.titles());
    }

    /** The old ticket place map's route panel (drive) is shown again when Android recreates the screen (a turn of the phone). */
    @Test
    public void placeMapRouteSurvivesRecreation() throws Exception {
        new MapDevice().asMapsModule();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), TicketProdMapActivity.class).putExtra("ticketName", "木柵動物園門票")
                .putExtra("address", "台北市文山區新光路二段30號").putExtra("lat", 24.9983).putExtra("lng", 121.5810));
        android.app.Activity map = driver.top();
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StaticAllValue.localLat = 25.0340;
        StaticAllValue.localLng = 121.5645;
        AppDriver.tap(map.findViewById(R.id.ht_prod_intro_map_driver_click));
        AppDriver.idle(300);
        String distance = ((android.widget.TextView) map.findViewById(R.id.ht_prod_intro_map_travel_distance)).getText().toString();
        assertTrue(distance, distance.endsWith("公里"));
        // Android ends the screen and starts it again from its saved state
        android.app.Activity again = driver.recreateTop();
        AppDriver.idle(300);
        assertEquals(distance, ((android.widget.TextView) again.findViewById(R.id.ht_prod_intro_map_travel_distance)).getText().toString());
    }
}
