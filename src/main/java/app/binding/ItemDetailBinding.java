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

import com.valnelor.R;
import redenvelope.prize.GiftItemViewModel;

/**
 * The label, summary, time, price and photo are stored; the CardView and the LinearLayout detail
 * arguments are dropped.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {
    @Bindable
    public GiftItemViewModel item;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView price;
    @NonNull
    public final ImageView giftPicture;
    @NonNull
    public final TextView summary;
    @NonNull
    public final TextView time;

    public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label, CardView root, LinearLayout detail, TextView summary, TextView time, TextView price, ImageView photo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.summary = summary;
        this.time = time;
        this.price = price;
        this.giftPicture = photo;
    }

    /**
     * Implementations must store the item and schedule a rebind.
     */
    @Nullable
    public GiftItemViewModel getItem() {
        return item;
    }

    public abstract void setItem(@Nullable GiftItemViewModel giftItemViewModel);

    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on this layout resource producing an ItemDetailBinding subclass.
        return (ItemDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_detail, root, attachToRoot, component);
    }
}
