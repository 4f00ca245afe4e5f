/*
 * Static helpers that cannot be instantiated. All three methods only clear the view's tag, so
 * which name is called makes no difference.
 */
package app.binding;

import android.view.View;

/**
 * Step of the bindings' constructors for a bound view that a layout variant may lack: once the
 * view is found, its "binding_N" tag has served and is cleared, as for the other bound views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void bind(View view) {
        view.setTag(null);
    }

    public static void bindView(View view) {
        bind(view);
    }

    public static void attach(View view) {
        bind(view);
    }
}
