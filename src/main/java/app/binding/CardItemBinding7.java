package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.viewmodel.CardItemModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valnelor.R;

/**
 * The card, icon, title, subtitle and detail are stored; shadowTop and itemsView are accepted but
 * not kept as fields.
 */
public abstract class CardItemBinding7 extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView detail;
    @NonNull
    public final ImageView icon;
    @Bindable
    public CardItemModel item;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    public CardItemBinding7(Object _bindingComponent, View _root, int _localFieldCount, CardView card, TextView title, View shadowTop, ImageView icon, TextView subtitle, LinearLayout itemsView, TextView detail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    @NonNull
    public static CardItemBinding7 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardItemBinding7 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the layout resource producing a CardItemBinding7 subclass.
        return (CardItemBinding7) ViewDataBinding.inflateInternal(inflater, R.layout.card_item7, root, attachToRoot, component);
    }
}
