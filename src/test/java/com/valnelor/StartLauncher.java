package com.valnelor;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.valnelor.common.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStandIn;

/**
 * The start command (README), not a test of a job: starts the backend stand-in on 127.0.0.1, points
 * the app's API domain at it, launches WelcomeActivity the way Android does (with push extras when
 * -Dpurpose=... [-Durl=... -DorderNo=... -DmsgId=...] are given), lets the screens and their background
 * work run, then prints the texts of the top screen and writes target/screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
            for (String key : new String[]{"purpose", "url", "orderNo", "msgId"}) {
                String value = System.getProperty(key);
                if (value != null && !value.isEmpty()) {
                    intent.putExtra(key, value);
                }
            }
            AppDriver driver = new AppDriver();
            driver.start(intent);
            AppDriver.idle(Long.getLong("wait", 3000L));
            driver.settle();
            Activity top = driver.top();
            System.out.println("=== top screen: " + top.getClass().getName());
            for (String text : AppDriver.visibleTexts(top.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            File png = new File("target/screen.png");
            AppDriver.screenshot(top, png);
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
