package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Keeps the app-only container and its label, handed in by the generated implementation.
 */
public abstract class ContainerTitleBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout appOnlyContainer;
    @NonNull
    public final TextView appOnlyLabel;

    public ContainerTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appOnlyContainer = container;
        this.appOnlyLabel = title;
    }
}
