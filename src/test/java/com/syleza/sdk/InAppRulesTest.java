/*
 * Tests the SDK's InAppManager against events logged through AnalyticsClient, and tests the fetch
 * of app.inapp.InAppManager against a backend started by the test and then stopped. The campaign
 * and event helpers assemble the campaign JSON from string pieces, with a 24-hour window and
 * and-groups, so each case varies only the events. Both tests rely on fresh singletons and an
 * empty AppDataStore, which forgetEvents resets before and after each test.
 */
package com.syleza.sdk;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.AppDataStore;
import app.event.Result2;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the in-app campaigns: their preconditions (package precondition) against the events the app has logged, and the last fetch (app.inapp, app.inapp2) when the server is down. */
@RunWith(AppTestRunner.class)
public class InAppRulesTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** The SDK's singletons and its event store would carry this test's events into other tests. */
    @Before
    @After
    public void forgetEvents() throws Exception {
        Field campaigns = app.inapp.InAppManager.class.getDeclaredField("instance");
        campaigns.setAccessible(true);
        // Private fields are cleared by reflection, and fields this package can reach are cleared
        // directly; leaving any one of them set would keep earlier events counted.
        campaigns.set(null, null);
        InAppManager.instance = null;
        AnalyticsClient._instance = null;
        Field store = AppDataStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    private static JSONObject campaign(String includes, String excludes) throws Exception {
        // Passing "" leaves that group's events empty. With one group filled the campaign is still
        // checked, but with both empty it fails.
        return new JSONObject("{\"preconditions\": {\"timeRange\": {\"unit\": \"hour\", \"value\": 24},"
                + "\"includes\": {\"operator\": \"and\", \"events\": [" + includes + "]},"
                + "\"excludes\": {\"operator\": \"and\", \"events\": [" + excludes + "]}}}");
    }

    private static String event(String name, String countOperator, int count) {
        // count and countOperator compare the number of logged events within the window; for
        // example, >= 2 passes after two hotel_viewed events. The event's own operator is "and",
        // matching its group.
        return "{\"eventName\": \"" + name + "\", \"count\": " + count + ", \"countOperator\": \"" + countOperator
                + "\", \"operator\": \"and\", \"conditions\": []}";
    }

    @Test
    public void campaignShowsOnlyAfterItsEventsAndNotAfterAnExcludedOne() throws Exception {
        InAppManager inApp = InAppManager.getInstance(context);
        JSONObject twice = campaign(event("hotel_viewed", ">=", 2), event("order_paid", ">=", 1));
        AnalyticsClient client = AnalyticsClient.getOrCreate(context);

        assertFalse(inApp.checkPreconditions(twice));
        client.trackEventWithParams("hotel_viewed", new JSONObject("{\"city\":\"台北\"}"));
        assertFalse("one view is not two", inApp.checkPreconditions(twice));
        client.trackEventWithParams("hotel_viewed", new JSONObject("{\"city\":\"花蓮\"}"));
        assertTrue(inApp.checkPreconditions(twice));
        // With two views logged, == 2 passes and < 2 fails; the empty excludes add no bar.
        assertTrue(inApp.checkPreconditions(campaign(event("hotel_viewed", "==", 2), "")));
        assertFalse(inApp.checkPreconditions(campaign(event("hotel_viewed", "<", 2), "")));

        client.trackEventWithParams("order_paid", new JSONObject("{\"orderNo\":\"A1\"}"));
        assertFalse("an excluded event holds the campaign back", inApp.checkPreconditions(twice));
        // a campaign without preconditions always passes; a bad schema fails: neither includes nor
        // excludes, or an event whose operator is not its group's
        assertTrue(inApp.checkPreconditions(new JSONObject("{\"preconditions\": null}")));
        assertFalse(inApp.checkPreconditions(campaign("", "")));
        // replace changes only the event's "and", since the group operators lie outside this
        // string, so the event's operator no longer equals its group's.
        assertFalse(inApp.checkPreconditions(campaign(event("hotel_viewed", ">=", 1).replace("\"and\"", "\"or\""), "")));
    }

    /** The campaigns as the app's launch fetches them (app.inapp.InAppManager, forced past the cache). */
    private static Result2<? extends JSONObject> fetch(Application context) throws Exception {
        CompletableFuture<Result2<? extends JSONObject>> result = new CompletableFuture<>();
        // true forces the fetch past the cache, and result::complete turns the callback into a
        // future the test can wait on.
        app.inapp.InAppManager.getOrCreate(context).startInAppWithCallback(true, result::complete);
        // Waits at most 20 seconds, then fails with a timeout rather than hanging.
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void campaignsOfTheLastFetchServeWhenTheServerIsDown() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        Result2.Success<? extends JSONObject> live = (Result2.Success<? extends JSONObject>) fetch(context);
        int count = live.getData().getJSONObject("inapp").getJSONArray("campaigns").length();
        assertTrue(count > 0);
        // The backend stops only after the live count is read, so the second fetch, still forced
        // past the cache, can succeed only from the stored answer.
        backend.stop();

        Result2.Success<? extends JSONObject> cached = (Result2.Success<? extends JSONObject>) fetch(context);
        assertNull("no network time for a cached answer", cached.getLatency());
        // The cached answer must hold as many campaigns as the live one did.
        assertEquals(count, cached.getData().getJSONObject("inapp").getJSONArray("campaigns").length());
    }
}
