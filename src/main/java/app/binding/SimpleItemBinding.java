package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valnelor.R;

/**
 * Keeps only the count view and divider; the other views passed in are accepted but not stored.
 */
public abstract class SimpleItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView countView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleView;

    public SimpleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , TextView countView
        , ImageView plusView
        , ImageView shareView
        , View divider
        , TextView notificationView
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
        this.divider = divider;
        this.titleView = titleView;
    }

    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so layout params from a parent are not
        // applied.
        return (SimpleItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.simple_item, null, false, bindingComponent);
    }
}
