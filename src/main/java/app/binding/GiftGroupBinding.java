package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import redenvelope.prize.PrizeDetailViewModel;

/**
 * Abstract binding for a gift group row with a title and subtitle. The subclass implements
 * setViewModel.
 */
public abstract class GiftGroupBinding extends ViewDataBinding {

    @Bindable
    public PrizeDetailViewModel item;

    @NonNull
    public final LinearLayout giftGroupRecycler;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    public GiftGroupBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.giftGroupRecycler = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static GiftGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GiftGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes this layout id inflates to a GiftGroupBinding. Any other binding type
        // throws ClassCastException.
        return (GiftGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.gift_group, root, attachToRoot, component);
    }

    @Nullable
    public PrizeDetailViewModel getViewModel() {
        return item;
    }

    public abstract void setViewModel(@Nullable PrizeDetailViewModel item);
}
