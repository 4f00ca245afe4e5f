package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the title bar; the value view argument is taken but not stored.
 */
public abstract class TitleBarBinding extends ViewDataBinding {
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    public TitleBarBinding(Object bindingComponent, View root, int localFieldCount, TextView valueView, TextView subtitleView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);

        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
