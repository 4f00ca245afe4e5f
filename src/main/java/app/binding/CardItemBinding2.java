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

import ad.viewmodel.TitleStateViewModel;
import com.valnelor.R;

/**
 * Abstract base binding for a card with image, title and subtitle; subclasses supply the binding
 * logic for mItem.
 */
public abstract class CardItemBinding2 extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Bindable item for the card; subclasses read it when binding and notify its property id when
     * it is set.
     */
    @Bindable
    public TitleStateViewModel mItem;

    public CardItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, ImageView imageView, TextView titleView, TextView subtitleView) {
        super(_bindingComponent,_root,_localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Uses the application-wide default component when none is given.
        return inflate(inflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach, @Nullable Object component) {
        // The number is the layout resource id the binding inflates, and the result must be a
        // CardItemBinding2 subclass.
        return (CardItemBinding2) ViewDataBinding.inflateInternal(inflater,R.layout.card_item2,root,attach,component);
    }
}
