/*
 * Declares the views of an order row and the model slot that a subclass fills and binds. The
 * constructor takes the eleven views in a fixed order and stores them in public final fields that
 * the list uses directly. inflate goes through ViewDataBinding.inflateInternal with the row
 * layout, which returns the binding type registered for it. setViewModel is left to the subclass,
 * which also triggers the rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.order.viewmodel.OrderResultItemViewModel;

/**
 * Binding of one order in the order list: its number, tags, product, two subtitles, state and
 * unread message count, and the pay, message and detail buttons the list wires up.
 */
public abstract class OrderResultItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView orderNoText;
    @NonNull
    public final TextView tagsText;
    @NonNull
    public final TextView prodDescText;
    @NonNull
    public final TextView subTitleOneText;
    @NonNull
    public final TextView subTitleTwoText;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final TextView unreadCountText;
    @NonNull
    public final Button payButton;
    @NonNull
    public final Button messageButton;
    @NonNull
    public final Button detailButton;

    /**
     * The subclass reads this in executeBindings and writes it in setViewModel.
     */
    @Bindable
    protected OrderResultItemViewModel mViewModel;

    /**
     * localFieldCount is the number of observable fields the binding tracks; the subclass passes
     * 0.
     */
    protected OrderResultItemBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, TextView orderNoText, TextView tagsText, TextView prodDescText,
            TextView subTitleOneText, TextView subTitleTwoText, TextView stateText, TextView unreadCountText,
            Button payButton, Button messageButton, Button detailButton) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.orderNoText = orderNoText;
        this.tagsText = tagsText;
        this.prodDescText = prodDescText;
        this.subTitleOneText = subTitleOneText;
        this.subTitleTwoText = subTitleTwoText;
        this.stateText = stateText;
        this.unreadCountText = unreadCountText;
        this.payButton = payButton;
        this.messageButton = messageButton;
        this.detailButton = detailButton;
    }

    /**
     * The subclass stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable OrderResultItemViewModel viewModel);

    @Nullable
    public OrderResultItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static OrderResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the component registered with DataBindingUtil.setDefaultComponent, or none if it is
        // unset.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OrderResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the row is added to root, which becomes its parent. A list row
        // is inflated with false and attached by the list.
        return ViewDataBinding.inflateInternal(inflater, R.layout.order_result_item, root, attachToRoot, component);
    }
}
