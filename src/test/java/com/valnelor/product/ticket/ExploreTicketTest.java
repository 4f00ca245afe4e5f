package com.valnelor.product.ticket;

import android.app.Activity;
import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExploreTicketTest {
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

    private void open(String url) {
        System.err.println("=== " + url);
        try {
            Intent it = new UrlTool().resolveIntent(url, RuntimeEnvironment.getApplication(), "");
            System.err.println("intent " + it);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppDriver d = new AppDriver();
            Activity a = d.start(it);
            System.err.println("top " + d.top());
            System.err.println("texts " + AppDriver.visibleTexts(d.top().getWindow().getDecorView()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Test public void home() { open("ezapp://activity"); }
    @Test public void results() { open("ezapp://activity/results?q=動物園"); }
    @Test public void prod() { open("ezapp://activity/detail/TKT-ZOO-01"); }
    @Test public void hsr() { open("ezapp://activity/thsrc/index"); }
    @Test public void sight() { open("ezapp://sight/P001"); }
    @Test public void hsrResult() { open("ezapp://activity/thsrc/results"); }
}
