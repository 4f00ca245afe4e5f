package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a ComposeView between two FrameLayouts, with fields assigned in constructor order.
 */
public abstract class ComposeFrameBinding2 extends ViewDataBinding {
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final FrameLayout leadingFrame;
    @NonNull
    public final FrameLayout trailingFrame;

    public ComposeFrameBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout leadingFrame, FrameLayout trailingFrame, ComposeView composeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingFrame = leadingFrame;
        this.trailingFrame = trailingFrame;
        this.composeView = composeView;
    }
}
