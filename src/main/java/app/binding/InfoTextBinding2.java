package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ad.viewmodel.CompactAdViewModel;
import com.valnelor.R;

/**
 * Base data binding for four text views driven by a CompactAdViewModel item.
 */
public abstract class InfoTextBinding2 extends ViewDataBinding {

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView priceView;

    public final TextView descriptionView;

    /**
     * Bindable so setting item can notify observers and trigger a rebind in the subclass.
     */
    @Bindable
    public CompactAdViewModel item;

    public InfoTextBinding2(Object component, View root, int localFieldCount,
                                      TextView titleView, TextView subtitleView, TextView priceView, TextView descriptionView
    ) {
        super(component, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.descriptionView = descriptionView;
    }

    @NonNull
    public static InfoTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InfoTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot, @Nullable Object component) {
        // The layout id passed here decides which concrete binding subclass is created.
        return ViewDataBinding.inflateInternal(inflater, R.layout.info_text2, root, attachToRoot,
                component);
    }
}
