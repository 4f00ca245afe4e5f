/*
 * Walks the foreign-hotel screens with AppDriver against a local backend started for each test:
 * choosing a destination by keyword, searching, opening a hotel and a room, and moving on toward
 * an order. Each test starts HTFMainActivity and follows the screens it opens through driver.top,
 * settling after each step that starts or finishes a screen. Results coming back from the place
 * screen are delivered to the main screen explicitly through its shadow's receiveResult. One test
 * changes the static HTFMainActivity.roomQtyCode and sets it back to "1" in a finally block, so
 * later tests start from one room.
 */
package com.valnelor.hotelfrn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;
import com.valnelor.tool.NetworkUtil;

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

/** Foreign hotels: search a destination by keyword, see the results, a hotel's room info. */
@RunWith(AppTestRunner.class)
public class HotelFrnJobsTest {
    private BackendStandIn backend;
    /**
     * A new driver per test, since JUnit creates a fresh test instance for each test method.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // The loading dialog's flip animation never ends: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        // The app's Application does not set up the image loader yet (asked of the lead).
        if (!ImageLoader.getInstance().isInited()) {
            // The isInited check makes this happen once per JVM; later tests reuse the loader that
            // is already set up.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // the network state that the app's connectivity check keeps (shown when nothing is found)
        NetworkUtil.getConnectivityStatusCode(RuntimeEnvironment.getApplication());
        // The backend is started last, after the animation, image loader and network setup above.
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Texts of the visible views across the whole window; the assertions below search this list
     * for labels and names.
     */
    private static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void keywordDestinationResultsAndRoomInfo() throws Exception {
        Activity main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTFMainActivity.class));
        AppDriver.tap(main.findViewById(R.id.htf_main_place));
        // Tapping the place field starts the search-place screen; settle lets it come up before
        // driver.top reads it.
        driver.settle();
        Activity place = driver.top();
        assertTrue("top is " + place, place instanceof HTFSearchPlaceActivity);
        assertTrue(texts(place).toString(), texts(place).contains("東京"));
        // The search box is found in the action bar's custom view, not in the content layout.
        AppDriver.type(((EditText) place.getActionBar().getCustomView().findViewById(R.id.place_search)), "新宿");
        // Lets 1500 ms of driver time pass so the keyword search can answer and the list can
        // refill; with the choreographer paused, time advances only this way.
        AppDriver.idle(1500);
        ExpandableListView found = place.findViewById(R.id.ht_main_ex_list);
        assertTrue(texts(place).toString(), texts(place).contains("東京 新宿"));
        // Clicks flat position 1 of the expandable list; the row clicked must carry the model
        // whose viewcd is SJK.
        found.performItemClick(null, 1, 0);
        assertEquals(1, shadowOf(place).getResultCode());
        HTFSearchPlaceModel picked = (HTFSearchPlaceModel) shadowOf(place).getResultIntent().getSerializableExtra("model");
        assertEquals("SJK", picked.viewcd);
        // receiveResult finds the pending request by the intent it was started with, then passes
        // on result code 1 and the place screen's result intent.
        shadowOf(main).receiveResult(new Intent(main, HTFSearchPlaceActivity.class), 1, shadowOf(place).getResultIntent());
        driver.settle();

        AppDriver.tap(main.findViewById(R.id.htf_main_search));
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof HTFResultsActivity);
        // A further second of driver time so the results can load after the screen starts.
        AppDriver.idle(1000);
        List<String> shown = texts(results);
        assertTrue(shown.toString(), shown.contains("新宿站前酒店"));
        // A hotel from another place must be absent, which shows the search used the picked
        // destination.
        assertFalse(shown.contains("淺草旅館"));

        RecyclerView list = results.findViewById(R.id.htf_results_recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // missing second row fails here with a NullPointerException.
        AppDriver.tap(list.findViewHolderForAdapterPosition(1).itemView);
        driver.settle();
        Activity prod = driver.top();
        assertTrue("top is " + prod, prod instanceof HTFProdActivity);
        // The first child of the room layout is the first room. Its tap starts the room info
        // screen, whose intent is caught here rather than started.
        AppDriver.tap(((LinearLayout) prod.findViewById(R.id.htf_prod_room_layout)).getChildAt(0));
        Intent info = shadowOf(prod).getNextStartedActivity();
        Bundle room = info.getBundleExtra("data");
        assertEquals(4200, room.getInt("total_price"));
        // The caught intent is then started by the driver, so room info gets the same data bundle
        // the product page built.
        Activity roomInfo = driver.start(info);
        assertTrue("top is " + roomInfo, roomInfo instanceof HTFRoomInfoActivity);
        shown = texts(roomInfo);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("標準雙人房", "NTD 3,900", "含兩客早餐", "不可加床")));
        // scrolling the room info shrinks its picture header under the action bar
        HTFRoomScrollView scroll = roomInfo.findViewById(R.id.htf_room_scrollview);
        android.view.View header = roomInfo.findViewById(R.id.htf_room_image_header);
        // The header height is read before any scrolling. After scrolling to half of it, the
        // header must be the full height minus half. For example, 300 px at scroll 150 leaves 150,
        // and 301 px leaves 151 because of integer division.
        int full = header.getHeight();
        scroll.scrollTo(0, 1);
        scroll.scrollTo(0, full / 2);
        assertEquals(full - full / 2, header.getLayoutParams().height);
        AppDriver.tap(roomInfo.findViewById(R.id.htf_room_order_btn));
        // The order screen is not started; only the intent's target class and its roomName extra
        // are checked.
        Intent order = shadowOf(roomInfo).getNextStartedActivity();
        assertEquals(HTFOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("標準雙人房", order.getBundleExtra("data").getString("roomName"));
    }

    @Test
    public void roomsChangedOnProductPageMoveTheGuests() throws Exception {
        Activity main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTFMainActivity.class));
        try {
            // Opens the product page straight from the main screen for one room and two nights,
            // skipping the search.
            main.startActivity(new Intent(main, HTFProdActivity.class).putExtra("hotelId", "F100")
                    .putExtra("checkin", "20300601").putExtra("checkout", "20300603").putExtra("roomQtyCode", "1"));
            driver.settle();
            Activity prod = driver.top();
            driver.click(prod.findViewById(R.id.htf_prod_check_click));
            // The room picker opens as a dialog window, and the page's first dialog window is the
            // one used.
            android.view.View dialog = AppDriver.dialogWindows(prod).get(0);
            // Two taps on plus take the room count from 1 to 3, the value checked later on the
            // main screen.
            AppDriver.tap(dialog.findViewById(R.id.htf_prod_search_plus));
            AppDriver.tap(dialog.findViewById(R.id.htf_prod_search_plus));
            driver.click(dialog.findViewById(R.id.htf_prod_search_confirm));
            // The page is finished here so the main screen resumes and shows the changed counts.
            prod.finish();
            driver.settle();
            assertEquals("3", ((android.widget.TextView) main.findViewById(R.id.htf_main_rooms)).getText().toString());
            // two guests cannot fill three rooms: one each at least
            assertEquals("3", ((android.widget.TextView) main.findViewById(R.id.htf_main_pax)).getText().toString());
        } finally {
            // Runs even when an assertion fails, because the static value outlives this test's
            // screens.
            HTFMainActivity.roomQtyCode = "1";
        }
    }

    @Test
    public void unknownDestinationSaysSo() throws Exception {
        Activity main = driver.start(new Intent(RuntimeEnvironment.getApplication(), HTFMainActivity.class));
        AppDriver.tap(main.findViewById(R.id.htf_main_place));
        driver.settle();
        Activity place = driver.top();
        // A keyword that matches no destination; after the search interval, the place screen must
        // say nothing was found.
        AppDriver.type(((EditText) place.getActionBar().getCustomView().findViewById(R.id.place_search)), "火星");
        AppDriver.idle(1500);
        assertTrue(texts(place).toString(), texts(place).contains("查無此目的地"));
    }
}
