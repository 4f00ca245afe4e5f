package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.order.viewmodel.ThsrcInfoViewModel;

/**
 * Abstract binding for the detail layout; labels and containers are taken by the constructor but
 * only the eight value views are stored.
 */
public abstract class DetailBinding extends ViewDataBinding {

    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView roomView;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView noteView;
    @Bindable
    public ThsrcInfoViewModel viewModel;

    /**
     * Argument order differs from field order: the name comes before the date and time.
     */
    public DetailBinding(Object bindingComponent,
                         View root,
                         int localFieldCount,
                         TextView nameView,
                         TextView dateView,
                         TextView timeView,
                         TextView roomView,
                         TextView priceView,
                         TextView priceLabel,
                         TextView countView,
                         TextView countLabel,
                         TextView statusView,
                         TextView noteView,
                         CardView priceContainer,
                         CardView countContainer) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.dateView = dateView;
        this.timeView = timeView;
        this.roomView = roomView;
        this.priceView = priceView;
        this.countView = countView;
        this.statusView = statusView;
        this.noteView = noteView;
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the internal detail layout; the cast matches the generated subclass for that
        // layout.
        return (DetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.detail_internal, root, attachToRoot, bindingComponent);
    }
}
