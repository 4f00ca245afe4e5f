/*
 * Covers the home screen's service tab (StoreContactFragment) and the screens it starts, the two
 * map activities fed by MapDevice, and the photo wall's swipe and back. Links, dials and screen
 * starts are checked from the intents that Robolectric records rather than by running the target
 * apps. The maps test installs a MapDevice with asMapsModule, waits until its handed flag is true,
 * and reads back the titles it was given. @After removes that module along with the backend, so
 * that one test's map never reaches the next.
 */
package com.valnelor.home;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.valnelor.photowall.PhotowallActivity;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valnelor.AppDriver;
import com.valnelor.MapDevice;
import com.valnelor.ShadowPlayServices;
import com.valnelor.R;
import com.valnelor.common.MapActivity;
import com.valnelor.common.StoreMapActivity;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.webview.WebViewFaqActivity;
import com.valnelor.common.webview.WebViewStoreActivity;
import com.valnelor.member.StoreContactFragment;
import com.valnelor.shanghai.hybrid.H5Container;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.bridge.DeviceBridge;
import app.order.detail.VisitorOrderFragment;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service tab, the stores, the web pages with their back and close, the map and the photo wall. */
@RunWith(AppTestRunner.class)
public class ServicePagesJobsTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // Removed before the backend stops, so the next test starts without a maps module even if
        // this test failed midway.
        MapDevice.removeMapsModule();
        backend.stop();
    }

    @Test
    public void serviceTabReachesEveryChannel() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_store);
        // Gives the fragment switch time to complete before its view is read.
        AppDriver.idle(300);
        android.view.View tab = ((StoreContactFragment) home.getCurrentFragment()).getView();

        // by order: the order tab, which asks a guest to sign in
        AppDriver.tap(tab.findViewById(R.id.contact_order_btn));
        AppDriver.idle(300);
        // A guest is sent to VisitorOrderFragment, which asks them to sign in.
        assertTrue(home.getCurrentFragment() instanceof VisitorOrderFragment);
        assertTrue(AppDriver.visibleTexts(home.getCurrentFragment().getView()).contains("登入會員查看訂單"));
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_store);
        AppDriver.idle(300);
        // The tab's view is fetched again after switching back, because the earlier reference can
        // belong to a view that has since been replaced.
        tab = ((StoreContactFragment) home.getCurrentFragment()).getView();

        AppDriver.tap(tab.findViewById(R.id.contact_fbms_btn));
        // The messaging channel is opened as an ACTION_VIEW intent for its web link.
        Intent fb = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("https://m.me/tourapp", fb.getDataString());
        AppDriver.tap(tab.findViewById(R.id.contact_line_btn));
        assertEquals("https://line.me/R/ti/p/@tourapp", shadowOf(home).getNextStartedActivity().getDataString());

        AppDriver.tap(tab.findViewById(R.id.contact_phone_btn));
        AppDriver.idle(300);
        // The phone button first shows a confirm dialog with the number. Only its OK button starts
        // the dial.
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("02-5550100"));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        Intent call = shadowOf(home).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed here.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02-5550100", call.getDataString());

        AppDriver.tap(tab.findViewById(R.id.store_faq_layout));
        // Each remaining button starts its own screen. They are checked one after another from the
        // same home activity.
        assertEquals(WebViewFaqActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(tab.findViewById(R.id.store_info_btn));
        assertEquals(WebViewStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(tab.findViewById(R.id.store_location_btn));
        assertEquals(StoreMapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A place on the map that the web container's device bridge opens; the stores nearest to the user, from the service tab. */
    @Test
    @Config(shadows = ShadowPlayServices.class)
    public void mapsShowThePlaceAndTheNearestStores() throws Exception {
        // Installed before any map is asked for. ShadowPlayServices, from @Config, stands in for
        // Play Services in this test.
        MapDevice place = new MapDevice().asMapsModule();
        AppDriver driver = new AppDriver();
        // Starts the web container on a page, with the title passed to k2.WebIntentBuilder.create.
        H5Container h5 = (H5Container) driver.start(k2.WebIntentBuilder.create("https://flight.tourapp.example/", "機票"));
        ((DeviceBridge) shadowOf(h5.webView).getJavascriptInterface(DeviceBridge.pluginName))
                .mapPage("{\"latitude\":25.05,\"longitude\":121.52,\"title\":\"台北服務中心\"}");
        // The mapPage call, made as a page script would through DeviceBridge.pluginName, passes
        // latitude, longitude and title, and should bring up MapActivity.
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof MapActivity);
        // Waits until the maps module has been handed to the map, so that the titles below are
        // complete.
        AppDriver.until(() -> place.handed);
        assertEquals(Arrays.asList("台北服務中心"), place.titles());

        // A second MapDevice for the stores map, so that its titles stay apart from those of the
        // first map.
        MapDevice map = new MapDevice().asMapsModule();
        // Granted before the stores map starts, so that it goes on to receive locations.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_store);
        AppDriver.idle(300);
        driver.click(home.getCurrentFragment().getView().findViewById(R.id.store_location_btn));
        StoreMapActivity stores = (StoreMapActivity) driver.top();
        AppDriver.until(() -> map.handed);
        Location here = new Location("gps");
        here.setLatitude(22.63);
        here.setLongitude(120.30);
        // Delivers one location fix by calling the activity's locationCallback directly, rather
        // than through a location provider.
        stores.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(here)));
        AppDriver.until(() -> map.titles().size() == 3);
        // The three service centres are expected ordered from nearest to farthest from that fix.
        assertEquals(Arrays.asList("高雄服務中心", "台中服務中心", "台北服務中心"), map.titles());
    }

    @Test
    public void photoWallSwipes() {
        Bundle b = new Bundle();
        // Three image URLs served by the backend. The wall opens at position 1.
        b.putStringArrayList("Array", new ArrayList<>(Arrays.asList(backend.baseUrl() + "/img/a.png", backend.baseUrl() + "/img/b.png", backend.baseUrl() + "/img/c.png")));
        b.putInt("image_position", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotowallActivity.class).putExtras(b);
        PhotowallActivity wall = Robolectric.buildActivity(PhotowallActivity.class, intent).setup().get();
        TextView counter = wall.findViewById(R.id.counter);
        // image_position is zero-based and the counter is one-based, so position 1 shows as 2/3.
        assertEquals("2/3", counter.getText().toString());
        // the user swipes to the left: the next photo
        AppDriver.texts(wall); // a frame: the pager has its width
        ViewPager pager = wall.findViewById(R.id.view_pager);
        // One base time for the whole gesture, so that the events form a single continuous drag.
        long t = SystemClock.uptimeMillis();
        // Drags leftward from x 400 in five 70 px steps: 400 − 5·70 = 50, all within 60 ms. That
        // is far and fast enough to page forward by one.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 400 - i * 70, 300, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 300, 0));
        // Lets the page-settling scroll finish before the counter is read.
        AppDriver.idle(500);
        assertEquals("3/3", counter.getText().toString());
        // back hands the photo last seen to the product page, which reopens the wall there
        wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
        // Position 2 is the third photo, the last one seen. The −1 default makes a missing extra
        // fail the check.
        assertEquals(2, shadowOf(wall).getResultIntent().getIntExtra("image_position", -1));
    }
}
