package com.valnelor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.member.PromotionPlanFragment;
import com.valnelor.shanghai.hybrid.H5Container;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dialog2.PopUpAdDialog;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its content from the backend, its pop-up and promotion plan, and its tiles. */
@RunWith(AppTestRunner.class)
public class HomeTabJobsTest {
    private BackendStandIn backend;
    private EzHomeBottomNavigationActivity home;
    private HomeFragment tab;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startHome() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        home = (EzHomeBottomNavigationActivity) driver.top();
        tab = (HomeFragment) home.getCurrentFragment();
        for (int i = 0; i < 150 && (tab.popupAds == null || tab.getChildFragmentManager().findFragmentByTag("ad") == null); i++) {
            AppDriver.idle(100);
        }
        AppDriver.idle(500);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void contentComesFromTheBackend() {
        List<String> texts = AppDriver.visibleTexts(tab.getView());
        assertTrue(texts.toString(), texts.contains("春節期間客服時間調整"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("國外團體旅遊", "東京賞雪五日", "票券", "簽證護照")));
        Fragment sections = tab.getChildFragmentManager().findFragmentByTag("ad");
        assertNotNull("no section list", sections);
        assertEquals(R.id.bannerLayout, sections.getId());
        assertEquals(4, ((List<?>) sections.getArguments().getSerializable("itemList")).size());
    }

    @Test
    public void popUpAdAndPromotionPlanShow() {
        PopUpAdDialog popUp = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PopUpAdDialog) {
                popUp = (PopUpAdDialog) f;
            }
        }
        assertNotNull("no pop-up among " + tab.getChildFragmentManager().getFragments(), popUp);
        assertTrue(AppDriver.visibleTexts(popUp.getDialog().getWindow().getDecorView()).toString().contains("冬季旅展"));
        Fragment plan = tab.getChildFragmentManager().findFragmentByTag("homePromotionPlan");
        assertTrue("plan " + plan, plan instanceof PromotionPlanFragment);
        assertTrue(AppDriver.visibleTexts(plan.getView()).toString(), AppDriver.visibleTexts(plan.getView()).contains("冬季會員日"));
    }

    /** Taps the tile and lets the app run: the screen it ends on. */
    private Activity opened(View tile) throws Exception {
        driver.click(tile);
        Activity top = driver.top();
        assertFalse(top + " closed at once", top.isFinishing());
        return top;
    }

    @Test
    public void tilesOpenTheirProducts() throws Exception {
        String[] screens = {
                null, null,
                "com.valnelor.product.ticket.TicketMainActivity",
                "com.valnelor.product.vacation.traveltw.TWMainActivity",
                "com.valnelor.product.ticketHsr.TicketHsrMainActivity",
                "com.valnelor.common.webview.WebViewEventActivity",
                "com.valnelor.common.webview.WebViewEventActivity",
                "com.valnelor.product.vacation.traveltw.TWResultsActivity",
                "com.valnelor.product.vacation.fxh.FXHWebViewActivity",
                "com.valnelor.product.vacation.liner.LNRMainIndexActivity",
                "com.valnelor.product.visa.VisaMainActivity",
                "com.valnelor.product.vacation.frn.FRNMainActivity"};
        Activity[] opened = new Activity[screens.length];
        for (int i = 2; i < screens.length; i++) {
            opened[i] = opened(tab.navItems.get(i));
            assertEquals("tile " + i, screens[i], opened[i].getClass().getName());
        }
        // the products' own lists, from the stand-in, on the screens the tiles opened
        assertTrue(AppDriver.texts(opened[10]), AppDriver.texts(opened[10]).contains("韓國觀光簽證代辦"));
        assertTrue(AppDriver.texts(opened[7]), AppDriver.texts(opened[7]).contains("花蓮太魯閣三日"));
    }

    @Test
    public void flightAndHotelTilesOpenTheWebContainer() throws Exception {
        H5Container flight = (H5Container) opened(tab.navItems.get(0));
        assertEquals("機票", flight.getIntent().getStringExtra("url title"));
        assertTrue(shadowOf(flight.webView).getLastLoadedUrl(), shadowOf(flight.webView).getLastLoadedUrl().startsWith("https://"));
        assertEquals("訂房", opened(tab.navItems.get(1)).getIntent().getStringExtra("url title"));
    }
}
