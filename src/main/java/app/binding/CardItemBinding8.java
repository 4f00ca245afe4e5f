package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ad.viewmodel.AdLayoutViewModel;
import com.valnelor.R;

/**
 * Abstract binding for a card with a title, subtitle and image. A concrete subclass performs the
 * bindings.
 */
public abstract class CardItemBinding8 extends ViewDataBinding {

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView subtitleView;

    @Bindable
    public AdLayoutViewModel item;

    public CardItemBinding8(Object bindingComponent, View root, int localFieldCount, CardView cardView, TextView titleView, ImageView imageView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static CardItemBinding8 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardItemBinding8 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes this layout id inflates to a CardItemBinding8. Any other binding type
        // throws ClassCastException.
        return (CardItemBinding8) ViewDataBinding.inflateInternal(inflater, R.layout.card_item8, root, attachToRoot, component);
    }
}
