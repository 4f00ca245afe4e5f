/*
 * Opens the attraction page through the app's url router, as a sight link would, against a backend
 * started for each test and named in the valnelor.api.domain property. One test follows the page
 * from its info through the nearby grid to the map screen and its parking filter. Others check
 * that the photo height survives a trip to the map, that a member's want mark persists across
 * reopening, and that an unknown id shows no place data. MapDevice is installed as the maps module
 * where a map is needed and removed after each test.
 */
package com.valnelor.product.sight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valnelor.AppDriver;
import com.valnelor.MapDevice;
import com.valnelor.R;
import com.valnelor.product.visa.VisaJobsTest;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An attraction reached by its sight url: its info, the places near it and its map. */
@RunWith(AppTestRunner.class)
public class AttractionJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // The app's requests are aimed at this backend through the api domain property.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // Removing the maps module keeps one test's installed MapDevice from carrying over into
        // the next test.
        MapDevice.removeMapsModule();
        backend.stop();
    }

    @Test
    public void attractionShowsInfoNearPlacesAndMap() throws Exception {
        Activity detail = driver.start(new UrlTool().resolveIntent("ezapp://sight/P001", RuntimeEnvironment.getApplication(), null));
        List<String> texts = AppDriver.visibleTexts(detail.getWindow().getDecorView());
        // Texts come only from visible views, so this checks what the info page shows, not just
        // what was loaded.
        assertTrue(texts.toString(), texts.contains("國立故宮博物院") && texts.contains("電話  02-2881-2021"));
        // the nearest place first
        assertTrue(texts.toString(), texts.indexOf("至善園") < texts.indexOf("士林夜市"));

        // the nearby places are the pager's third page: its tab brings them up
        AppDriver.tap(detail.findViewById(R.id.attrTabNearbyB));
        AppDriver.idle(800);
        // the pager slides to the page as the window draws its frames (Robolectric draws none by itself)
        View window = detail.getWindow().getDecorView();
        // A bitmap the size of the window gives the draw pass a real canvas; the idle after it
        // lets the slide finish before the grid is read.
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        AppDriver.idle(400);
        ViewGroup grid = detail.findViewById(R.id.gird);
        // The first grid cell is the nearest place, so tapping it must start a page for P002; the
        // intent is read from the shadow without being launched.
        AppDriver.tap(grid.getChildAt(0));
        Intent near = shadowOf(detail).getNextStartedActivity();
        assertEquals("P002", near.getStringExtra("placeId"));

        // MapDevice is installed before the address is tapped, so the map screen gets a map to
        // mark on.
        MapDevice device = new MapDevice().asMapsModule();
        AppDriver.tap(detail.findViewById(R.id.attrAddress));
        driver.settle();
        Activity map = driver.top();
        assertTrue("top " + map, map instanceof AttractionMapActivity);
        // The latitude travels to the map screen as a string extra, not a number.
        assertEquals("25.1024", map.getIntent().getStringExtra("lat"));
        assertTrue(AppDriver.visibleTexts(map.getWindow().getDecorView()).contains("國立故宮博物院"));

        // the map marks the place; the parking filter adds the parking places near it
        AppDriver.until(() -> device.handed);
        // handed turns true once the map screen has been given its map; the extra idle lets the
        // markers and the parking button settle.
        AppDriver.idle(500);
        View parking = map.findViewById(R.id.parkButton);
        assertEquals(View.VISIBLE, parking.getVisibility());
        AppDriver.tap(parking);
        // The first marker is the attraction itself, with the address extra as its snippet. The
        // last one, added by the parking filter, carries the place name and its id joined by Å.
        assertEquals(map.getIntent().getStringExtra("address"), device.markers.get(0).getSnippet());
        assertEquals("至善園ÅP002", device.markers.get(device.markers.size() - 1).getSnippet());
    }

    /** The photos keep their height when the page shows again after the map. */
    @Test
    public void photosKeepTheirHeightAfterTheMap() throws Exception {
        AttractionDetailActivity detail = (AttractionDetailActivity) driver.start(new UrlTool().resolveIntent("ezapp://sight/P001", RuntimeEnvironment.getApplication(), null));
        // The height is read from the layout params before any trip to the map.
        int height = detail.photoContainer.getLayoutParams().height;
        new MapDevice().asMapsModule();
        AppDriver.tap(detail.findViewById(R.id.attrAddress));
        driver.settle();
        // Finishing the map brings the detail page back to the foreground, where the height is
        // compared.
        driver.top().finish();
        driver.settle();
        assertEquals(height, detail.photoContainer.getLayoutParams().height);
    }

    /** A member's 想去 is kept: the page opened again counts it. */
    @Test
    public void wantToStaysAfterReopening() throws Exception {
        // The want count is kept for a signed-in member, so one is signed in first.
        VisaJobsTest.login();
        Intent link = new UrlTool().resolveIntent("ezapp://sight/P001", RuntimeEnvironment.getApplication(), null);
        Activity detail = driver.start(link);
        assertTrue(AppDriver.texts(detail), AppDriver.texts(detail).contains("想去 0"));
        AppDriver.tap(detail.findViewById(R.id.attrWantButton));
        assertTrue(AppDriver.texts(detail), AppDriver.texts(detail).contains("想去 1"));
        AppDriver.idle(500); // the mark reaches the stand-in
        // Reopening from the same link builds a new activity, so a count of 1 there must come from
        // the backend and not from the old screen.
        detail.finish();
        driver.settle();
        Activity again = driver.start(link);
        assertTrue(AppDriver.texts(again), AppDriver.texts(again).contains("想去 1") && AppDriver.texts(again).contains("去過 0"));
    }

    @Test
    public void unknownAttractionShowsNoPlace() throws Exception {
        // An id the backend does not know must open the page without showing data from P001 or its
        // neighbours.
        Activity detail = driver.start(new UrlTool().resolveIntent("ezapp://sight/NOPE", RuntimeEnvironment.getApplication(), null));
        List<String> texts = AppDriver.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("國立故宮博物院") && !texts.contains("至善園"));
    }
}
