package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the title bar: its title, its clear button and a subtitle.
 */
public abstract class TitleBarBinding extends ViewDataBinding {
    @NonNull
    public final TextView clearButton;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleText;

    public TitleBarBinding(Object bindingComponent, View root, int localFieldCount, TextView valueView, TextView subtitleView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.clearButton = valueView;
        this.subtitleView = subtitleView;
        this.titleText = titleView;
    }
}
