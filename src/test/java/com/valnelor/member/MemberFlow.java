package com.valnelor.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import app.dialog2.ConfirmDialogFragment;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the member screens as Android would: besides AppDriver's starts, a screen that finishes
 * hands its result to the screen that started it for one, and a CLEAR_TOP start of a screen
 * already open reaches that screen as a new intent (with SINGLE_TOP) or restarts it.
 */
class MemberFlow {
    final AppDriver driver = new AppDriver();

    EzHomeBottomNavigationActivity home() throws Exception {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        settle();
        return (EzHomeBottomNavigationActivity) driver.top();
    }

    /** Logs in from the member tab with the code sent to the account, back on the home screen. */
    EzHomeBottomNavigationActivity loginByCode(String account, String code) throws Exception {
        EzHomeBottomNavigationActivity home = home();
        tab(home, R.id.item_home_member);
        click(R.id.mbr_main_group_authentication);
        click(R.id.typeMemberText);
        type(R.id.login_account_email, account);
        click(R.id.register_btn);
        type(R.id.verification_et, code);
        click(R.id.register_btn);
        return home;
    }

    void type(int id, String text) {
        ((EditText) driver.top().findViewById(id)).setText(text);
    }

    /** The texts on the top screen, joined by "|". */
    String screen() {
        return String.join("|", AppDriver.visibleTexts(driver.top().getWindow().getDecorView()));
    }

    /** Title and text of the last dialog the top screen shows, or "". */
    String dialogText() {
        String text = "";
        for (Fragment f : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && f.getArguments() != null) {
                text = f.getArguments().getString("title") + " " + f.getArguments().getString("context");
            }
        }
        return text;
    }

    void tab(EzHomeBottomNavigationActivity home, int item) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(item);
        settle();
    }

    void click(int id) throws Exception {
        View v = driver.top().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + driver.top());
        }
        v.performClick();
        settle();
    }

    /** Runs the screens until nothing more happens. */
    @SuppressWarnings("unchecked")
    void settle() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 40; round++) {
            AppDriver.idle(400);
            if (deliverResults() || reuseClearTop()) {
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // answers of the backend come on other threads: quiet for a while means done
                if (++quiet >= 4) {
                    return;
                }
                continue;
            }
            quiet = 0;
            if (next.getComponent() == null) {
                // a sign-in provider outside the app: here it can't sign in, so it is cancelled
                ShadowActivity.IntentForResult r = shadowOf(driver.top()).getNextStartedActivityForResult();
                if (r != null) {
                    shadowOf(driver.top()).callOnActivityResult(r.requestCode, Activity.RESULT_CANCELED, null);
                }
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                driver.stack.clear();
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity below = driver.top();
            ShadowActivity.IntentForResult forResult = shadowOf(below).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == next) {
                shadowOf(below).getNextStartedActivityForResult();
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next);
            if (forResult != null && forResult.intent == next) {
                // a screen started for a result knows the one that started it
                shadowOf(started.get()).setCallingActivity(below.getComponentName());
                requestCodes.put(started.get(), forResult.requestCode);
            }
            driver.stack.add(started.setup());
            pause(below);
        }
    }

    private final java.util.Set<Activity> paused = new java.util.HashSet<>();
    /** The request code of each screen started for a result. */
    private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();

    /** The screen below a newly started one pauses, and resumes when it is on top again. */
    private void pause(Activity activity) {
        for (ActivityController<? extends Activity> c : driver.stack) {
            if (c.get() == activity && !activity.isFinishing() && paused.add(activity)) {
                c.pause();
            }
        }
    }

    private void resumeTop() {
        for (ActivityController<? extends Activity> c : driver.stack) {
            if (c.get() == driver.top() && paused.remove(c.get())) {
                c.resume();
            }
        }
    }

    private boolean reuseClearTop() {
        ShadowActivity shadow = shadowOf(driver.top());
        Intent next = shadow.peekNextStartedActivity();
        if (next == null || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        for (int j = 0; j < driver.stack.size(); j++) {
            ActivityController<? extends Activity> c = driver.stack.get(j);
            if (c.get().getClass().getName().equals(next.getComponent().getClassName()) && !c.get().isFinishing()) {
                shadow.getNextStartedActivity();
                for (int k = driver.stack.size() - 1; k > j; k--) {
                    driver.stack.get(k).get().finish();
                    deliverResults();
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    // a standard screen without SINGLE_TOP is finished and started anew
                    c.get().finish();
                    driver.stack.remove(j);
                    paused.remove(c.get());
                    driver.stack.add(Robolectric.buildActivity(c.get().getClass(), next).setup());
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

    /** Hands the result of each finished screen to the one below it that started it. */
    private boolean deliverResults() {
        for (int i = driver.stack.size() - 1; i > 0; i--) {
            Activity done = driver.stack.get(i).get();
            if (!done.isFinishing()) {
                continue;
            }
            ShadowActivity shadow = shadowOf(done);
            driver.stack.remove(i);
            Integer requestCode = requestCodes.remove(done);
            if (requestCode != null) {
                shadowOf(driver.stack.get(i - 1).get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            resumeTop();
            return true;
        }
        return false;
    }
}
