package com.valnelor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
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
        // Polls at most 150 times 100 ms, that is 15 s. If it times out it simply stops, and the
        // tests then fail on their own asserts.
        for (int i = 0; i < 150 && (tab.popupAds == null || tab.getChildFragmentManager().findFragmentByTag("ad") == null); i++) {
            AppDriver.idle(100);
        }
        // The extra wait lets the replies still arriving after the section list draw their views.
        AppDriver.idle(500);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void contentComesFromTheBackend() throws Exception {
        List<String> texts = AppDriver.visibleTexts(tab.getView());
        assertTrue(texts.toString(), texts.contains("春節期間客服時間調整"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("國外團體旅遊", "東京賞雪五日", "票券", "簽證護照")));
        Fragment sections = tab.getChildFragmentManager().findFragmentByTag("ad");
        assertNotNull("no section list", sections);
        // The section list sits in bannerLayout and gets all four sections through its itemList
        // argument.
        assertEquals(R.id.bannerLayout, sections.getId());
        assertEquals(4, ((List<?>) sections.getArguments().getSerializable("itemList")).size());
        // each section once: the list is added once, however the replies of the start cross
        List<String> listed = AppDriver.visibleTexts(tab.getView().findViewById(R.id.bannerLayout));
        for (String title : new String[]{"國外團體旅遊", "國內旅遊", "票券", "簽證護照"}) {
            // Each title must appear exactly once; a section list added twice would show every
            // title twice.
            assertEquals(listed.toString(), 1, java.util.Collections.frequency(listed, title));
        }
        // the notice opens its page
        Activity notice = opened(tab.getView().findViewById(R.id.home_alert_bar));
        assertEquals("https://www.tourapp.example/news/service-hours", notice.getIntent().getStringExtra("url"));
    }

    @Test
    public void popUpAdAndPromotionPlanShow() throws Exception {
        PopUpAdDialog popUp = null;
        // If the tab has several pop-ups, the last one in the fragment list is the one checked.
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
        // the pop-up's link ("看看") opens the product it advertises
        View link = popUp.getDialog().findViewById(R.id.btn_ok);
        assertEquals("看看", ((android.widget.TextView) link).getText().toString());
        assertEquals("com.valnelor.product.vacation.frn.FRNMainActivity", opened(link).getClass().getName());
    }

    /** The top banners come from the stand-in; a tapped banner opens its product. */
    @Test
    public void topBannerOpensItsProduct() throws Exception {
        SliderLayout banners = (SliderLayout) ((ViewGroup) tab.getView().findViewById(R.id.home_header)).getChildAt(0);
        banners.stopAutoCycle(); // as a finger on the slider does: the page stays until it is tapped
        // The second slide is checked first, then the slider returns to the first without
        // animation so the shown page matches getCurrentSlider.
        banners.setCurrentPosition(1);
        assertEquals("高鐵假期 兩人同行", banners.getCurrentSlider().getBundle().getString("type"));
        banners.setCurrentPosition(0, false);
        BaseSliderView first = banners.getCurrentSlider();
        assertEquals("年末出國早鳥優惠", first.getBundle().getString("type"));
        // The page view currently shown by the slider is what a finger would tap.
        assertEquals("com.valnelor.product.vacation.frn.FRNMainActivity", opened(AppDriver.shownPage(banners)).getClass().getName());
    }

    /** Taps the tile and lets the app run: the screen it ends on. */
    private Activity opened(View tile) throws Exception {
        driver.click(tile);
        Activity top = driver.top();
        // A screen that finishes right after it starts is caught here, not by a later text check.
        assertFalse(top + " closed at once", top.isFinishing());
        return top;
    }

    @Test
    public void tilesOpenTheirProducts() throws Exception {
        // Entries follow navItems indexes. Tiles 0 and 1 open the web container, which is tested
        // separately, so they are null and the loop starts at 2.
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
        // the cruise home's index: its cruises
        assertTrue(AppDriver.texts(opened[9]), AppDriver.texts(opened[9]).contains("基隆出發沖繩石垣島郵輪五日"));
    }

    @Test
    public void flightAndHotelTilesOpenTheWebContainer() throws Exception {
        // Flight and hotel are tiles 0 and 1; both open the container, which carries its title in
        // the "url title" extra.
        H5Container flight = (H5Container) opened(tab.navItems.get(0));
        assertEquals("機票", flight.getIntent().getStringExtra("url title"));
        // The shadow's last loaded URL shows the container loaded an https page.
        assertTrue(shadowOf(flight.webView).getLastLoadedUrl(), shadowOf(flight.webView).getLastLoadedUrl().startsWith("https://"));
        assertEquals("訂房", opened(tab.navItems.get(1)).getIntent().getStringExtra("url title"));
    }
}
