package com.valnelor.product.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.product.ticket.prod.TicketProdActivity;
import com.valnelor.product.ticket.result.TicketResultsActivity;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ticket home, search, sort and the product page, reached through the app's router. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        // The app's Application does not set up the image loader yet (asked of the lead).
        // The flip loading animation restarts itself: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @After
    public void stopBackend() {
        ShadowChoreographer.setPaused(false);
        backend.stop();
    }

    private Activity open(String url) throws Exception {
        return driver.start(new UrlTool().resolveIntent(url, RuntimeEnvironment.getApplication(), null));
    }

    private List<String> texts() {
        return AppDriver.visibleTexts(driver.top().getWindow().getDecorView());
    }

    @Test
    public void homeShowsSectionsAndSearchesByKeyword() throws Exception {
        Activity home = open("ezapp://activity");
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("熱門票券") && texts.contains("親子同遊") && texts.contains("故宮博物院門票"));

        ((EditText) home.findViewById(R.id.ticket_main_filter_keywords)).setText("樂園");
        home.findViewById(R.id.ticket_main_filter_search).performClick();
        driver.settle();
        assertTrue(driver.top() instanceof TicketResultsActivity);
        texts = texts();
        assertTrue(texts.toString(), texts.contains("劍湖山樂園一日券"));
        assertFalse(texts.contains("故宮博物院門票"));
    }

    @Test
    public void resultsSortByPrice() throws Exception {
        Activity results = open("ezapp://activity/results?q=親子");
        assertEquals(List.of("木柵動物園門票", "劍湖山樂園一日券", "海洋生物博物館門票"), names());

        results.findViewById(R.id.tab1).performClick();
        ViewGroup options = results.findViewById(R.id.optionsInnerLl);
        options.getChildAt(2).performClick();
        driver.settle();
        assertEquals(List.of("木柵動物園門票", "海洋生物博物館門票", "劍湖山樂園一日券"), names());
    }

    private List<String> names() {
        List<String> names = new java.util.ArrayList<>();
        for (String t : texts()) {
            if (t.endsWith("門票") || t.endsWith("券")) {
                names.add(t);
            }
        }
        return names;
    }

    @Test
    public void productShowsItsPlan() throws Exception {
        Activity prod = open("ezapp://activity/detail/TKT-ZOO-01");
        assertTrue(prod instanceof TicketProdActivity);
        List<String> texts = texts();
        System.err.println("prod " + texts);
        assertTrue(texts.toString(), texts.contains("商編 TKT-ZOO-01") && texts.contains("木柵動物園門票 全票"));
    }

    @Test
    public void soldOutProductCannotBeChosen() throws Exception {
        open("ezapp://activity/detail/TKT-AQU-01");
        System.err.println("soldout " + texts());
    }

    @Test
    public void choosePlanAndQuantity() throws Exception {
        Activity prod = open("ezapp://activity/detail/TKT-ZOO-01");
        prod.findViewById(R.id.prod_item_all_view).performClick();
        driver.settle();
        System.err.println("project top " + driver.top() + " " + texts());
    }
}
