package com.valnelor.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Base of the home screen's tabs. The home calls applyStatusBar when a tab is shown, onStatusBarReset
 * when the shown tab is tapped again, and showHomeAd when the app's dialogs leave room for the tab's
 * pop-up ad.
 */
public class StatusBarFragment extends Fragment {

    /** The tabs draw under a transparent status bar, with dark icons on their light headers. */
    public void applyStatusBar() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void onStatusBarReset() {
    }

    public void showHomeAd() {
    }
}
