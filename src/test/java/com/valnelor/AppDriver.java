package com.valnelor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric: starts an activity, then every activity that the
 * screens start in turn, while the main looper and the app's background work run.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every screen that drivers started in this test, for {@link #closeAll()}. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    public AppDriver() {
        // as Android at start: the manifest's provider (Facebook's inits its SDK), its permission
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.valnelor.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // and the network state that the app's connectivity receiver keeps (online), whichever test ran before
        com.valnelor.tool.NetworkUtil.getConnectivityStatusCode(RuntimeEnvironment.getApplication());
    }

    public Activity start(Intent intent) throws ClassNotFoundException {
        // The loading dialog's flip animation restarts itself; with frames running the looper never idles.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        launch(intent, null);
        settle();
        return top();
    }

    /**
     * Starts the app as a push message with purpose Redirect does: the splash routes url through
     * UrlTool; returns the screen it opened (the home screen for a link UrlTool does not know).
     */
    public Activity startRedirect(String url) throws ClassNotFoundException {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), com.valnelor.common.WelcomeActivity.class);
        push.putExtra("purpose", "Redirect");
        push.putExtra("url", url);
        return start(push);
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launch(Intent intent, Activity caller) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // as a phone does, the screen gets a copy of the intent (its extras parcelled), not the caller's objects
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, parcelled(intent));
        if (caller != null) {
            // a screen started for a result knows the one that started it
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        }
        stack.add(controller.setup());
        STARTED.add(controller);
        return controller;
    }

    /** Android ends the top screen and starts it again from its saved state, as after a turn of the phone. */
    public Activity recreateTop() {
        ActivityController<? extends Activity> screen = stack.get(stack.size() - 1);
        android.os.Bundle saved = new android.os.Bundle();
        screen.saveInstanceState(saved).pause().stop().destroy();
        return Robolectric.buildActivity(screen.get().getClass(), screen.getIntent()).setup(saved).get();
    }

    /** The request code of each screen started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Set<Activity> paused = new HashSet<>();

    /**
     * Lets queued work run and follows each started activity until the screens are quiet, as Android would:
     * a finished screen hands its result to the screen that started it for one, a CLEAR_TOP start of a screen
     * already open reaches it as a new intent (with SINGLE_TOP) or restarts it, a screen outside the app (a
     * sign-in provider) is cancelled, and the screen below a new one pauses until it is on top again.
     */
    public void settle() throws ClassNotFoundException {
        int quiet = 0;
        for (int round = 0; round < 40 && quiet < 4; round++) {
            idle(400);
            if (deliverResults() || reuseClearTop()) {
                quiet = 0;
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                quiet++; // answers of the backend come on other threads: quiet for a while means done
                continue;
            }
            quiet = 0;
            Activity below = top();
            ShadowActivity.IntentForResult forResult = below == null ? null : shadowOf(below).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == next) {
                shadowOf(below).getNextStartedActivityForResult();
            }
            if (forResult == null || forResult.intent != next || forResult.requestCode < 0) {
                forResult = null; // started without asking for a result
            }
            if (next.getComponent() == null) {
                // a sign-in provider outside the app: here it can't sign in, so it is cancelled
                if (forResult != null) {
                    shadowOf(below).callOnActivityResult(forResult.requestCode, Activity.RESULT_CANCELED, null);
                }
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                stack.clear();
            }
            ActivityController<? extends Activity> started = launch(next, forResult == null ? null : below);
            if (forResult != null) {
                requestCodes.put(started.get(), forResult.requestCode);
            }
            pause(below);
        }
    }

    private void pause(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity && !activity.isFinishing() && paused.add(activity)) {
                c.pause();
            }
        }
    }

    private boolean reuseClearTop() throws ClassNotFoundException {
        Intent next = top() == null ? null : shadowOf(top()).peekNextStartedActivity();
        if (next == null || next.getComponent() == null || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().getClass().getName().equals(next.getComponent().getClassName()) && !c.get().isFinishing()) {
                shadowOf(c.get()).getNextStartedActivity();
                for (int k = stack.size() - 1; stack.get(k) != c; k--) {
                    stack.get(k).get().finish();
                    deliverResults();
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    // a standard screen without SINGLE_TOP is finished and started anew
                    c.get().finish();
                    stack.remove(c);
                    paused.remove(c.get());
                    launch(next, null);
                    return true;
                }
                c.newIntent(next);
                if (paused.remove(c.get())) {
                    c.resume();
                }
                return true;
            }
        }
        return false;
    }

    /** The intent as the system hands it on: written to a parcel and read back, so its extras are copies. */
    public static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Hands the result of a finished screen to the one below it that started it; that one resumes. */
    private boolean deliverResults() {
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            Activity done = stack.get(i).get();
            if (done.isFinishing()) {
                stack.remove(i);
                Integer requestCode = requestCodes.remove(done);
                if (requestCode != null && i > 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), parcelled(shadowOf(done).getResultIntent()));
                }
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get() == top() && paused.remove(c.get())) {
                        c.resume();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Clicks the view as a user taps it (it must be shown, see {@link #tap}), then settles. */
    public void click(View v) throws ClassNotFoundException {
        if (v == null) {
            throw new AssertionError("no view to click on " + top());
        }
        tap(v);
        settle();
    }

    public void click(int id) throws ClassNotFoundException {
        click(top().findViewById(id));
    }

    public void type(int id, String text) {
        type((TextView) top().findViewById(id), text);
    }

    /** Taps the view as a user would: only one that is shown on the window (scrolled to first). */
    public static void tap(View v) {
        requireShown(v);
        v.performClick();
    }

    /** Types into the field as a user would: only one that is shown on the window (scrolled to first). */
    public static void type(TextView field, CharSequence text) {
        requireShown(field);
        field.setText(text);
    }

    /**
     * A user can act only on a view that is VISIBLE with all its parents, laid out wider and higher than 0 on the
     * window, and on the window or brought onto it by its scrolling parent; else the step fails naming the view and
     * the screen.
     */
    public static void requireShown(View v) {
        if (v == null) {
            throw new AssertionError("no view to act on");
        }
        idle(100); // a frame: the window lays out what changed
        Rect onWindow = new Rect();
        for (int round = 0; round < 8 && !(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(onWindow)); round++) {
            if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                idle(100);
                for (android.view.ViewParent p = v.getParent(); p instanceof View && !v.getGlobalVisibleRect(onWindow); p = p.getParent()) {
                    // as a user swipes: each scrolling parent brings the view to its top
                    if (p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView) {
                        Rect inParent = new Rect(0, 0, v.getWidth(), v.getHeight());
                        ((ViewGroup) p).offsetDescendantRectToMyCoords(v, inParent);
                        ((View) p).scrollTo(0, inParent.top - ((View) p).getPaddingTop());
                        idle(100);
                    }
                }
            }
            // a slide under way (a pager's) goes on only as the window draws its frames
            View root = v.getRootView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                try {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                } catch (RuntimeException legacyCanvas) {
                    // Robolectric's legacy canvas can't copy some bitmaps drawn past its edge; the frame still ran
                }
            }
            idle(100);
        }
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(onWindow)) {
            String name = v.getClass().getSimpleName();
            try {
                name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : name;
            } catch (RuntimeException madeUpId) {
                // an id the code made up
            }
            throw new AssertionError(name + " (" + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : ", hidden")
                    + ") is not shown on " + screenOf(v));
        }
    }

    private static Object screenOf(View v) {
        android.content.Context c = v.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) c).getBaseContext() != null) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? c.getClass().getSimpleName() + (v.getRootView() != ((Activity) c).getWindow().getDecorView() ? " (a dialog or pop-up)" : "") : c;
    }

    /** The page the slider's pager shows on the window. */
    public static View shownPage(View view) {
        if (view instanceof com.daimajia.slider.library.Tricks.ViewPagerEx) {
            com.daimajia.slider.library.Tricks.ViewPagerEx pager = (com.daimajia.slider.library.Tricks.ViewPagerEx) view;
            idle(100);
            for (int p = 0; p < pager.getChildCount(); p++) {
                if (pager.getChildAt(p).getLeft() == pager.getScrollX() || pager.getChildAt(p).getGlobalVisibleRect(new Rect())) {
                    return pager.getChildAt(p);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View page = shownPage(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** The texts shown on the screen's window as it is laid out, joined by "|". */
    public static String texts(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts, true);
        return String.join("|", texts);
    }

    /** The texts of the dialogs the screen shows, joined by "|". */
    public static String dialogTexts(Activity a) {
        StringBuilder out = new StringBuilder();
        for (View window : dialogWindows(a)) {
            out.append(String.join("|", visibleTexts(window)));
        }
        return out.toString();
    }

    /** The windows (decor views) of the screen's open dialog fragments. */
    public static List<View> dialogWindows(Activity a) {
        List<View> out = new ArrayList<>();
        for (Fragment f : a instanceof FragmentActivity ? ((FragmentActivity) a).getSupportFragmentManager().getFragments() : new ArrayList<Fragment>()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                out.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        return out;
    }

    /** Lets the app work until the condition holds, for at most 10 s (answers of the stand-in come on other threads). */
    public static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
    }

    /**
     * At the end of a test (AppTestRunner): lets answers still on their way land, then destroys every screen
     * started, newest first, which takes its views off the window.
     */
    public static void closeAll() {
        // frames only as time is let pass: a screen's endless animation would keep the looper from idling
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        idle(300);
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = STARTED.get(i);
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop();
                } catch (RuntimeException alreadyPausedOrStopped) {
                    // a covered screen is paused or stopped already
                }
                controller.destroy();
            }
        }
        STARTED.clear();
        idle(100);
    }

    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i).get();
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The texts that are shown on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, false);
        return texts;
    }

    /** Texts of VISIBLE views; laidOut: only those laid out with a size, on the window or in a scrolling parent. */
    private static void collect(View view, List<String> texts, boolean laidOut) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean shown = !laidOut || view.getWidth() > 0 && view.getHeight() > 0 && (view.getGlobalVisibleRect(new Rect()) || scrolls(view));
        if (view instanceof TextView && shown) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, laidOut);
            }
        }
        CharSequence description = view.getContentDescription();
        if (!(view instanceof TextView) && shown && description != null && description.length() > 0) {
            texts.add(description.toString());
        }
    }

    /** Inside a scrolling parent that is itself laid out, a view off the window can be scrolled to. */
    private static boolean scrolls(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView
                    || p instanceof android.widget.AbsListView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof androidx.viewpager.widget.ViewPager
                    || p instanceof androidx.viewpager2.widget.ViewPager2) {
                return ((View) p).getWidth() > 0 && ((View) p).getHeight() > 0;
            }
        }
        return false;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
