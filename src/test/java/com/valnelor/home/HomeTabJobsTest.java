package com.valnelor.home;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its content from the backend, its pop-up and promotion plan, and its tiles. */
@RunWith(AppTestRunner.class)
public class HomeTabJobsTest {
    private BackendStandIn backend;
    private EzHomeBottomNavigationActivity home;
    private HomeFragment tab;

    @Before
    public void startHome() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        AppDriver driver = new AppDriver();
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

    private String opened(View tile) {
        tile.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("tile " + tile + " opened nothing", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirProducts() {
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
        for (int i = 2; i < screens.length; i++) {
            assertEquals("tile " + i, screens[i], opened(tab.navItems.get(i)));
        }
    }

    @Test
    public void flightAndHotelTilesOpenTheWebContainer() {
        tab.navItems.get(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("load url").startsWith("https://"));
        assertEquals("機票", next.getStringExtra("url title"));
        tab.navItems.get(1).performClick();
        assertEquals("訂房", shadowOf(home).getNextStartedActivity().getStringExtra("url title"));
    }
}
