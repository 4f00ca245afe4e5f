package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ticket.model.ProjInfoViewModel;
import com.valnelor.R;

/**
 * Abstract binding for a header with a title, subtitle, icon and two panels, bound to a
 * ProjInfoViewModel.
 */
public abstract class HeaderBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;
    /**
     * Marked bindable so subclasses can notify changes to this field by id.
     */
    @Bindable
    public ProjInfoViewModel mViewModel;

    public HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, TextView subtitleText, ImageView icon, RelativeLayout container,
        LinearLayout leftPanel, LinearLayout rightPanel, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.icon = icon;
        this.container = container;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.divider = divider;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // Inflates the header layout by resource id; the cast holds only if that layout produces a
        // HeaderBinding.
        return (HeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.header, root, attachToRoot, component);
    }
}
