package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Base data binding for a scroll view with a title, subtitle and content area; it has no
 * variables.
 */
public abstract class ScrollContentBinding extends ViewDataBinding {

    public final TextView titleView;

    public final TextView subtitleView;

    public final LinearLayoutCompat contentLayout;

    public final ScrollView scrollView;

    /**
     * Subclasses pass views in this order: title, subtitle, content layout, scroll view.
     */
    public ScrollContentBinding(Object component, View root, int localFieldCount,
                                          TextView titleView, TextView subtitleView, LinearLayoutCompat contentLayout, ScrollView scrollView) {
        super(component, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
    }
}
