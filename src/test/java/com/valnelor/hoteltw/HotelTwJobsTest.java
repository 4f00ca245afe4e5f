/*
 * Drives the Taiwan hotel screens with AppDriver against a local backend started for each test.
 * The tests cover picking a place, searching and filtering the results, dragging the price slider,
 * reading reviews, the hotel map with directions, and the place picker after recreation. Screens
 * are reached by taps and read through driver.top after settle, and the filter screen's result is
 * delivered to the results screen explicitly through receiveResult. The map test installs a
 * MapDevice as maps module and writes the static location in StaticAllValue. stopBackend removes
 * the maps module after every test, before stopping the backend.
 */
package com.valnelor.hoteltw;

import com.valnelor.hoteltw.model.NameCodeModel;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.valnelor.AppDriver;
import com.valnelor.MapDevice;
import com.valnelor.R;
import com.valnelor.hoteltw.model.HTHotelFilterModel;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.StaticAllValue;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taiwan hotels: search by place and dates, filter the results, read a hotel's reviews. */
@RunWith(AppTestRunner.class)
public class HotelTwJobsTest {
    private BackendStandIn backend;
    /**
     * A new driver per test, since JUnit creates a fresh instance for each test method.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // The loading dialog's flip animation never ends: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        // the network state that the app's connectivity check keeps: online, both search pages show
        NetworkUtil.getConnectivityStatusCode(RuntimeEnvironment.getApplication());
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // Runs after every test, not only the map test, and before the backend is stopped.
        MapDevice.removeMapsModule();
        backend.stop();
    }

    private static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    /** Picks the place on the place screen (typed, then the first row) and hands it back. */
    private void pickPlace(Activity main, String typed) throws Exception {
        // The place screen must already be on top, so the caller taps the city field and settles
        // before calling this.
        Activity place = driver.top();
        assertTrue("top is " + place, place instanceof HTSearchPlaceActivity);
        AppDriver.type(((EditText) place.findViewById(R.id.ht_search_place_edit)), typed);
        ListView list = place.findViewById(R.id.ht_search_place_list);
        // Clicks row 0 through the list's shadow, so a row must exist after typing. settle then
        // lets the screen change complete before the caller reads main.
        shadowOf(list).performItemClick(0);
        driver.settle();
    }

