package com.valnelor.product.vacation.frt;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.TripJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;

/** Flight+hotel: results and a package's detail. */
@RunWith(RobolectricTestRunner.class)
public class FlightHotelJobsTest {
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

    @Test
    public void searchResultsAndDetail() throws Exception {
        // the flight+hotel results of a place, as a pushed link opens them
        AppDriver driver = TripJobsTest.open("ezapp://fit/results/TPE/TYO?dateFrom=20270101");
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof FRTResultsActivity);
        List<String> texts = TripJobsTest.texts(results);
        System.out.println("RESULTS " + texts);
        assertTrue(texts.contains("東京新宿四日機加酒"));
        assertTrue(!texts.contains("沖繩那霸三日機加酒"));

        RecyclerView list = TripJobsTest.list(results.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        driver.settle();
        Activity prod = driver.top();
        System.out.println("PROD " + prod + " " + TripJobsTest.texts(prod));
        assertTrue("top is " + prod, prod instanceof FRTProdActivity);
    }
}
