/*
 * Sizes the dialog's window in onResume from the display metrics and four public flags, any one of
 * which selects the fixed height. show adds the fragment in its own transaction.
 */
package app.dialog2;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's dialogs. Each time it comes to the front the dialog is sized: most of the
 * screen's width, and its content's height, or a fixed part of the screen's height when the
 * content may be long. Subclasses ask for the fixed height before super.onResume, under the
 * name that fits them: a long list (limitHeight, scrollable), long text (isContentOverflow) or
 * a web page (resumed). Dialogs are shown with state loss allowed.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Share of the screen's width the dialog takes. */
    private static final float WIDTH_RATIO = 0.9f;
    /** Share of the screen's height a dialog of fixed height takes. */
    private static final float HEIGHT_RATIO = 0.7f;

    public boolean limitHeight;
    public boolean scrollable;
    public boolean isContentOverflow;
    public boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // With no dialog or no window (for example, when the fragment shows no dialog), the size
        // is left as it is.
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Casts truncate. For example, a 1080 x 2400 screen gives width 972 and, with a flag set,
        // height 1680.
        int width = (int) (metrics.widthPixels * WIDTH_RATIO);
        boolean fixedHeight = limitHeight || scrollable || isContentOverflow || resumed;
        int height = fixedHeight ? (int) (metrics.heightPixels * HEIGHT_RATIO)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the host's state is saved; the added dialog
        // is then not restored if the host is recreated.
        ft.commitAllowingStateLoss();
    }
}
