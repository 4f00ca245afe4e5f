/*
 * Decides whether a product line's update notice still needs showing, shows it as a popup, and
 * records the answer. The per-line flag lives in the LINE_UPDATES preferences, keyed by the line
 * type. needNoticeLineUpdate reads the flag, showLineUpdatePopup checks it before showing, and
 * saveSharePrefData sets it. Once an answer is saved, the popup is not shown again for that line.
 * The fixed tag from getFragmentTag lets the host tell this dialog's answer apart from those of
 * other dialogs.
 */
package com.valnelor.tool.others;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.valnelor.product.model.LineUpdate;
import com.valnelor.tool.event.TrackerEvent;

import app.dialog2.PopUpAdDialog;

/**
 * The "update the app for this product line" notice of a product page. The popup is a
 * {@link PopUpAdDialog} of type {@link #getFragmentTag()}, whose answer reaches the host activity
 * (its OnCrossMessageCloseListener) with that tag; the host then hands the answer back through
 * {@link #saveSharePrefData} and {@link #setBtnLogEvent}.
 */
public class LineUpdateTool {

    private static final String FRAGMENT_TAG = "lineUpdate";

    private final FragmentActivity activity;
    private final LineUpdate lineUpdate;

    public LineUpdateTool(FragmentActivity activity, LineUpdate lineUpdate) {
        this.activity = activity;
        this.lineUpdate = lineUpdate;
    }

    public LineUpdate getLineUpdate() {
        return lineUpdate;
    }

    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    private SharedPrefUtils.SharedPref prefs() {
        return SharedPrefUtils.getSharedPref(SharedPrefUtils.LINE_UPDATES);
    }

    /** True until the notice of this product line has been answered once. */
    public boolean needNoticeLineUpdate() {
        return !prefs().getBoolean(lineUpdate.getLineType(), false);
    }

    /** Shows the notice: the popup's title and message, update now, or the cancel action. */
    public void showLineUpdatePopup() {
        // A finishing activity can't take a new fragment transaction, so the popup is skipped
        // then, as it is when the line was already answered.
        if (activity == null || activity.isFinishing() || !needNoticeLineUpdate()) {
            return;
        }
        LineUpdate.Popup popup = lineUpdate.getPopup();
        // The cancel label is one of two fixed texts. The first is chosen only when the cancel
        // action is exactly "back"; any other value, null included, gives the second.
        String cancel = "back".equals(popup.getCancelAction()) ? "返回" : "稍後再說";
        PopUpAdDialog dialog = new PopUpAdDialog();
        dialog.setContent(popup.getTitle(), popup.getMessage(), "馬上更新", cancel);
        dialog.show(activity.getSupportFragmentManager(), FRAGMENT_TAG);
    }

    /**
     * Remembers that this line's notice was answered, and keeps its fast guide alert for the home
     * screen, which reads it from the same preferences.
     */
    public void saveSharePrefData(String result) {
        SharedPrefUtils.SharedPref prefs = prefs();
        // The flag is keyed by line type, so each type is tracked separately, and answering the
        // same line again just rewrites true.
        prefs.set(lineUpdate.getLineType(), true);
        if (lineUpdate.getFastGuideAlert() != null) {
            // This goes under one fixed key shared by all lines, so the last answered line's alert
            // replaces any earlier one. A line without an alert leaves the earlier value in place.
            prefs.set("fastGuideAlert", new Gson().toJson(lineUpdate.getFastGuideAlert()));
        }
    }

    /** Tracks which button of the notice was pressed. */
    public void setBtnLogEvent(String result) {
        // The label joins the line type, "_popup_" and the result; for example, type A with result
        // ok gives "A_popup_ok".
        TrackerEvent.trackCustomEvent(activity, "behavior", "update",
                lineUpdate.getLineType() + "_popup_" + result);
    }
}
