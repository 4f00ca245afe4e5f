package com.valnelor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.minevel.aideal.AiDealCacheStorage;
import com.minevel.aideal.RequestManager;
import com.minevel.aideal.RollbarErrorReporter;
import com.syleza.sdk.AiqInbox;
import com.syleza.sdk.InAppContainer;
import com.syleza.sdk.Utility;
import com.valnelor.AppDriver;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.shanghai.hybrid.H5Container;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.AnalyticsBridge;
import app.bridge.MemberBridge;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's in-app campaigns and inbox messages at launch, the trackers of a hybrid page, and a PDF link of an event page. */
@RunWith(AppTestRunner.class)
public class SdkJobsTest {
    /**
     * Started before and stopped after each test; the tests point the app at it and some read back
     * what it received.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        // the SDK's singletons hold the application of an earlier test in this JVM
        com.syleza.sdk.InAppManager.instance = null;
        com.syleza.sdk.AnalyticsClient._instance = null;
        // This InAppManager's instance field is not reachable directly, so reflection clears it;
        // set(null, null) works because the field is static.
        Field inApp = app.inapp.InAppManager.class.getDeclaredField("instance");
        inApp.setAccessible(true);
        inApp.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launchShowsTheCampaignWhoseRulesHold() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // A fixed 1500 ms idle for the welcome screen to hand over to home and the campaign to
        // appear; the instanceof check below fails if home is not yet on top.
        AppDriver.idle(1500);
        Activity home = driver.top();
        assertTrue(home instanceof EzHomeBottomNavigationActivity);
        // find returns null when no campaign view is attached, so the next assertion would then
        // fail with a NullPointerException rather than an assertion message.
        InAppContainer shown = find(home.findViewById(android.R.id.content));
        // the first-time campaign shows, with its icon from the stand-in; the one whose precondition
        // (a hotel viewed) fails, the one not yet started and the push-only one (notifications off) are skipped
        assertEquals(9002, shown.payload.optLong("notificationId"));
        assertEquals("新朋友首購享 95 折", ((TextView) shown.floatingText.textView).getText().toString());
        ArrayList<View> icons = new ArrayList<>();
        // The icon is looked up by its content description "inapp_icon"; get(0) throws if none was
        // found, and a non-null drawable shows the icon was loaded.
        shown.findViewsWithText(icons, "inapp_icon", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertNotNull(((ImageView) icons.get(0)).getDrawable());
    }

    @Test
    public void launchKeepsTheLiveInboxMessagesForTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that the map checked below comes from this start only.
        AiqInbox.inboxes = null;
        new AppDriver().start(new Intent(app, WelcomeActivity.class));
        // The wait is on the AIQ_INBOX preference, not the map, so the messages are known to be
        // saved before the second start relies on them.
        AppDriver.until(() -> Utility.getStringPreferenceOrEmpty(app, "AIQ_INBOX").contains("9101"));
        // the live inbox message (type 4) is kept, the expired one skipped
        assertEquals(Collections.singleton("9101"), AiqInbox.inboxes.keySet());
        assertEquals("ezapp://faq", AiqInbox.inboxes.get("9101").deepLink);

        // the next start, with the server down, reads them back from the SDK's store
        AiqInbox.inboxes = null;
        // With the backend stopped, the second start can only fill the inbox from what the first
        // start saved.
        backend.stop();
        new AppDriver().start(new Intent(app, WelcomeActivity.class));
        // Any non-null map is enough here, since no fetch can succeed; the text and UNREAD status
        // then must come from the saved store.
        AppDriver.until(() -> AiqInbox.inboxes != null);
        assertEquals("暑假機票早鳥 8 折起", AiqInbox.inboxes.get("9101").text);
        assertEquals(AiqInbox.Status.UNREAD, AiqInbox.inboxes.get("9101").status);
    }

    /**
     * Depth-first search in child order that returns the first InAppContainer, or null when the
     * tree holds none; a container inside another container is never reached, because the outer
     * one returns first.
     */
    private static InAppContainer find(View view) {
        if (view instanceof InAppContainer) {
            return (InAppContainer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                InAppContainer found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hybridPageEventsReachTheReportingServer() throws Exception {
        AppDriver driver = new AppDriver();
        H5Container h5 = (H5Container) driver.start(k2.WebIntentBuilder.create("https://hotel.tourapp.example/", "訂房"));
        // Each bridge object is fetched from the shadow by the name it was registered under and
        // called directly with a JSON string, as page script would call it.
        WebView web = h5.webView;
        ((MemberBridge) shadowOf(web).getJavascriptInterface(MemberBridge.tag))
                .getLoginStatus("{\"pageCode\":\"hotelIndex\",\"systemCode\":\"hbs\"}");
        ((AnalyticsBridge) shadowOf(web).getJavascriptInterface(AnalyticsBridge.pluginName))
                .bookingDiscountListPage("{\"orderAmount\":\"5200\",\"tid\":\"hbs\"}");
        String events = "";
        // Polls for up to 30 rounds of 200 ms, stopping as soon as the discount event shows up
        // among the stored posts.
        for (int i = 0; i < 30 && !events.contains("log_booking_discount"); i++) {
            AppDriver.idle(200);
            events = received().toString();
        }
        assertTrue(events, events.contains("\"ubt/events\""));
        assertTrue(events, events.contains("getLoginStatus") && events.contains("hotelIndex"));
        assertTrue(events, events.contains("log_booking_discount") && events.contains("motoinput_html5"));
    }

    @Test
    public void pdfLinkOfAnEventPageOpensTheDocument() throws Exception {
        AppDriver driver = new AppDriver();
        // The ezapp event link is routed through UrlTool to the event page's intent; the third
        // argument is passed as null.
        Intent intent = new UrlTool().resolveIntent("ezapp://event/webview/events.tourapp.example/visa", RuntimeEnvironment.getApplication(), null);
        WebViewEventActivity page = (WebViewEventActivity) driver.start(intent);
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, backend.baseUrl() + "/pdf/visa-guide.pdf");
        // Waits up to 20 rounds of 200 ms for the PDF view to become visible.
        for (int i = 0; i < 20 && page.pdfView.getVisibility() != View.VISIBLE; i++) {
            AppDriver.idle(200);
        }
        assertEquals(View.VISIBLE, page.pdfView.getVisibility());
        assertEquals(View.GONE, page.webView.getVisibility());
        // The PDF served at that path has three pages, and the view opens on the first one, index
        // 0.
        assertEquals(3, page.pdfView.getPageCount());
        assertEquals(0, page.pdfView.getCurrentPage());
    }

    /** A crash in the AiDeal SDK is sent as a report before the crash goes on to the handler installed before. */
    @Test
    public void sdkCrashIsReportedBeforeItIsHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> items = Collections.synchronizedList(new ArrayList<>());
        backend.on("POST", "/api/1/item/", req -> {
            items.add(req.body.toString());
            return BackendStandIn.Answer.json(new com.google.gson.JsonObject());
        });
        // A one-element array lets the lambda write the count; -1 stays if the handler is never
        // called.
        int[] sentWhenHandedOn = {-1};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement handler only records how many reports had arrived when it was called, so
        // a value of 1 shows the report was sent before the crash was handed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> sentWhenHandedOn[0] = items.size());
        try {
            RollbarErrorReporter reporter = new RollbarErrorReporter(app, "key",
                    new AiDealCacheStorage(app), new RequestManager(Volley.newRequestQueue(app)));
            IllegalStateException crash = new IllegalStateException("campaign missing");
            // The single stack frame places the crash in the com.minevel.aideal package, matching
            // the AiDeal crash this test is about.
            crash.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.minevel.aideal.JsBridge", "show", "JsBridge.kt", 42)});
            reporter.uncaughtException(Thread.currentThread(), crash);
        } finally {
            // Restores the earlier handler even if the reporter throws, so later tests in this JVM
            // are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, sentWhenHandedOn[0]);
        assertTrue(items.get(0), items.get(0).contains("campaign missing"));
    }

    /** The posts the stand-in's reporting paths have kept, oldest first. */
    private JsonArray received() throws Exception {
        Field data = BackendStandIn.class.getDeclaredField("data");
        data.setAccessible(true);
        Object store = data.get(backend);
        Field analytics = store.getClass().getDeclaredField("analytics");
        analytics.setAccessible(true);
        // The copy is taken while holding the store's monitor, and deepCopy gives the caller a
        // snapshot that later posts do not change.
        synchronized (store) {
            return ((JsonArray) analytics.get(store)).deepCopy();
        }
    }
}
