package com.valnelor.home;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.valnelor.photowall.PhotowallActivity;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valnelor.AppDriver;
import com.valnelor.MapDevice;
import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.MapActivity;
import com.valnelor.common.StoreMapActivity;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.webview.WebViewFaqActivity;
import com.valnelor.common.webview.WebViewStoreActivity;
import com.valnelor.common.webview.WebViewTicketActivity;
import com.valnelor.member.StoreContactFragment;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.order.detail.VisitorOrderFragment;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void serviceTabReachesEveryChannel() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_store);
        AppDriver.idle(300);
        android.view.View tab = ((StoreContactFragment) home.getCurrentFragment()).getView();

        tab.findViewById(R.id.contact_fbms_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        tab.findViewById(R.id.contact_line_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        tab.findViewById(R.id.store_faq_layout).performClick();
        assertEquals(WebViewFaqActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.store_info_btn).performClick();
        assertEquals(WebViewStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.store_location_btn).performClick();
        assertEquals(StoreMapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.contact_phone_btn).performClick();
        AppDriver.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("tel:"));

        tab.findViewById(R.id.contact_order_btn).performClick();
        AppDriver.idle(300);
        assertTrue(home.getCurrentFragment() instanceof VisitorOrderFragment);
    }

    private BaseActivity page(String url) throws Exception {
        Intent intent = new UrlTool().resolveIntent(url, RuntimeEnvironment.getApplication(), null);
        AppDriver driver = new AppDriver();
        driver.start(intent);
        return (BaseActivity) driver.top();
    }

    private static WebView web(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private String loaded(Activity page) {
        return shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void webPagesLoadAndCloseWithBack() throws Exception {
        String[][] pages = {
                {"ezapp://faq", "faq"},
                {"ezapp://insurance", "https://insurance.tourapp.example/"},
                {"ezapp://esun/apply", "cobrandcard"},
                {"ezapp://event/webview/www.tourapp.example/event/winter", "https://www.tourapp.example/event/winter"},
                {"ezapp://branches", "http"}};
        for (String[] p : pages) {
            BaseActivity page = page(p[0]);
            assertTrue(p[0] + " loaded " + loaded(page), String.valueOf(loaded(page)).contains(p[1]));
            if (page.toolbar != null && page.toolbar.getEzCloseIcon().getVisibility() == android.view.View.VISIBLE) {
                page.toolbar.getEzCloseIcon().performClick();
            } else {
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(p[0] + " stays open", page.isFinishing());
        }
    }

    @Test
    public void backGoesBackInThePageAndCloseLeaves() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewTicketActivity.class)
                .putExtra("url", "https://www.tourapp.example/ticket/ORD1").putExtra("title", "電子票券").putExtra("orderNo", "ORD1");
        WebViewTicketActivity page = Robolectric.buildActivity(WebViewTicketActivity.class, intent).setup().get();
        assertEquals("https://www.tourapp.example/ticket/ORD1", loaded(page));
        assertEquals("電子票券", page.toolbar.getEzTitle().getText().toString());
        WebView web = web(page.getWindow().getDecorView());
        shadowOf(web).setCanGoBack(true);
        page.toolbar.getEzBackIcon().performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.findViewById(R.id.closeButton).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void mapsShowThePlaceAndTheNearestStores() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("latitude", 25.05).putExtra("longitude", 121.52).putExtra("titleName", "台北服務中心");
        MapDevice place = new MapDevice();
        Robolectric.buildActivity(MapActivity.class, intent).setup().get().onMapReady(place.map);
        assertEquals(Arrays.asList("台北服務中心"), place.titles());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StoreMapActivity stores = Robolectric.buildActivity(StoreMapActivity.class).setup().get();
        MapDevice map = new MapDevice();
        stores.onMapReady(map.map);
        Location here = new Location("gps");
        here.setLatitude(22.63);
        here.setLongitude(120.30);
        stores.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(here)));
        AppDriver.idle(1500);
        assertEquals(Arrays.asList("高雄服務中心", "台中服務中心", "台北服務中心"), map.titles());
    }

    @Test
    public void photoWallSwipes() {
        Bundle b = new Bundle();
        b.putStringArrayList("Array", new ArrayList<>(Arrays.asList(backend.baseUrl() + "/img/a.png", backend.baseUrl() + "/img/b.png", backend.baseUrl() + "/img/c.png")));
        b.putInt("image_position", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotowallActivity.class).putExtras(b);
        PhotowallActivity wall = Robolectric.buildActivity(PhotowallActivity.class, intent).setup().get();
        TextView counter = wall.findViewById(R.id.counter);
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) wall.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }
}
