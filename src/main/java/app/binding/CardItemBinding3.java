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
 * Base binding for the card item layout; only the fields kept here are reachable by name, and the
 * other constructor views are dropped.
 */
public abstract class CardItemBinding3 extends ViewDataBinding {

    @NonNull
    public final View leftDivider;

    @NonNull
    public final View rightDivider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView code;

    @NonNull
    public final View badge;

    @Bindable
    public CardItemModel mData;

    /**
     * Argument order must match what the generated subclass passes; changing it would shift every
     * cast view into the wrong field.
     */
    public CardItemBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView
        , LinearLayout contentRoot
        , View leftDivider
        , View rightDivider
        , ImageView icon
        , TextView tvTitle
        , TextView tvSubTitle
        , TextView tvPrice
        , TextView tvCode
        , View viewBadge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.icon = icon;
        // The field names differ from the parameter names, so callers use title, subTitle, price
        // and code rather than the tv-prefixed ids.
        this.title = tvTitle;
        this.subTitle = tvSubTitle;
        this.price = tvPrice;
        this.code = tvCode;
        this.badge = viewBadge;
    }

    @NonNull
    public static CardItemBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardItemBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is a resource id; inflateInternal returns the concrete subclass bound to
        // that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.card_item3, root, attachToRoot, component);
    }
}
