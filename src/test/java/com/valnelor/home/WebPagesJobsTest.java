/*
 * Drives the app's web-view screens under Robolectric against a local backend that is started for
 * each test and stopped after it. Most pages are opened from app links, which UrlTool resolves and
 * AppDriver starts; the ticket page is built directly from an intent. The helpers find the first
 * WebView in the window's view tree and read the URL its shadow last loaded. The tests check what
 * each page loaded, how back and close act on the page history, which event links resolve at all,
 * that a phone link becomes a call intent, and the ticket page's offline retry and close.
 */
package com.valnelor.home;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.webview.WebViewStoreActivity;
import com.valnelor.common.webview.WebViewTicketActivity;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages the app opens (event, FAQ, insurance, member, stores, ticket), with their back and close. */
@RunWith(AppTestRunner.class)
public class WebPagesJobsTest {
    /**
     * Each test gets its own backend: startBackend creates it and stopBackend stops it, so no test
     * sees another test's server.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // Set after the start, because the base URL is only known once the backend is running.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The stores' page: a store's phone link is dialled once the call permission is there. */
    @Test
    public void storePageDialsAStore() throws Exception {
        // Resolving the link the way the app does also checks that it maps to the store page; the
        // cast fails the test if any other screen ends up on top.
        WebViewStoreActivity page = (WebViewStoreActivity) page("ezapp://branches");
        WebView web = web(page.getWindow().getDecorView());
        // The failure message is the loaded URL itself, so a wrong page shows what was actually
        // loaded.
        assertTrue(loaded(page), loaded(page).endsWith("/serviceunits"));
        // Granted after the page has loaded but before the link is followed, so the call intent
        // below is expected with the permission in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Calls the page's WebViewClient as the WebView would for a link; true means the page
        // handled the tel link itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02-5550188"));
        // Takes the next intent the page started from its shadow, so the page must not have
        // started another activity before the call.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02-5550188", call.getDataString());
    }

    /**
     * Resolves the link with a null third argument, starts the resulting intent through a new
     * AppDriver and returns the top screen; the cast requires every link used here to open a
     * BaseActivity.
     */
    private BaseActivity page(String url) throws Exception {
        Intent intent = new UrlTool().resolveIntent(url, RuntimeEnvironment.getApplication(), null);
        AppDriver driver = new AppDriver();
        driver.start(intent);
        return (BaseActivity) driver.top();
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, otherwise the first
     * WebView among its children in child order, or null. For a view that is not a ViewGroup the
     * loop condition fails at once, so such a leaf yields null.
     */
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

    /**
     * Reads the last URL the page's WebView was told to load, as its Robolectric shadow recorded
     * it.
     */
    private String loaded(Activity page) {
        return shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void webPagesLoadAndCloseWithBack() throws Exception {
        // Each row pairs a link with a fragment that its loaded URL must contain; the stores row
        // only asks for http, which matches either scheme.
        String[][] pages = {
                {"ezapp://faq", "faq"},
                {"ezapp://insurance", "https://insurance.tourapp.example/"},
                {"ezapp://esun/apply", "cobrandcard"},
                {"ezapp://event/webview/www.tourapp.example/event/winter", "https://www.tourapp.example/event/winter"},
                {"ezapp://branches", "http"}};
        for (String[] p : pages) {
            BaseActivity page = page(p[0]);
            // String.valueOf turns a null URL into the text null, so a page that loaded nothing
            // fails this assertion instead of throwing.
            assertTrue(p[0] + " loaded " + loaded(page), String.valueOf(loaded(page)).contains(p[1]));
            // back goes back in the page while it has a history, then close (or back) leaves
            WebView web = web(page.getWindow().getDecorView());
            // The shadow answers canGoBack from this flag, not from real navigation, because
            // nothing was actually visited.
            shadowOf(web).setCanGoBack(true);
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(p[0] + " left on back", page.isFinishing());
            // Counts goBack calls on the shadow: the single key event above must have caused
            // exactly one.
            assertEquals(p[0], 1, shadowOf(web).getGoBackInvocations());
            shadowOf(web).setCanGoBack(false);
            // Pages whose toolbar shows the close icon are closed with it. Pages with no toolbar,
            // or with the icon hidden, get a second back press, which must finish the screen now
            // that there is no history.
            if (page.toolbar != null && page.toolbar.getEzCloseIcon().getVisibility() == android.view.View.VISIBLE) {
                AppDriver.tap(page.toolbar.getEzCloseIcon());
            } else {
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(p[0] + " stays open", page.isFinishing());
        }
    }

    /** An event link opens in the app's event page for the app's own site only, not for another site. */
    @Test
    public void eventLinksOpenOnlyTheAppsOwnSite() {
        // Only resolution is checked: a non-null intent for the app's own host, and null for
        // another host in both the webview and fwebview forms.
        UrlTool urlTool = new UrlTool();
        assertNotNull(urlTool.resolveIntent("ezapp://event/fwebview/events.tourapp.example/E1", RuntimeEnvironment.getApplication(), null));
        assertNull(urlTool.resolveIntent("ezapp://event/webview/www.example.com/event/winter", RuntimeEnvironment.getApplication(), null));
        assertNull(urlTool.resolveIntent("ezapp://event/fwebview/www.example.com/event/E1", RuntimeEnvironment.getApplication(), null));
    }

    /**
     * Builds the ticket page from an intent carrying url, title and orderNo extras and runs it
     * through Robolectric's setup (create, start, resume, visible), without AppDriver.
     */
    private WebViewTicketActivity ticketPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewTicketActivity.class)
                .putExtra("url", "https://www.tourapp.example/ticket/ORD1").putExtra("title", "電子票券").putExtra("orderNo", "ORD1");
        return Robolectric.buildActivity(WebViewTicketActivity.class, intent).setup().get();
    }

    /** The ticket page's back icon goes back in the page; offline, the page offers retry and close. */
    @Test
    public void ticketPageBackRetryAndClose() throws Exception {
        WebViewTicketActivity page = ticketPage();
        assertEquals("https://www.tourapp.example/ticket/ORD1", loaded(page));
        // The toolbar title must come from the title extra.
        assertEquals("電子票券", page.toolbar.getEzTitle().getText().toString());
        WebView web = web(page.getWindow().getDecorView());
        shadowOf(web).setCanGoBack(true);
        // The toolbar's back icon acts like the back key: with history it goes back once and
        // leaves the page open.
        AppDriver.tap(page.toolbar.getEzBackIcon());
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the online state can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is set before the page is built, so the page starts offline and
        // shows its message from the start.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewTicketActivity offline = ticketPage();
        assertTrue(AppDriver.texts(offline), AppDriver.texts(offline).contains("目前沒有網路連線"));
        // Back online before retry, so retry must clear the offline message and make the WebView
        // visible again.
        shadowOf(cm).setActiveNetworkInfo(online);
        AppDriver.tap(offline.findViewById(R.id.retryButton));
        assertFalse(AppDriver.texts(offline), AppDriver.texts(offline).contains("目前沒有網路連線"));
        assertEquals(android.view.View.VISIBLE, web(offline.getWindow().getDecorView()).getVisibility());

        // Offline again: a third page is built only to check that its close button finishes it.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewTicketActivity closing = ticketPage();
        AppDriver.tap(closing.findViewById(R.id.closeButton));
        assertTrue(closing.isFinishing());
    }

}
