package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.product.ticketHsr.viewModel.TicketHsrTicketViewModel;
import com.valnelor.tool.others.EzPlusMinusView;

/**
 * Abstract binding for a row with a plus/minus control, bound to a TicketHsrTicketViewModel.
 */
public abstract class PlusMinusBinding extends ViewDataBinding {

    @NonNull
    public final TextView countText;

    @NonNull
    public final EzPlusMinusView plusMinusView;

    @NonNull
    public final TextView priceText;
    @Bindable
    public TicketHsrTicketViewModel mViewModel;

    public PlusMinusBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EzPlusMinusView plusMinusView, TextView countText, TextView labelText, TextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.plusMinusView = plusMinusView;
        this.countText = countText;
        this.priceText = priceText;
    }

    @Nullable
    public TicketHsrTicketViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable TicketHsrTicketViewModel viewModel);

    @NonNull
    public static PlusMinusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlusMinusBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null parent and without attaching, so layout params from a parent are
        // not applied.
        return (PlusMinusBinding)ViewDataBinding.inflateInternal(inflater, R.layout.plus_minus, null, false, component);
    }
}
