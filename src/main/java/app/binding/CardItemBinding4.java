package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ad.viewmodel.CardViewModel;
import com.valnelor.R;

/**
 * Base for the card item layout binding; exposes the card, icon, content and label views plus the
 * card view model.
 */
public abstract class CardItemBinding4 extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView labelView;
    /**
     * Bound as the viewModel variable; subclasses write it and request the rebind.
     */
    @Bindable
    public CardViewModel mViewModel;

    public CardItemBinding4(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cardView, ImageView iconView, LinearLayout contentLayout,
            TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.labelView = labelView;
    }

    @NonNull
    public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the global default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object bindingComponent) {
        // The numeric id is the generated layout resource; attachToRoot true adds the inflated
        // view to root.
        return (CardItemBinding4)ViewDataBinding.inflateInternal(inflater, R.layout.card_item4, root, attachToRoot, bindingComponent);
    }
}
