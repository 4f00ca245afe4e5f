package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The contentDescription view is accepted but not stored; only the container is kept.
 */
public abstract class ContainerBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    public ContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView contentDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
