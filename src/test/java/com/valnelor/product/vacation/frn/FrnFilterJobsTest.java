/*
 * Checks that choosing an airline in the tour results' filter tab narrows the list. The test
 * starts at WelcomeActivity, opens tile 11 of the home fragment and searches with the defaults. It
 * then compares the pfProdNo of every result model before and after filtering. SearchDateUtil's
 * shared dates are cleared first so that dates left by earlier tests in the same JVM cannot change
 * what the search finds.
 */
package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.HomeFragment;
import com.valnelor.product.vacation.frn.model.FRNResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group tour results narrowed by the filter tab. */
@RunWith(AppTestRunner.class)
public class FrnFilterJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // With the choreographer paused, frames advance only while AppDriver idles, so every wait
        // stays bounded.
        ShadowChoreographer.setPaused(true);
        app.util2.SearchDateUtil.departureDate = null;
        app.util2.SearchDateUtil.returnDate = null;
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds the pfProdNo of each result model, in list order, into a string such as [A, B] that
     * compares directly with the expected list.
     */
    private static String listed(FRNResultsActivity results) {
        List<String> ids = new ArrayList<>();
        for (FRNResultModel m : results.resultModels) {
            ids.add(m.pfProdNo);
        }
        return ids.toString();
    }

    /** The filter tab's chip with this text. */
    private static View chip(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the text; with none or several, the assertion fails before
        // any tap.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void anAirlinePickedInTheFilterNarrowsTheResults() throws Exception {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        HomeFragment home = (HomeFragment) ((EzHomeBottomNavigationActivity) driver.top()).getCurrentFragment();
        AppDriver.tap(home.navItems.get(11));
        driver.settle();
        AppDriver.tap(driver.top().findViewById(R.id.frn_main_search));
        driver.settle();
        FRNResultsActivity results = (FRNResultsActivity) driver.top();
        assertEquals("[VDR0000101, VDR0000102]", listed(results));

        AppDriver.tap(results.findViewById(R.id.tab3Layout));
        AppDriver.idle(300);
        View filter = ((FragmentActivity) results).getSupportFragmentManager().findFragmentByTag(FRNResultsActivity.TAB_FILTER).getView();
        // the airlines of the tours found: China Airlines only
        AppDriver.tap(chip(filter, "中華航空"));
        // tab3SortDate is tapped after the chip, and after the settle and idle the results must
        // hold VDR0000102 alone, while the filter tab's label stays 篩選.
        AppDriver.tap(results.findViewById(R.id.tab3SortDate));
        driver.settle();
        AppDriver.idle(1000);
        assertEquals("[VDR0000102]", listed(results));
        assertEquals("篩選", ((TextView) ((android.view.ViewGroup) results.findViewById(R.id.tab3Layout)).getChildAt(0)).getText().toString());
    }
}
