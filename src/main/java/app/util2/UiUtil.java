/*
 * Delegates keyboard and network checks to GetDeviceStatus and NetworkUtil under several alias
 * names, and adds two listener installers of its own. attachKeyboardDismissView(View) and addPopup
 * replace any touch or long-click listener the view already had, since a view keeps only one of
 * each.
 */
package app.util2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.GetDeviceStatus;

/**
 * Keyboard and network helpers of the screens: the work of {@link GetDeviceStatus} under the names
 * the newer screens call.
 */
public class UiUtil extends GetDeviceStatus {

    /** Hides the soft keyboard whenever the view (or a child that passes the touch on) is touched. */
    public void attachKeyboardDismiss(Activity activity, View view) {
        touchToHideKeyoard(activity, view);
    }

    public void attachKeyboardDismissView(Activity activity, View view) {
        touchToHideKeyoard(activity, view);
    }

    /** Same, for a view with no activity at hand: the keyboard is closed through the view's window. */
    public void attachKeyboardDismissView(final View view) {
        // Returning false leaves the touch to the view's own handling, such as scrolling, after
        // the keyboard hides.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // v is the view the listener was set on, so this check only matters when that view
                // is itself an EditText.
                if (!(v instanceof EditText)) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token stands in for an Activity, so any attached view can close
                    // the keyboard.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    public void hideKeyboard(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public void hideKeyboardFromFocus(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public void showKeyboard(Activity activity, EditText editText) {
        showSoftKeyboard(activity, editText);
    }

    /** True when the device is on WiFi or mobile data. */
    public boolean isNetworkConnected(Context context) {
        // Any state other than TYPE_NOT_CONNECTED counts as connected.
        return NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED;
    }

    public boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** True when connected; otherwise offers the network settings and returns false. */
    public boolean ensureNetworkEnabled(FragmentActivity activity) {
        return checkNetStatus(activity);
    }

    /** A long press on the anchor offers the label; choosing it copies the source's text. */
    public void addPopup(Context context, View anchor, TextView source, String label) {
        // Each long press builds a new PopupMenu holding the single label item.
        anchor.setOnLongClickListener(v -> {
            PopupMenu menu = new PopupMenu(context, anchor);
            menu.getMenu().add(label);
            menu.setOnMenuItemClickListener(item -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The source text is read when the item is chosen, so edits made after attaching
                // are copied.
                clipboard.setPrimaryClip(ClipData.newPlainText(label, source.getText()));
                return true;
            });
            menu.show();
            // Returning true consumes the long press, so no click or context menu follows.
            return true;
        });
    }
}
