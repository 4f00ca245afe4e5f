/*
 * Checks, against BackendStandIn, that a start with no extras ends on
 * EzHomeBottomNavigationActivity with four bottom tabs. Selecting each tab in turn has to show its
 * fragment, and the member tab's fragment has to end up visible. The backend starts before each
 * test and stops after it.
 */
package com.valnelor;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.HomeFragment;
import com.valnelor.member.MBRMainFragment;
import com.valnelor.member.StoreContactFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import app.order.detail.VisitorOrderFragment;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: with no extras the splash ends on the home screen, whose four tabs each show their page. */
@RunWith(AppTestRunner.class)
public class HomeStartTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend per test, so no answer from an earlier test can reach this one.
        backend = BackendStandIn.start(0);
        // Set before the driver starts, so the app's first requests go to this backend.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // Runs after every test, even a failed one.
        backend.stop();
    }

    @Test
    public void startEndsOnHomeAndTabsSwitch() throws Exception {
        AppDriver driver = new AppDriver();
        // start settles, so the splash has already handed over to the home when it returns.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Activity top = driver.top();
        assertTrue("top is " + top, top instanceof EzHomeBottomNavigationActivity);
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) top;
        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        // The home's bottom bar has four items.
        assertEquals(4, nav.getMenu().size());
        assertTrue(home.getCurrentFragment() instanceof HomeFragment);

        // Selected on the view directly rather than through tap, so the tab item is not checked
        // for being shown.
        nav.setSelectedItemId(R.id.item_home_order);
        // 300 ms lets the fragment transaction the selection started run.
        AppDriver.idle(300);
        assertTrue(home.getCurrentFragment() instanceof VisitorOrderFragment);
        nav.setSelectedItemId(R.id.item_home_store);
        AppDriver.idle(300);
        assertTrue(home.getCurrentFragment() instanceof StoreContactFragment);
        nav.setSelectedItemId(R.id.item_home_member);
        AppDriver.idle(300);
        assertTrue(home.getCurrentFragment() instanceof MBRMainFragment);
        // The last tab's fragment must be visible, not just the current one.
        assertTrue(home.getCurrentFragment().isVisible());
    }
}