    @Test
    public void searchByPlaceThenFilterByName() throws Exception {
        Activity main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTMainActivity.class));
        AppDriver.tap(main.findViewById(R.id.ht_city));
        driver.settle();
        pickPlace(main, "台北");
        // The main screen shows the county name for the place picked from the typed text.
        assertTrue(texts(main).contains("台北市"));

        AppDriver.tap(main.findViewById(R.id.ht_main_search));
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof HTResultsActivity);
        List<String> shown = texts(results);
        assertTrue(shown.toString(), shown.contains("晶華商旅") && shown.contains("信義青年旅館"));
        assertFalse(shown.contains("海岸民宿"));

        AppDriver.tap(results.findViewById(R.id.ht_results_filter));
        driver.settle();
        Activity filter = driver.top();
        assertTrue("top is " + filter, filter instanceof HTHotelFilterActivity);
        AppDriver.type(((EditText) filter.findViewById(R.id.ht_filter_hotel_name)), "青年");
        AppDriver.tap(filter.findViewById(R.id.ht_filter_btn));
        // The filter's result code and intent are passed to the results screen explicitly; the tap
        // on the filter button must have set them.
        shadowOf(results).receiveResult(new Intent(results, HTHotelFilterActivity.class),
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        driver.settle();
        shown = texts(results);
        assertTrue(shown.toString(), shown.contains("信義青年旅館"));
        assertFalse(shown.contains("晶華商旅"));
    }

    /** The filter as the results open it, without a price chart: the low end of the price slider is dragged to the middle. */
    @Test
    public void priceSliderDragsWithoutChart() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HTHotelFilterActivity.class);
        // A fresh HTHotelFilterModel under filterModel, as the results screen passes it, so the
        // slider starts from its defaults.
        open.putExtra("filterModel", new HTHotelFilterModel());
        Activity filter = driver.start(open);
        // The slider is the first child of the price slider container; its type parameter does not
        // matter here.
        com.valnelor.tool.others.SeekBar<?> bar = (com.valnelor.tool.others.SeekBar<?>)
                ((android.view.ViewGroup) filter.findViewById(R.id.ht_filter_hotel_price_slider)).getChildAt(0);
        AppDriver.requireShown(bar);
        // Every touch uses half the bar's height, so the gesture stays on the bar vertically.
        float y = bar.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down at x equal to the bar's padding, which is the left end where the low thumb sits.
        // Move and up then follow at half the width, 50 and 100 ms later, all sharing down time t,
        // so they form one gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.padding, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        assertEquals(20, bar.getSelectedMinValue());
        assertTrue(texts(filter).toString(), texts(filter).contains("5,000"));
    }

    @Test
    public void hotelPageOpensItsReviews() throws Exception {
        Intent prod = new Intent(RuntimeEnvironment.getApplication(), HTProdActivity.class);
        prod.putExtra("hotelCode", "HT1001");
        // Two nights, with check-in and check-out written as yyyyMMdd.
        prod.putExtra("checkin", "20270105");
        prod.putExtra("checkout", "20270107");
        Activity page = driver.start(prod);
        assertTrue(texts(page).toString(), texts(page).contains("雙人房"));
        AppDriver.tap(page.findViewById(R.id.ht_prod_review_click));
        driver.settle();
        Activity reviews = driver.top();
        assertTrue("top is " + reviews, reviews instanceof HTProdReviewActivity);
        // One second of driver time for the reviews to arrive; "2" must appear as a shown text of
        // its own.
        AppDriver.idle(1000);
        List<String> shown = texts(reviews);
        assertTrue(shown.toString(), shown.contains("早餐豐盛，離捷運很近") && shown.contains("2"));
    }

    /** The hotel's map page marks the hotel and gives directions. */
    @Test
    public void hotelMapGivesDirections() throws Exception {
        Intent prod = new Intent(RuntimeEnvironment.getApplication(), HTProdActivity.class);
        prod.putExtra("hotelCode", "HT1001");
        prod.putExtra("checkin", "20270105");
        prod.putExtra("checkout", "20270107");
        // Installed as maps module before the page starts, so the map screen later hands its map
        // to this device.
        MapDevice device = new MapDevice().asMapsModule();
        Activity page = driver.start(prod);
        AppDriver.tap(page.findViewById(R.id.ht_prod_intro_click));
        driver.settle();
        AppDriver.tap(driver.top().findViewById(R.id.ht_prod_intro_map_click));
        driver.settle();
        Activity map = driver.top();
        assertTrue("top is " + map, map instanceof HTProdIntroMapActivity);
        // Lets driver time pass until the device's handed flag is set. Only then is the single
        // marker title read, and it must be the hotel's name.
        AppDriver.until(() -> device.handed);
        assertEquals(java.util.Arrays.asList("晶華商旅"), device.titles());
        // location is on, and the hotel search has found the device at Taipei 101
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Static values the map screen reads as the device's position when asked for directions.
        StaticAllValue.localLat = 25.0340;
        StaticAllValue.localLng = 121.5645;
        AppDriver.tap(map.findViewById(R.id.ht_prod_intro_map_driver_click));
        // 300 ms of driver time for the route to arrive before its distance and duration are read.
        AppDriver.idle(300);
        List<String> shown = texts(map);
        assertTrue(shown.toString(), shown.contains("4.5 公里") && shown.contains("7 分"));
        AppDriver.tap(map.findViewById(R.id.ht_prod_intro_map_goto_googlemap));
        // The external maps intent is caught rather than started; its data must name the hotel's
        // coordinates as the destination.
        Intent maps = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString(), maps.getDataString().contains("daddr=25.0522%20121.5243"));
    }

    /** The searchable place picker (type 3) still finds its places after Android recreates it (a turn of the phone). */
    @Test
    public void placePickerSearchesAfterRecreation() throws Exception {
        // Three places whose name also serves as the code. Typing 台 must keep the two names that
        // contain it and drop 高雄.
        java.util.ArrayList<NameCodeModel> places = new java.util.ArrayList<>();
        for (String name : new String[]{"台北", "台中", "高雄"}) {
            NameCodeModel place = new NameCodeModel();
            place.name = name;
            place.cd = name;
            places.add(place);
        }
        driver.start(new Intent(RuntimeEnvironment.getApplication(), HTMainConditionSingleActivity.class)
                .putExtra("type", 3).putExtra("arrayData", places).putExtra("title", "地點:ht"));
        // Android ends the screen and starts it again from its saved state
        Activity picker = driver.recreateTop();
        // The search box is looked up in the action bar's custom view, as on the other place
        // screens.
        AppDriver.type(((EditText) picker.getActionBar().getCustomView().findViewById(R.id.place_search)), "台");
        AppDriver.idle(300);
        List<String> shown = texts(picker);
        assertTrue(shown.toString(), shown.contains("台北") && shown.contains("台中") && !shown.contains("高雄"));
    }
}
