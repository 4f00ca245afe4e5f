package com.valnelor.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.member.login.MBREzLoginActivity;

import org.junit.After;
import org.junit.Before;

import backend.BackendStandIn;

/**
 * The games' routes from a push Redirect, with the login they ask for (amy, by the code sent to
 * her phone), run by AppDriver.
 */
public abstract class GameTestBase {
    protected BackendStandIn backend;
    protected final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected Activity top() {
        return driver.top();
    }

    protected String screen() {
        return AppDriver.texts(top());
    }

    /** Lets ms pass while the top screen is drawn every 100 ms, as its view animations need. */
    protected void frames(long ms) {
        // One offscreen 480x800 canvas is reused for every frame; drawing the decor view into it
        // runs the draw pass that animations advance on.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // the wheel turns by animation frames, which the driver keeps paused otherwise
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        // The loop runs ceil(ms / 100) times, so 7000 gives 70 frames and 150 gives two, which is
        // 200 ms of idle time.
        for (long t = 0; t < ms; t += 100) {
            screen();
            top().getWindow().getDecorView().draw(canvas);
            AppDriver.idle(100);
        }
        // Pausing again leaves the choreographer as the driver expects it for the steps that
        // follow.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    protected void type(int id, String text) {
        driver.type(id, text);
    }

    protected void click(View v) throws Exception {
        driver.click(v);
    }

    protected void click(int id) throws Exception {
        driver.click(id);
    }

    /** The first shown view under root whose text is text. */
    protected static View withText(View root, String text) {
        // A hidden or gone view ends the search of its whole subtree, so a visible child under a
        // hidden parent is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact on the plain string of the text, so a view showing the text inside a
        // longer string does not count.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // The search is depth-first in child order, so the first match in layout order wins;
            // null means no shown view has the text.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view that takes the clicks on the first shown text on the top screen (e.g. a list row). */
    protected View clickableWithText(String text) {
        View v = withText(top().getWindow().getDecorView(), text);
        // The text often sits on a child of the view that holds the listener, so the walk climbs
        // parents until it reaches one that has a click listener.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The dialog shown under tag on the top screen. */
    protected View dialog(String tag) {
        // The top screen must be a FragmentActivity or the cast throws. The result is null when no
        // fragment has the tag or its dialog has not been created yet.
        DialogFragment f = (DialogFragment) ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }

    /**
     * Opens url from the splash as a push Redirect; a game route asks for the login first: amy
     * signs in with her password on the page the account check opens for it.
     */
    protected Activity openAsMember(String url) throws Exception {
        driver.startRedirect(url);
        // The password page is started directly, with the account filled in and the confirm notice
        // off, where the account check would otherwise open it.
        Intent password = new Intent(top(), MBREzLoginActivity.class);
        password.putExtra("account", "amy@example.test");
        password.putExtra("showConfirmNotice", false);
        top().startActivity(password);
        // Settling first lets the login page come to the top, so the password field typed into
        // next belongs to it.
        settle();
        type(R.id.edittext_password, "travel123");
        click(R.id.layout_sign_in);
        // After sign-in the redirect goes on to its game screen, which is what callers get back.
        return top();
    }

    protected void settle() throws Exception {
        driver.settle();
    }
}
