/*
 * Starts BackendStandIn and runs the app from WelcomeActivity with extras taken from system
 * properties. It lets the screens settle, optionally selects a home tab, and then carries out each
 * entry of -Dtaps in turn, finding views through find, tapped and field, with Compose screens as a
 * fallback. It ends by printing the top screen's texts and its dialogs' texts and by writing a
 * screenshot. AppDriver does the starting, settling, tapping and typing, and the backend stops in
 * finally.
 */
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
        // Started before the intent is built, so its base URL is set as the API domain before
        // WelcomeActivity runs.
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
            // Each property becomes an extra of the same name; missing or empty ones are left out.
            for (String key : new String[]{"purpose", "url", "orderNo", "msgId"}) {
                String value = System.getProperty(key);
                if (value != null && !value.isEmpty()) {
                    intent.putExtra(key, value);
                }
            }
            AppDriver driver = new AppDriver();
            driver.start(intent);
            // -Dwait gives extra looper time, 3000 ms by default, before a further settle.
            AppDriver.idle(Long.getLong("wait", 3000L));
            driver.settle();
            String tab = System.getProperty("tab", "");
            if (!tab.isEmpty()) {
                // a tab of the home's bottom bar (home, order, store, member), selected as a user taps it
                Activity home = driver.top();
                // Ids are looked up by name at run time through id.
                com.google.android.material.bottomnavigation.BottomNavigationView nav = home.findViewById(id(home, "nav_view"));
                // The tab is tapped through AppDriver.tap, so it must be shown; an unknown tab
                // name gives id 0 and a null view, which fails in requireShown.
                AppDriver.tap(nav.findViewById(id(home, "item_home_" + tab)));
                driver.settle();
            }
            // Splitting an empty property gives one empty name, which both branches skip.
            for (String name : System.getProperty("taps", "").split(",")) {
                // then the views named by their ids, tapped in turn as a user would (each must be shown);
                // id=text types the text into that field instead (or label=text: the field with that hint or after that label, or a Compose one)
                String[] typed = name.split("=", 2);
                // The split has a limit of 2, so the text may itself hold "=": "name=a=b" types
                // "a=b" into the field found by "name".
                if (typed.length == 2) {
                    // field = true: the name must be an id, or the hint of an EditText, or a label
                    // with a field after it.
                    android.view.View field = find(driver.top(), typed[0].trim(), true);
                    if (field != null) {
                        AppDriver.type((android.widget.TextView) field, typed[1]);
                    } else {
                        // a Compose field after that label
                        new com.valnelor.member.ComposeScreen(driver.top().getWindow().getDecorView()).type(typed[0].trim(), typed[1]);
                        // Settles after typing into Compose, since that typing goes through
                        // ComposeScreen and not through AppDriver.
                        driver.settle();
                    }
                } else if (!name.trim().isEmpty()) {
                    // field = false: the name must be an id, or a text shown by a clickable view
                    // or by a list row.
                    android.view.View v = find(driver.top(), name.trim(), false);
                    android.widget.AdapterView<?> rows = v == null ? null : list(v);
                    // Compose is tried only when no view matched and the name is no id; a known id
                    // with no shown view goes on to driver.click(null), which fails naming the
                    // screen.
                    if (v == null && id(driver.top(), name.trim()) == 0) {
                        // a text that Compose shows: its clickable node, as a user taps it
                        new com.valnelor.member.ComposeScreen(driver.top().getWindow().getDecorView()).click(name.trim());
                        driver.settle();
                    } else if (rows != null && !v.isClickable()) {
                        // a row of a list (a list dialog's): the list takes the tap on it
                        AppDriver.requireShown(v);
                        // The list gets the tap with the row's position and its adapter's item id,
                        // as a user's tap on a row that is not clickable itself would give.
                        rows.performItemClick(v, rows.getPositionForView(v), rows.getItemIdAtPosition(rows.getPositionForView(v)));
                        driver.settle();
                    } else {
                        // A clickable view, or a view outside any list, gets a click followed by a
                        // settle.
                        driver.click(v);
                    }
                }
            }
            // The top screen after the taps, which may differ from the screen the taps began on.
            Activity top = driver.top();
            System.out.println("=== top screen: " + top.getClass().getName());
            // split takes a regular expression, so the bar is escaped.
            for (String text : AppDriver.texts(top).split("\\|")) {
                System.out.println("  " + text);
            }
            String dialogs = AppDriver.dialogTexts(top);
            if (!dialogs.isEmpty()) {
                System.out.println("=== its dialog: " + dialogs);
            }
            // The path is relative to the working directory.
            File png = new File("target/screen.png");
            AppDriver.screenshot(top, png);
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * The view a tap names on the screen or its open dialogs: the shown view with the id, or (a name
     * that is no id) the clickable view or list row showing that text, or the clickable view holding it; name#n takes the n-th of them (from 0).
     */
    private static android.view.View find(Activity a, String name, boolean field) {
        // "name#n" picks the n-th match, counted from 0; a part after "#" that is not a number
        // throws NumberFormatException.
        String[] at = name.split("#", 2);
        int n = at.length == 2 ? Integer.parseInt(at[1]) : 0;
        // 0 means the name is not an id, so views are matched by text, or by label when field is
        // set.
        int id = id(a, at[0]);
        // the open dialogs' views, then the screen's (under them), each window's level by level
        java.util.List<android.view.View> views = new java.util.ArrayList<>(AppDriver.dialogWindows(a));
        views.add(a.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            android.view.View v = views.get(i);
            if (v instanceof android.view.ViewGroup) {
                for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(c));
                }
            }
            // With an id, a view must carry that id; otherwise field searches by label, or a
            // TextView's exact text gives the view that tapped says should take the tap.
            android.view.View named = id != 0 ? (v.getId() == id ? v : null) : field ? field(v, at[0])
                    : v instanceof android.widget.TextView && at[0].contentEquals(((android.widget.TextView) v).getText()) ? tapped(v) : null;
            // n is counted down only for matches whose own view is shown; for a text match,
            // isShown is checked on the TextView, not on the clickable view returned. For example,
            // "OK#1" returns the second shown match.
            if (named != null && v.isShown() && n-- == 0) {
                return named;
            }
        }
        return null;
    }

    /** What a tap on the text takes: the text itself if clickable or a list's row, else the clickable view holding it. */
    private static android.view.View tapped(android.view.View text) {
        android.view.View v = text;
        // Climbs until a clickable ancestor is found; a text inside a list row stays as it is,
        // since the list then takes the tap.
        while (!v.isClickable() && list(text) == null && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        // Null when no clickable view holds the text and the text is in no list.
        return v.isClickable() || list(text) != null ? v : null;
    }

    /** The field a label names: the view itself if its hint is the label, or the first field after the label's text (or in the row after it). */
    private static android.view.View field(android.view.View v, String label) {
        // An EditText matches only through its hint, compared as a string.
        if (v instanceof android.widget.EditText) {
            return label.equals(String.valueOf(((android.widget.EditText) v).getHint())) ? v : null;
        }
        // A TextView whose text equals the label searches its later siblings in the same parent.
        if (v instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) v).getText())
                && v.getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup row = (android.view.ViewGroup) v.getParent();
            // Only siblings after the label are searched, each one depth-first, and the first
            // EditText found wins.
            for (int c = row.indexOfChild(v) + 1; c < row.getChildCount(); c++) {
                android.view.View f = firstField(row.getChildAt(c));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static android.view.View firstField(android.view.View v) {
        // Children are searched before the view itself, in child order.
        for (int c = 0; v instanceof android.view.ViewGroup && c < ((android.view.ViewGroup) v).getChildCount(); c++) {
            android.view.View f = firstField(((android.view.ViewGroup) v).getChildAt(c));
            if (f != null) {
                return f;
            }
        }
        return v instanceof android.widget.EditText ? v : null;
    }

    /** The list (AdapterView) whose row holds the view, or null. */
    private static android.widget.AdapterView<?> list(android.view.View v) {
        android.view.ViewParent p = v.getParent();
        // Climbs parents until an AdapterView or the top of the tree.
        while (p != null && !(p instanceof android.widget.AdapterView)) {
            p = p.getParent();
        }
        // Null when no AdapterView was found above the view.
        return (android.widget.AdapterView<?>) p;
    }

    private static int id(Activity a, String name) {
        // a number is a text (getIdentifier would take it for an id's value)
        return name.matches("[0-9,.]+") ? 0 : a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
