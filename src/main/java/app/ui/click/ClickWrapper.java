package app.ui.click;

import android.view.View;

/**
 * Binds a fixed item position to a click. The position is captured at construction and never
 * updated.
 */
public final class ClickWrapper implements View.OnClickListener {

    public final int position;

    public final ClickListener callback;

    public ClickWrapper(ClickListener callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    /**
     * Receives the stored position together with the clicked view.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
