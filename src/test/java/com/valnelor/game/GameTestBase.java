package com.valnelor.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.member.login.MBREzLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The games' routes from a push Redirect, with the login they ask for (amy, by the code sent to
 * her phone). Runs the screens as Android would: besides AppDriver's starts, a finished screen
 * hands its result back, and a CLEAR_TOP start of an open screen reaches it as a new intent.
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
        View root = top().getWindow().getDecorView();
        // a frame: lists lay out their rows
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return String.join("|", AppDriver.visibleTexts(top().getWindow().getDecorView()));
    }

    /** Lets ms pass while the top screen is drawn every 100 ms, as its view animations need. */
    protected void frames(long ms) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // the wheel turns by animation frames, which the driver keeps paused otherwise
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        for (long t = 0; t < ms; t += 100) {
            screen();
            top().getWindow().getDecorView().draw(canvas);
            AppDriver.idle(100);
        }
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    protected void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    protected void click(View v) throws Exception {
        v.performClick();
        settle();
    }

    protected void click(int id) throws Exception {
        click(top().findViewById(id));
    }

    /** The first shown view under root whose text is text. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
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
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The dialog shown under tag on the top screen. */
    protected View dialog(String tag) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }

    /**
     * Opens url from the splash as a push Redirect; a game route asks for the login first: amy
     * signs in with her password on the page the account check opens for it.
     */
    protected Activity openAsMember(String url) throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        push.putExtra("purpose", "Redirect");
        push.putExtra("url", url);
        driver.start(push);
        settle();
        Intent password = new Intent(top(), MBREzLoginActivity.class);
        password.putExtra("account", "amy@example.test");
        password.putExtra("showConfirmNotice", false);
        top().startActivity(password);
        settle();
        type(R.id.edittext_password, "travel123");
        click(R.id.layout_sign_in);
        return top();
    }

    @SuppressWarnings("unchecked")
    protected void settle() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 40; round++) {
            AppDriver.idle(400);
            if (deliverResults() || reuseClearTop()) {
                continue;
            }
            Intent next = null;
            for (int i = driver.stack.size() - 1; i >= 0 && next == null; i--) {
                next = shadowOf(driver.stack.get(i).get()).getNextStartedActivity();
            }
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                if (++quiet == 4) {
                    return; // the answers of the stand-in have come in
                }
                continue;
            }
            quiet = 0;
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                driver.stack.clear();
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            driver.stack.add(Robolectric.buildActivity(type, next).setup());
        }
    }

    private boolean reuseClearTop() {
        for (ActivityController<? extends Activity> from : driver.stack) {
            ShadowActivity shadow = shadowOf(from.get());
            Intent next = shadow.peekNextStartedActivity();
            if (next == null || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                continue;
            }
            for (int j = 0; j < driver.stack.size(); j++) {
                ActivityController<? extends Activity> c = driver.stack.get(j);
                if (c.get().getClass().getName().equals(next.getComponent().getClassName()) && !c.get().isFinishing()) {
                    shadow.getNextStartedActivity();
                    for (int k = driver.stack.size() - 1; k > j; k--) {
                        driver.stack.get(k).get().finish();
                    }
                    while (deliverResults()) {
                        // the screens above it close
                    }
                    c.newIntent(next);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean deliverResults() {
        for (int i = driver.stack.size() - 1; i > 0; i--) {
            Activity done = driver.stack.get(i).get();
            if (!done.isFinishing()) {
                continue;
            }
            ShadowActivity shadow = shadowOf(done);
            driver.stack.remove(i);
            try {
                shadowOf(driver.stack.get(i - 1).get()).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            return true;
        }
        return false;
    }
}
