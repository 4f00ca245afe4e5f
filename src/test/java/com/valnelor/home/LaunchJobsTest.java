package com.valnelor.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.valnelor.AppDriver;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.webview.WebViewFaqActivity;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.tool.others.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes a push message (Order, Redirect) and remembers a promotion link. */
@RunWith(AppTestRunner.class)
public class LaunchJobsTest {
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

    private Intent splash() {
        return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    @Test
    public void orderPushOpensTheOrderMessage() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class,
                splash().putExtra("purpose", "Order").putExtra("orderNo", "ORD202612130001").putExtra("msgId", "M7")).setup().get();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(MBROrderMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ORD202612130001", opened.getStringExtra("orderNo"));
        assertEquals("M7", opened.getStringExtra("msgId"));
    }

    @Test
    public void orderPushWithoutMessageIdOpensHome() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(splash().putExtra("purpose", "Order").putExtra("orderNo", "ORD202612130001"));
        assertTrue("top is " + driver.top(), driver.top() instanceof EzHomeBottomNavigationActivity);
    }

    @Test
    public void redirectPushOpensTheScreenOfItsUrl() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startRedirect("ezapp://faq");
        assertTrue("top is " + driver.top(), driver.top() instanceof WebViewFaqActivity);
    }

    @Test
    public void unknownRedirectFallsBackToHome() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startRedirect("ezapp://no/such/screen");
        assertTrue("top is " + driver.top(), driver.top() instanceof EzHomeBottomNavigationActivity);
    }

    @Test
    public void promotionLinkIsRemembered() throws Exception {
        Intent intent = splash();
        String link = "https://promo.example.test/app/promotion/ST042";
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(link, link, 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        AppDriver driver = new AppDriver();
        driver.start(intent);
        assertTrue("top is " + driver.top(), driver.top() instanceof EzHomeBottomNavigationActivity);
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPrefUtils.PROMO_STORE, Context.MODE_PRIVATE).getString("storeId", null);
        assertEquals("ST042", stored);
    }
}
