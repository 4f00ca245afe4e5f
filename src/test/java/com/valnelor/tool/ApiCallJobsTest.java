/*
 * Checks how the app's API client shows progress and errors on two screens. A tour page opened by
 * link sends its request through HeldServer, so the loading dialog can be seen before its answer
 * or failure. On the place search, the loading frame gives way to results, or to the reload view
 * when the backend is stopped. The debug screen is also driven to set the API domain and static
 * server, checking their rules for empty input and reset. Each test gets a new BackendStandIn as
 * the API domain property until HeldServer or the debug screen replaces it.
 */
package com.valnelor.tool;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnelor.AppDriver;
import com.valnelor.AppTestRunner;
import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.EzShizueActivity;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.SearchPlaceHomeActivity;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.dialog2.LoadingDialogFragment;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** API calls through the app's client against the backend stand-in: loading, answer, failure; the debug domain switch. */
@RunWith(AppTestRunner.class)
public class ApiCallJobsTest {
    private BackendStandIn backend;
    /**
     * JUnit creates a new test instance per test, so this is read once for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens a tour link of the home's ads (UrlTool.openUrl) while its request is held: the loading dialog shows. */
    private BaseActivity openHeldTour(AppDriver driver) throws Exception {
        // Opened from whatever is on top after the welcome screen; the request is held, so the
        // loading dialog must already show when the page comes up.
        new UrlTool().openUrl(driver.top(), "ezapp://vacation/introduction/FRN-TYO-01");
        driver.settle();
        BaseActivity prod = (BaseActivity) driver.top();
        assertTrue(prod.getSupportFragmentManager().findFragmentByTag(BaseActivity.LOADING_TAG) instanceof LoadingDialogFragment);
        return prod;
    }

    @Test
    public void apiCallShowsTheLoadingDialogUntilItsAnswer() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        // HeldServer takes over the API domain property for the try block and closes its socket on
        // exit; requests made before release stay blocked.
        try (HeldServer held = new HeldServer(backend.baseUrl())) {
            BaseActivity prod = openHeldTour(driver);
            // true hands on the backend's answer, so the dialog goes away and the tour's title
            // text appears.
            held.release(true);
            AppDriver.until(() -> prod.getSupportFragmentManager().findFragmentByTag(BaseActivity.LOADING_TAG) == null);
            assertNull(prod.getSupportFragmentManager().findFragmentByTag(BaseActivity.LOADING_TAG));
            assertTrue(AppDriver.texts(prod), AppDriver.texts(prod).contains("東京賞雪五日"));
        }
    }

    @Test
    public void failedApiCallShowsTheErrorAlert() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        try (HeldServer held = new HeldServer(backend.baseUrl())) {
            BaseActivity prod = openHeldTour(driver);
            // false closes each held socket without a response, which the client reports with the
            // network_error string.
            held.release(false);
            AppDriver.until(() -> AppDriver.dialogTexts(prod).contains(prod.getString(R.string.network_error))
                    && prod.getSupportFragmentManager().findFragmentByTag(BaseActivity.LOADING_TAG) == null);
            assertTrue(AppDriver.dialogTexts(prod), AppDriver.dialogTexts(prod).contains(prod.getString(R.string.network_error)));
            assertNull(prod.getSupportFragmentManager().findFragmentByTag(BaseActivity.LOADING_TAG));
        }
    }

    private SearchPlaceHomeActivity searchFor(String keyword) {
        // Built directly with Robolectric rather than through AppDriver; typing the keyword is
        // what starts the search request.
        SearchPlaceHomeActivity search = Robolectric.buildActivity(SearchPlaceHomeActivity.class).setup().get();
        AppDriver.type(((EditText) search.findViewById(R.id.placeInfor)), keyword);
        return search;
    }

    @Test
    public void apiCallShowsLoadingThenTheAnswer() {
        SearchPlaceHomeActivity search = searchFor("故宮");
        // Checked right after typing: the loading frame is visible before the answer is handled.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_frame_layout).getVisibility());
        AppDriver.until(() -> search.findViewById(R.id.search_frame_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, search.findViewById(R.id.search_frame_layout).getVisibility());
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.result_box)).toString(),
                AppDriver.visibleTexts(search.findViewById(R.id.result_box)).contains("故宮博物院門票"));
    }

    @Test
    public void failedApiCallShowsTheErrorView() {
        // Stopped before the search starts, so the request fails and the reload container shows in
        // place of the results.
        backend.stop();
        SearchPlaceHomeActivity search = searchFor("故宮");
        AppDriver.until(() -> search.findViewById(R.id.search_frame_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.reloadContainer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.result_box).getVisibility());
    }

    @Test
    public void debugScreenSwitchesTheApiDomainAndServer() throws Exception {
        // Set as the domain in force before the debug screen opens; the asserts below expect it
        // back after an empty entry and after reset.
        System.setProperty("valnelor.api.domain", "http://127.0.0.1:9");
        // nothing in the app opens it: its manifest entry is its one way in
        Intent open = new Intent().setClassName(app, "com.valnelor.common.EzShizueActivity");
        // The activity is opened by class name, so this first asserts that the manifest declares
        // it.
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
        EzShizueActivity debug = (EzShizueActivity) new AppDriver().start(open);
        AppDriver.type(((EditText) debug.findViewById(R.id.shizue_domain_edittext)), backend.baseUrl());
        AppDriver.tap(debug.findViewById(R.id.shizue_domain_open));
        // Applying the domain shows it in the current-domain text and sends the search below to
        // this test's backend.
        assertEquals("目前 domain: " + backend.baseUrl(), ((TextView) debug.findViewById(R.id.shizue_domain_current_text)).getText().toString());
        SearchPlaceHomeActivity search = searchFor("故宮");
        AppDriver.until(() -> search.findViewById(R.id.search_frame_layout).getVisibility() == View.GONE);
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.result_box)).contains("故宮博物院門票"));
        // an empty domain goes back to the default, as the reset does
        AppDriver.type(((EditText) debug.findViewById(R.id.shizue_domain_edittext)), "");
        AppDriver.tap(debug.findViewById(R.id.shizue_domain_open));
        assertEquals("目前 domain: http://127.0.0.1:9", ((TextView) debug.findViewById(R.id.shizue_domain_current_text)).getText().toString());
        AppDriver.tap(debug.findViewById(R.id.shizue_domain_reset));
        assertEquals("目前 domain: http://127.0.0.1:9", ((TextView) debug.findViewById(R.id.shizue_domain_current_text)).getText().toString());
        // The static server is a separate setting from the API domain, and it is shown as typed,
        // trailing slash included.
        AppDriver.type(((EditText) debug.findViewById(R.id.shizue_static_server_edittext)), "http://127.0.0.1:9/");
        AppDriver.tap(debug.findViewById(R.id.shizue_static_server_open));
        TextView server = debug.findViewById(R.id.shizue_static_server_current_text);
        assertEquals("目前 server: http://127.0.0.1:9/", server.getText().toString());
        // an empty server keeps the one in use
        AppDriver.type(((EditText) debug.findViewById(R.id.shizue_static_server_edittext)), " ");
        AppDriver.tap(debug.findViewById(R.id.shizue_static_server_open));
        assertEquals("目前 server: http://127.0.0.1:9/", server.getText().toString());
        AppDriver.tap(debug.findViewById(R.id.shizue_static_server_reset));
        // Unlike the domain reset, the static server's reset shows BuildConfig.WEB_URL rather than
        // the value in force earlier.
        assertEquals("目前 server: " + com.valnelor.BuildConfig.WEB_URL, server.getText().toString());
    }
}
