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
 * work run, selects -Dtab=home|order|store|member of the home and taps the views whose ids (or texts) -Dtaps=a,b,...
 * names, on the screen or its dialogs (or types into the field of an entry id=text), then prints the texts of the top screen and writes target/screen.png.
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
            String tab = System.getProperty("tab", "");
            if (!tab.isEmpty()) {
                // a tab of the home's bottom bar (home, order, store, member), selected as a user taps it
                Activity home = driver.top();
                com.google.android.material.bottomnavigation.BottomNavigationView nav = home.findViewById(id(home, "nav_view"));
                AppDriver.tap(nav.findViewById(id(home, "item_home_" + tab)));
                driver.settle();
            }
            for (String name : System.getProperty("taps", "").split(",")) {
                // then the views named by their ids, tapped in turn as a user would (each must be shown);
                // id=text types the text into that field instead
                String[] typed = name.split("=", 2);
                if (typed.length == 2) {
                    AppDriver.type((android.widget.TextView) find(driver.top(), typed[0].trim()), typed[1]);
                } else if (!name.trim().isEmpty()) {
                    driver.click(find(driver.top(), name.trim()));
                }
            }
            Activity top = driver.top();
            System.out.println("=== top screen: " + top.getClass().getName());
            for (String text : AppDriver.texts(top).split("\\|")) {
                System.out.println("  " + text);
            }
            File png = new File("target/screen.png");
            AppDriver.screenshot(top, png);
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * The view a tap names on the screen or its open dialogs: the shown view with the id, or (a name
     * that is no id) the clickable view showing that text (or holding it), or the field with that hint or after
     * that label; name#n takes the n-th of them (from 0).
     */
    private static android.view.View find(Activity a, String name) {
        String[] at = name.split("#", 2);
        int n = at.length == 2 ? Integer.parseInt(at[1]) : 0;
        int id = at[0].matches("\\d+") ? 0 : id(a, at[0]); // a number is a text (a year's hint), which getIdentifier takes for an id
        // the screen's and its dialogs' views, each window's level by level
        java.util.List<android.view.View> views = new java.util.ArrayList<>(java.util.List.of(a.getWindow().getDecorView()));
        views.addAll(AppDriver.dialogWindows(a));
        for (int i = 0; i < views.size(); i++) {
            android.view.View v = views.get(i);
            if (v instanceof android.view.ViewGroup) {
                for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(c));
                }
            }
            boolean named = id != 0 ? v.getId() == id
                    : v.isClickable() && v instanceof android.widget.TextView && at[0].contentEquals(((android.widget.TextView) v).getText())
                    || v.isClickable() && v instanceof android.view.ViewGroup && showsText((android.view.ViewGroup) v, at[0])
                    || v instanceof android.widget.EditText && (at[0].contentEquals(String.valueOf(((android.widget.EditText) v).getHint())) || labelled(v, at[0]));
            if (named && v.isShown() && n-- == 0) {
                return v;
            }
        }
        return null;
    }

    /** Whether a child of the row (a tap target without its own word) shows the text. */
    private static boolean showsText(android.view.ViewGroup row, String text) {
        for (int c = 0; c < row.getChildCount(); c++) {
            if (row.getChildAt(c) instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) row.getChildAt(c)).getText())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the field follows a label showing the text in its row. */
    private static boolean labelled(android.view.View field, String text) {
        android.view.ViewGroup row = (android.view.ViewGroup) field.getParent();
        int i = row.indexOfChild(field);
        return i > 0 && row.getChildAt(i - 1) instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) row.getChildAt(i - 1)).getText());
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
