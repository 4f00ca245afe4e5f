package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.member.pridaDex.viewModel.SeatMapViewModel;

/**
 * Abstract binding for a seat map cell; concrete subclasses implement setViewModel and bind the
 * views.
 */
public abstract class FlightSeatBinding extends ViewDataBinding
         {
    @NonNull
    public final LinearLayout seatLayout;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final ImageView imageView;

    @Bindable
    public SeatMapViewModel mViewModel;

    /**
     * The parameter order differs from the field declaration order; generated subclasses must pass
     * views in this parameter order.
     */
    public FlightSeatBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, LinearLayout seatLayout, ImageView badgeView, ConstraintLayout constraintRoot, TextView labelView, TextView priceView) {
        super(_bindingComponent,_root,_localFieldCount);
        this.imageView = imageView;
        this.seatLayout = seatLayout;
        this.badgeView = badgeView;
        this.constraintRoot = constraintRoot;
        this.labelView = labelView;
        this.priceView = priceView;
    }

    public abstract void setViewModel(@Nullable SeatMapViewModel viewModel);

    @Nullable
    public SeatMapViewModel getViewModel() {
        // Returns the last value assigned to mViewModel, or null before one is set.
        return mViewModel;
    }

    @NonNull
    public static FlightSeatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FlightSeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attach false, so the caller must add the root view itself;
        // the number is the layout resource id.
        return (FlightSeatBinding) ViewDataBinding.inflateInternal(inflater,R.layout.flight_seat,null,false,component);
    }
}
