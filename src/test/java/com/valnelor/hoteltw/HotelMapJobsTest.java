package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taiwan hotels nearby on a map (HTMain's map page). The page wires its map only once Play services
 * answers, which never happens here, so the test hands the page the map its callback would keep.
 */
@RunWith(AppTestRunner.class)
public class HotelMapJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        ShadowChoreographer.setPaused(true);
        NetworkUtil.getConnectivityStatusCode(RuntimeEnvironment.getApplication());
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the nearby tab with a map and a location fix at lat, lng; gives the map's markers. */
    private MapDevice nearby(double lat, double lng) throws Exception {
        Activity main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTMainActivity.class));
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HTMainMapFragment page = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HTMainMapFragment) page = (HTMainMapFragment) f;
        }
        MapDevice device = new MapDevice();
        java.lang.reflect.Field map = HTMainMapFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        map.set(page, device.map);
        main.findViewById(R.id.ht_main_tab2).performClick();
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lng);
        page.onLocationChanged(here);
        AppDriver.idle(2000);
        return device;
    }

    @Test
    public void nearbyHotelsAreMarkedOnTheMap() throws Exception {
        MapDevice device = nearby(25.0530, 121.5250);
        assertEquals(Arrays.asList("晶華商旅"), device.titles());
        String[] snippet = device.markers.get(0).getSnippet().split("Å");
        assertEquals("HT1001", snippet[3]);
        assertEquals("0.1 km", snippet[2]);
    }

    @Test
    public void noHotelNearbySaysSo() throws Exception {
        MapDevice device = nearby(22.0, 120.7);
        assertTrue(device.markers.isEmpty());
        assertEquals("此定位無法提供飯店資訊", ShadowToast.getTextOfLatestToast());
    }
}
