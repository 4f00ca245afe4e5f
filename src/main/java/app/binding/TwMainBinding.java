/*
 * Holds the views of the travel home's top block as public final fields, set once by the
 * constructor, for a caller to read and wire. It declares no bound variable, so nothing here sets
 * texts or listeners. Both inflate overloads go through ViewDataBinding.inflateInternal with the
 * tw_main layout, which returns the binding registered for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the Taiwan travel home's top block: the departure and destination pickers, and the
 * entries to the festival, Formosa, cruise-train and HSR packages. DetailLayoutBinding binds it.
 */
public abstract class TwMainBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView departureView;
    @NonNull
    public final TextView destinationView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final LinearLayout festivalLayout;
    @NonNull
    public final LinearLayout formosaLayout;
    @NonNull
    public final LinearLayout hsrvLayout;
    @NonNull
    public final LinearLayout cruiseLayout;
    @NonNull
    public final ImageView departureIcon;
    @NonNull
    public final ImageView destinationIcon;
    @NonNull
    public final ImageView swapIcon;

    /**
     * The twelve views come in a fixed order. The subclass must pass them in exactly this order,
     * because several share a type and a swap would still compile.
     */
    protected TwMainBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout rootLayout, TextView departureView, TextView destinationView, TextView dateView,
            LinearLayout searchLayout, LinearLayout festivalLayout, LinearLayout formosaLayout,
            LinearLayout hsrvLayout, LinearLayout cruiseLayout, ImageView departureIcon,
            ImageView destinationIcon, ImageView swapIcon) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.departureView = departureView;
        this.destinationView = destinationView;
        this.dateView = dateView;
        this.searchLayout = searchLayout;
        this.festivalLayout = festivalLayout;
        this.formosaLayout = formosaLayout;
        this.hsrvLayout = hsrvLayout;
        this.cruiseLayout = cruiseLayout;
        this.departureIcon = departureIcon;
        this.destinationIcon = destinationIcon;
        this.swapIcon = swapIcon;
    }

    @NonNull
    public static TwMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, or none if it is unset.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TwMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the caller adds the root itself. The root's layout_ attributes
        // are dropped because there is no parent to build its LayoutParams.
        return ViewDataBinding.inflateInternal(inflater, R.layout.tw_main, null, false, component);
    }
}
