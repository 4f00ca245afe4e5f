package com.valnelor.game;


import com.valnelor.AppDriver;
import com.valnelor.common.ad.common.AdMainActivity;
import com.valnelor.product.ticket.prod.TicketProdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad page from its push route: its sections show as slider, grid, list, banner and news, with their hot keys. */
@RunWith(AppTestRunner.class)
public class AdPageJobsTest extends GameTestBase {
    private void openAdPage(String name) throws Exception {
        driver.startRedirect("ezapp://event/ad/" + name);
    }

    @Test
    public void adPageShowsItsSections() throws Exception {
        openAdPage("summer-sale");
        assertTrue("top is " + top(), top() instanceof AdMainActivity);
        for (String section : new String[]{"精選行程", "票券優惠", "國內旅遊", "簽證快辦", "旅遊快訊", "東京賞雪五日"}) {
            assertTrue(section + " in " + screen(), screen().contains(section));
        }
        java.util.List<androidx.fragment.app.Fragment> sections = ((androidx.fragment.app.FragmentActivity) top())
                .getSupportFragmentManager().findFragmentByTag("ad").getChildFragmentManager().getFragments();
        assertEquals(5, sections.size());

        // an ad opens its product through the app's links
        click(clickableWithText("木柵動物園門票"));
        assertTrue("top is " + top(), top() instanceof TicketProdActivity);
        assertEquals("TKT-ZOO-01", top().getIntent().getStringExtra("apiUrl").replace("/ticket/detail/", ""));
    }

    private android.widget.TextView hotKey(String name) {
        return (android.widget.TextView) withText(top().findViewById(com.valnelor.R.id.ad_hotkey_content_ll), name);
    }

    /** The hot keys come from the sections' index titles; a tap scrolls the page to its section. */
    @Test
    public void hotKeysScrollToTheirSections() throws Exception {
        openAdPage("summer-sale");
        screen();
        AppDriver.idle(3500);
        assertEquals(java.util.Arrays.asList("精選", "票券", "國內"), AppDriver.visibleTexts(top().findViewById(com.valnelor.R.id.fragment_index_ad_hotkey_ll)));
        android.widget.ScrollView page = top().findViewById(com.valnelor.R.id.ad_sv);
        for (String[] key : new String[][]{{"國內", "ad2"}, {"票券", "ad1"}}) {
            AppDriver.tap(hotKey(key[0]));
            frames(1500);
            android.view.View section = ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager()
                    .findFragmentByTag("ad").getChildFragmentManager().findFragmentByTag(key[1]).getView();
            int[] at = new int[2];
            int[] top = new int[2];
            section.getLocationInWindow(at);
            page.getLocationInWindow(top);
            int max = page.getChildAt(0).getHeight() - page.getHeight();
            assertTrue(key[0] + ": section at " + (at[1] - top[1]) + ", scrolled " + page.getScrollY() + " of " + max,
                    page.getScrollY() > 0 && (Math.abs(at[1] - top[1]) < 120 || page.getScrollY() == max));
            assertEquals(RuntimeEnvironment.getApplication().getColor(com.valnelor.R.color.ad_common_hotkey_item_selected), hotKey(key[0]).getCurrentTextColor());
        }
        assertEquals(RuntimeEnvironment.getApplication().getColor(com.valnelor.R.color.ad_common_hotkey_item), hotKey("國內").getCurrentTextColor());
    }

    private android.view.View section(String tag) {
        return ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager()
                .findFragmentByTag("ad").getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Grid, list and news list their products; the slider's slides and the banner open theirs. */
    @Test
    public void eachSectionKindShowsItsItems() throws Exception {
        openAdPage("summer-sale");
        screen();
        AppDriver.idle(3500);
        screen();
        String[][] shown = {{"ad1", "木柵動物園門票", "故宮博物院門票", "劍湖山樂園一日券"}, {"ad2", "台南古都高鐵二日", "花蓮太魯閣三日"},
                {"ad4", "東京賞雪五日", "大阪京都美食六日"}};
        for (String[] s : shown) {
            for (int i = 1; i < s.length; i++) {
                assertTrue(s[i] + " in " + s[0] + AppDriver.visibleTexts(section(s[0])), AppDriver.visibleTexts(section(s[0])).contains(s[i]));
            }
        }
        com.daimajia.slider.library.SliderLayout slider = section("ad0").findViewById(com.valnelor.R.id.slider);
        java.util.List<String> slides = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            slider.setCurrentPosition(i);
            slides.add(((com.valnelor.common.ad.model.SecItem) slider.getCurrentSlider().getBundle().getSerializable("secItem")).getTitle());
        }
        assertEquals(java.util.Arrays.asList("東京賞雪五日", "大阪京都美食六日"), slides);
        AppDriver.tap(section("ad3").findViewById(com.valnelor.R.id.main_layout_84));
        assertEquals("VISA-JP-01", shadowOf(top()).getNextStartedActivity().getStringExtra("prodNo"));
    }

    /** A style-07 section is a grid of cards (GridFragment), whose card opens its product. */
    @Test
    public void cardGridSectionOpensItsProduct() throws Exception {
        openAdPage("autumn-sale");
        screen();
        assertTrue(AppDriver.visibleTexts(section("ad0")).toString(), AppDriver.visibleTexts(section("ad0")).containsAll(
                java.util.Arrays.asList("人氣票券", "木柵動物園門票", "故宮博物院門票")));
        click(clickableWithText("故宮博物院門票"));
        assertTrue("top is " + top(), top() instanceof TicketProdActivity);
    }

    /** A variant of style 01 shows its cards, and a last section of a style the app lacks leaves the hot keys shown. */
    @Test
    public void styleVariantsShowItemsAndHotKeys() throws Exception {
        openAdPage("winter-sale");
        screen();
        AppDriver.idle(3500);
        assertTrue(AppDriver.visibleTexts(section("ad0")).toString(), AppDriver.visibleTexts(section("ad0")).contains("故宮博物院門票"));
        assertEquals(java.util.Collections.singletonList("票券"), AppDriver.visibleTexts(top().findViewById(com.valnelor.R.id.fragment_index_ad_hotkey_ll)));
    }

    /** A style-03 list row whose holder first showed the first row gets the later rows' own height. */
    @Test
    public void listRowTakenFromTheFirstRowKeepsItsOwnHeight() throws Exception {
        openAdPage("spring-sale");
        screen();
        AppDriver.idle(1500);
        androidx.recyclerview.widget.RecyclerView list = section("ad0").findViewById(com.valnelor.R.id.recyclerView);
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        android.view.View second = list.findViewHolderForAdapterPosition(1).itemView;
        // a list one row high, as on a long list, that scrolls the first row off and the third on
        list.setItemViewCacheSize(0);
        list.getLayoutParams().height = second.getHeight();
        list.requestLayout();
        AppDriver.idle(300);
        list.scrollBy(0, first.getHeight() + 1);
        list.scrollBy(0, second.getHeight());
        AppDriver.idle(300);
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView == first);
        assertEquals(second.getLayoutParams().height, first.getLayoutParams().height);
    }

    /** An ad page the backend does not know hides the ad area and tells of the failed load. */
    @Test
    public void unknownAdPageHidesTheAdArea() throws Exception {
        openAdPage("no-such-sale");
        assertTrue("top is " + top(), top() instanceof AdMainActivity);
        assertEquals(android.view.View.GONE, top().findViewById(com.valnelor.R.id.ad_all_rl).getVisibility());
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(alert.getWindow().getDecorView()).contains(top().getString(com.valnelor.R.string.network_error)));
    }
}
