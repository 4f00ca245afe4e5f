package com.valnelor.game;

import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.ad.common.AdMainActivity;
import com.valnelor.product.ticket.prod.TicketProdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An ad page from its push route: its sections show as slider, grid, list, banner and news. */
@RunWith(RobolectricTestRunner.class)
public class AdPageJobsTest extends GameTestBase {
    @Test
    public void adPageShowsItsSections() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        push.putExtra("purpose", "Redirect");
        push.putExtra("url", "ezapp://event/ad/summer-sale");
        driver.start(push);
        settle();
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
}
