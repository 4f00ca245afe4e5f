package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.product.ticketHsr.viewModel.ProductViewModel;
import com.valnelor.tool.others.EzPlusMinusView;

/**
 * Base data binding for a plus/minus counter driven by a ProductViewModel.
 */
public abstract class TicketCounterBinding extends ViewDataBinding {

    public final EzPlusMinusView plusMinusView;

    public final View divider;

    public final LinearLayoutCompat counterLayout;

    public final TextView countText;

    public final LinearLayoutCompat addLayout;

    public final ImageView iconView;

    public final LinearLayoutCompat removeLayout;

    /**
     * Bindable so changes to viewModel can notify observers through the generated subclass.
     */
    @Bindable
    public ProductViewModel viewModel;

    public TicketCounterBinding(Object component, View root, int localFieldCount,
                                          EzPlusMinusView plusMinusView, View divider, LinearLayoutCompat counterLayout, TextView countText, CardView cardLayout, LinearLayoutCompat addLayout, ImageView iconView, LinearLayoutCompat removeLayout) {
        super(component, root, localFieldCount);
        this.plusMinusView = plusMinusView;
        this.divider = divider;
        this.counterLayout = counterLayout;
        this.countText = countText;
        this.addLayout = addLayout;
        this.iconView = iconView;
        this.removeLayout = removeLayout;
    }

    @Nullable
    public ProductViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The subclass assigns viewModel and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable ProductViewModel viewModel);


    @NonNull
    public static TicketCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TicketCounterBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        // ViewDataBinding picks the concrete subclass for this layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ticket_counter, root, attachToRoot,
                component);
    }
}
