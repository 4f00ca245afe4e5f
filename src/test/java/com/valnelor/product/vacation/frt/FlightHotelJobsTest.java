package com.valnelor.product.vacation.frt;

import android.app.Activity;

import com.valnelor.AppDriver;
import com.valnelor.product.vacation.traveltw.TripJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;

/** Flight+hotel: a package's detail. */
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
    public void packageDetail() throws Exception {
        // a package's page, as a pushed link opens it
        AppDriver driver = TripJobsTest.open("ezapp://fit/introduction/FRT-TYO-01");
        Activity prod = driver.top();
        assertTrue("top is " + prod, prod instanceof FRTProdActivity);
        List<String> texts = TripJobsTest.texts(prod);
        System.out.println("PROD " + texts);
        assertTrue(texts.contains("東京新宿四日機加酒"));
    }
}
