/*
 * Drives the app from WelcomeActivity with different launch intents and checks which activity ends
 * on top of the AppDriver's stack. Each test starts its own BackendStandIn and puts its base URL
 * in the valnelor.api.domain system property before any activity starts. @After stops that backend
 * again. The push extras (purpose, orderNo, msgId) and a serialized dynamic-link extra are placed
 * on the splash intent itself, so the splash's own routing decides the destination.
 */
package com.valnelor.home;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.webview.WebViewFaqActivity;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.tool.others.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash routes a push message (Order, Redirect) and remembers a promotion link. */
@RunWith(AppTestRunner.class)
public class LaunchJobsTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // Set only after start, because baseUrl is known only then, and before any activity in the
        // test is started.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * A fresh explicit intent for the splash on each call, so extras added by one start never leak
     * into the next.
     */
    private Intent splash() {
        return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    /** A member's order push, while signed in: the splash opens the order's messages. */
    @Test
    public void orderPushOpensTheOrderMessage() throws Exception {
        AppDriver driver = new AppDriver();
        // The splash forwards to home. The cast makes the test fail at once if that routing
        // changes.
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.start(splash());
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_member);
        driver.settle();
        // Signs in as a member with a phone number and a verification code. The same register_btn
        // first requests the code and then submits it.
        driver.click(R.id.mbr_main_group_authentication);
        driver.click(R.id.typeMemberText);
        driver.type(R.id.login_account_email, "0912000001");
        driver.click(R.id.register_btn);
        driver.type(R.id.verification_et, "246810");
        driver.click(R.id.register_btn);
        // the stand-in numbers its orders ORD<today>NNNN: the member's first one
        String orderNo = "ORD" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "0001";
        // A second splash start, now signed in, with the push extras. Compare the next test:
        // there, without msgId, the same purpose lands on home instead.
        driver.start(splash().putExtra("purpose", "Order").putExtra("orderNo", orderNo).putExtra("msgId", "M7"));
        assertTrue("top is " + driver.top(), driver.top() instanceof MBROrderMessageActivity);
        // The order number is handed through to the messages screen unchanged.
        assertEquals(orderNo, driver.top().getIntent().getStringExtra("orderNo"));
        // Gathers the screen's texts so that the failure message shows what was on screen. The
        // expected product name and payment notice come from the backend's order data.
        String screen = AppDriver.texts(driver.top());
        assertTrue(screen, screen.contains("東京賞楓自由行 5 日") && screen.contains("請於期限內付款"));
    }

    @Test
    public void orderPushWithoutMessageIdOpensHome() throws Exception {
        AppDriver driver = new AppDriver();
        // The same purpose and order number, but without msgId and without a signed-in member.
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
        // A path that the app does not map still lands on home instead of leaving the splash on
        // top.
        driver.startRedirect("ezapp://no/such/screen");
        assertTrue("top is " + driver.top(), driver.top() instanceof EzHomeBottomNavigationActivity);
    }

    @Test
    public void promotionLinkIsRemembered() throws Exception {
        Intent intent = splash();
        String link = "https://promo.example.test/app/promotion/ST042";
        // Packs a DynamicLinkData under the intent extra key that the Firebase Dynamic Links
        // library reads, so the launch carries a promotion link without any network call.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(link, link, 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        AppDriver driver = new AppDriver();
        driver.start(intent);
        assertTrue("top is " + driver.top(), driver.top() instanceof EzHomeBottomNavigationActivity);
        // The store id is the link's last path segment, "ST042" here. It is kept in the
        // PROMO_STORE preferences under storeId, and the null default makes a missing value fail
        // the equality check.
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPrefUtils.PROMO_STORE, Context.MODE_PRIVATE).getString("storeId", null);
        assertEquals("ST042", stored);
    }
}
