/*
 * Base class of the app's screens. It adds the toolbar (taken from the layout or built above the
 * content), one reusable loading dialog found by LOADING_TAG, and confirm dialogs whose answer
 * comes back through onResult, then onDialogResult and onDialogCancel. Login works through
 * requireLogin, which stores a tag, opens the login screen unless a member is already logged in,
 * and on return runs onLoginDone, which picks the hook by that tag. API answers end in
 * onApiResponse, which closes the loading dialog after a short delay. The remaining methods cover
 * navigation to home, permission messages and status bar and screenshot settings.
 */
package com.valnelor.common;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.login.MBRMarketingLoginActivity;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.EzToolbar;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import app.dialog2.ConfirmDialogFragment;
import app.dialog2.LoadingDialogFragment;
import app.dialog2.PopUpAdDialog;

/**
 * Base of the app's screens: the EzToolbar, the loading dialog, the alert and confirm dialogs (their
 * answer comes back through onDialogResult with the dialog's tag), API answers (onApiResponse with
 * the request's tag), and the login that a screen asks for (onLoginSuccess once it is done).
 */
public class BaseActivity extends AppCompatActivity implements ApiCallback, ConfirmDialogFragment.OnButtonClickListener,
        PopUpAdDialog.OnCrossMessageCloseListener {
    /**
     * The loading dialog is shown under this tag, and hideLoadingDialog finds it again by the same
     * tag.
     */
    public static final String LOADING_TAG = "tag_loadingDialogFragment";
    /**
     * onActivityResult handles this request code as the login's return, so a screen's own requests
     * need other codes.
     */
    public static final int REQUEST_LOGIN = 24601;

    public EzToolbar toolbar;
    public Gson gson = new Gson();
    public LoadingDialogFragment loadingDialog;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by requireLogin and read by onLoginDone; a later requireLogin replaces it before the
     * earlier login returns.
     */
    public String loginTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // ---- toolbar ----

    public void initToolbar(String title) {
        initToolbarWithTitle(title, "");
    }

    /** Finds the screen's EzToolbar, or puts one above its content, and shows the titles. */
    public void initToolbarWithTitle(String title, String subTitle) {
        if (toolbar == null) {
            // A toolbar with the id ez_toolbar in the screen's own layout is used first.
            toolbar = findViewById(R.id.ez_toolbar);
        }
        if (toolbar == null) {
            // Otherwise one is inflated, and the content's first child is moved into a vertical
            // column below it, with height 0 and weight 1 so it fills the rest. Only the first
            // child is moved; any other children stay beside the column.
            ViewGroup content = findViewById(android.R.id.content);
            toolbar = (EzToolbar) LayoutInflater.from(this).inflate(R.layout.view_ez_toolbar, content, false);
            View screen = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            if (screen != null) {
                content.removeView(screen);
            }
            column.addView(toolbar);
            if (screen != null) {
                column.addView(screen, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A null title or subtitle is shown as empty text.
        toolbar.init(title != null ? title : "", subTitle != null ? subTitle : "");
    }

    /** "offNavigationIcon" hides the back icon and "onNavigationIcon" shows it. */
    public void switchToolbarMode(String mode) {
        // Does nothing before the toolbar exists or when it has no back icon; any other mode
        // string changes nothing.
        if (toolbar == null || toolbar.getEzBackIcon() == null) {
            return;
        }
        if ("offNavigationIcon".equals(mode)) {
            toolbar.getEzBackIcon().setVisibility(View.GONE);
        } else if ("onNavigationIcon".equals(mode)) {
            toolbar.getEzBackIcon().setVisibility(View.VISIBLE);
        }
    }

    /** Hook for screens that rebuild their toolbar and content. */
    /** The screens call this from onCreate, after their layout is set, to get their toolbar. */
    public void onReset() {
        // Builds the toolbar only once, so repeated calls never add a second one above the
        // content.
        if (toolbar == null) {
            initToolbarWithTitle("", "");
        }
    }

    // ---- loading dialog ----

    public void showLoadingDialog() {
        // Skipped when the screen is finishing or its fragment manager is destroyed, since the
        // dialog cannot be added then.
        if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // One LoadingDialogFragment is kept per screen and reused on every show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment();
        }
        // The fragment has its manager from the moment it is added, before the add runs; a second
        // show then would add it twice.
        if (loadingDialog.getFragmentManager() != null) {
            return;
        }
        loadingDialog.show(getSupportFragmentManager(), LOADING_TAG);
    }

    /** The loading dialog with arguments for its back key ("page", "parentStyle"). */
    public void showLoadingWithArgs(Bundle args) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment();
        }
        // While the dialog is added, new arguments are not applied and the earlier ones stay in
        // effect.
        if (!loadingDialog.isAdded()) {
            loadingDialog.setArguments(args);
        }
        showLoadingDialog();
    }

    public void hideLoadingDialog() {
        // Looked up by tag rather than through the field, so a dialog the fragment manager
        // restored after the screen was recreated is closed too; dismissAllowingStateLoss still
        // works after the state is saved.
        Fragment shown = getSupportFragmentManager().findFragmentByTag(LOADING_TAG);
        if (shown instanceof LoadingDialogFragment) {
            ((LoadingDialogFragment) shown).dismissAllowingStateLoss();
        }
    }

    /** Closes the loading dialog now, unless the screen is already going away. */
    public void dismissLoadingSafely() {
        if (!isFinishing() && !getSupportFragmentManager().isDestroyed()) {
            hideLoadingDialog();
        }
    }

    /** Closes every dialog the screen shows (loading, alerts, pop-ups). */
    public void dismissPopups() {
        // Covers the DialogFragments added to this screen's own fragment manager; dialogs added by
        // child fragments are not in this list.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /** Closes the loading dialog a moment later, so that a dialog shown right after stays on top. */
    public void dismissLoadingDelayed() {
        // 300 ms, so that a dialog shown right after the response is already on screen when the
        // loading dialog leaves.
        handler.postDelayed(this::hideLoadingDialog, 300);
    }

    // ---- dialogs ----

    public void showDialog(String title, String message, String tag, String okText, String cancelText) {
        // Always cancellable by back or an outside touch.
        showDialogWithCancel(title, message, tag, okText, cancelText, true);
    }

    /** A confirm dialog; its buttons answer onDialogResult(yes, tag). cancelText "cancelHide" hides cancel. */
    public void showDialogWithCancel(String title, String message, String tag, String okText, String cancelText, boolean canCancelDialog) {
        // Showing a fragment after the state is saved would throw, so in that case the dialog is
        // dropped and no onDialogResult comes for it.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", message);
        // The tag is passed both as the "type" argument and as the fragment tag; the message
        // travels under "context".
        args.putString("type", tag);
        args.putString("okString", okText);
        args.putString("cancelString", cancelText);
        args.putBoolean("canCancelDialog", canCancelDialog);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), tag);
        // onResult reports false again once the dialog answers.
        onDialogVisibilityChanged(true);
    }

    /** An alert with one button. */
    public void showAlert2(String title, String message, String buttonText) {
        // Every alert shares the tag "alert", cannot be cancelled, and hides its cancel button.
        showDialogWithCancel(title, message, "alert", buttonText, "cancelHide", false);
    }

    public void showAlertDialog(String title, String message, String buttonText) {
        showAlert2(title, message, buttonText);
    }

    public void showAlertDialog(String title, String message, String tag, String okText, String cancelText, boolean canCancelDialog, String eventTag) {
        showDialogWithCancel(title, message, tag, okText, cancelText, canCancelDialog);
    }

    public void showMessage(String title, String message) {
        showAlert2(title, message, null);
    }

    public void showMessage(String message) {
        showAlert2(null, message, null);
    }

    @Override
    public void onResult(boolean isSuccess, String type) {
        // The order is fixed: the visibility hook first, then the result, and for a no answer also
        // onDialogCancel with the same tag.
        onDialogVisibilityChanged(false);
        onDialogResult(isSuccess, type);
        if (!isSuccess) {
            onDialogCancel(type);
        }
    }

    /** The dialog with this tag was answered with its cancel button. */
    public void onDialogCancel(String tag) {
    }

    /** The answer of a dialog shown with showDialog, showDialogWithCancel or showAlert2. */
    public void onDialogResult(boolean yes, String tag) {
        // UrlTool.openUrl asks before it leaves the app for a link: "openUrlToWeb" + separator + url.
        String leave = "openUrlToWeb" + app.util2.DeviceUtil.RECORD_SEPARATOR;
        // The URL is everything after the prefix, so a tag of "openUrlToWeb", the separator and
        // then u opens u in a viewer outside the app.
        if (yes && tag != null && tag.startsWith(leave)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tag.substring(leave.length()))));
        }
        // ResultMessageHandler's session-expired alert ("loginError" + button type + separator + url): its button leads to the login.
        if (yes && tag != null && tag.startsWith("loginError")) {
            // Any tag starting with "loginError" leads to the login when answered yes, whatever
            // follows the prefix.
            requireLogin("loginError");
        }
    }

    public void onDialogVisibilityChanged(boolean visible) {
    }

    // PopUpAdDialog.OnCrossMessageCloseListener: the pop-up's buttons answer with its type and the key
    // of the button ("ok", "cancel", "imageClose").
    @Override
    public void onResult(String type, String key) {
    }

    @Override
    public void onPopUpClosed(String type) {
    }

    @Override
    public void requestLogin(String keyText) {
        // The pop-up's key text becomes the login tag, so onLoginDone picks the hook by that text.
        requireLogin(keyText);
    }

    // ---- API ----

    /** The answer of a request made with createCallback(this, tag); null when it failed. */
    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        // The base only closes the loading dialog, so a screen overriding this keeps that only by
        // calling super.
        dismissLoadingDelayed();
    }

    /** The member's session ended: the login state is cleared and the login is offered again. */
    public void onSessionExpired() {
        ApplicationController.getInstance().onLogout();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // There is no active network info while no network is up, which counts as not available
        // here.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Without a network an alert says so; the type names the page that could not load. */
    public void checkNetworkAndOpen(String type) {
        dismissLoadingDelayed();
        // An alert is shown either way: with no network it says so, and otherwise it shows a
        // network error title with an empty message.
        if (!isNetworkAvailable()) {
            showAlert2(getString(R.string.network_unavailable), getString(R.string.please_check_your_network), null);
        } else {
            showAlert2(getString(R.string.network_error), "", null);
        }
    }

    // ---- login ----

    /**
     * Opens the login unless a member is logged in; then the hook of the tag runs: onOrderLogin for
     * "loginForOrder", onCollectionLogin for "loginForCollection", onLoginSuccess for the others.
     */
    public void requireLogin(String tag) {
        // Stored before the member check, so that onLoginDone can read it on both paths.
        loginTag = tag;
        if (ApplicationController.getInstance().isMember()) {
            // An already logged-in member gets the hook at once, without the login screen opening.
            onLoginDone();
            return;
        }
        Intent intent = new Intent(this, MBRMarketingLoginActivity.class);
        // The login screen receives the tag as the "type" extra.
        intent.putExtra("type", tag);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void onLoginDone() {
        if ("loginForOrder".equals(loginTag)) {
            onOrderLogin();
        } else if ("loginForCollection".equals(loginTag)) {
            onCollectionLogin();
        } else {
            onLoginSuccess();
        }
    }

    public void onLoginSuccess() {
        ApplicationController.getInstance().onLoginSuccess();
    }

    /** The login asked for with requireLogin came back without a member. */
    public void onResultCancelled() {
    }

    /** A member is logged in for the order the screen asked for. */
    public void onOrderLogin() {
    }

    /** A member is logged in for the wish-list change the screen asked for. */
    public void onCollectionLogin() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // Both RESULT_OK and a stored member are needed; a RESULT_OK without a member entry
            // counts as cancelled.
            if (resultCode == RESULT_OK && ApplicationController.getInstance().isMember()) {
                onLoginDone();
            } else {
                onResultCancelled();
            }
        }
    }

    // ---- navigation ----

    public void openHome() {
        openHomeTab(null);
    }

    /** Back to the home screen, on the tab named ("btnOrder", "btnMember"), or the home tab. */
    public void openHomeTab(String tabType) {
        Intent intent = new Intent(this, EzHomeBottomNavigationActivity.class);
        // Clearing the task leaves home as the only activity, and finish closes this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (tabType != null) {
            // Without a tab type no extra is sent, so home opens on its default tab.
            intent.putExtra("tabType", tabType);
        }
        startActivity(intent);
        finish();
    }

    // ---- permissions ----

    public void showPermissionToast(String type) {
        Toast.makeText(this, getString(R.string.permission_denied_message), Toast.LENGTH_SHORT).show();
    }

    public void showPermissionDialog(String type) {
        // The type becomes the dialog tag, so pressing the settings button arrives as
        // onDialogResult(true, type).
        showDialog(getString(R.string.permission_title), getString(R.string.permission_denied_message), type, getString(R.string.permission_setting), null);
    }

    // ---- start ----

    /** Attribution data (campaign and meta tags) past its time limit is dropped at start. */
    public void clearAdIdData() {
        RestApiClient client = RestApiClient.getInstance();
        client.getUnionParams();
        client.getMetaParams();
    }

    /** An emulator start is reported to the trackers with the device it claims to be. */
    public void reportDeviceInfo() {
        // Manufacturer, model and fingerprint are joined with spaces into one label.
        TrackerEvent.eventTracker(this, "裝置", "模擬器", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.FINGERPRINT);
    }

    // ---- helpers ----

    /** A number shown with thousands separators; anything else as its text. */
    public String formatObject(Object value) {
        if (value == null) {
            return null;
        }
        try {
            // The value is parsed through its text as a double, then grouped with no decimals:
            // "1234567" gives "1,234,567" and "1234.56" rounds to "1,235". Text that is not a
            // number is returned as it is, and null gives null.
            return new DecimalFormat("#,###").format(Double.parseDouble(value.toString()));
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }

    /** A member's own data is on screen while logged in: the window then allows no screenshots. */
    public void applyScreenshotPolicy() {
        if (ApplicationController.getInstance().isMember()) {
            // FLAG_SECURE blocks screenshots and the preview in recent apps. It follows the login
            // state only when this method is called again after that state changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public int getStatusBarHeight() {
        // The platform dimension is looked up by name; when it is not found, the height is 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The content then starts at the top of the screen, beneath a transparent status bar;
        // getStatusBarHeight gives the height to offset it by.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
