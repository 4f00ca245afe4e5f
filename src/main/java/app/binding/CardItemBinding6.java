package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ad.viewmodel.FilterState;

/**
 * Abstract binding for the card item with a bindable filter state; the layout argument is not
 * stored.
 */
public abstract class CardItemBinding6 extends ViewDataBinding {

    @NonNull
    public final CardView card;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @Bindable
    public FilterState item;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView label;

    public CardItemBinding6(Object bindingComponent, View root, int localFieldCount,
                            CardView card, ImageView icon, ConstraintLayout layout, TextView title,
                            TextView subtitle, TextView label) {
        super(bindingComponent, root, localFieldCount);

        this.card = card;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
    }

    @NonNull
    public static CardItemBinding6 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardItemBinding6 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                           boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the card item layout and returns its generated binding subclass.
        return ViewDataBinding.inflateInternal(inflater, R.layout.card_item, root, attachToRoot,
                bindingComponent);
    }

}
