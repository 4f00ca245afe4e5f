package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.member.viewmodel.ItemViewModel;

/**
 * Base binding for the summary item; one of the eight constructor views is not kept in a field.
 */
public abstract class SummaryBinding3 extends ViewDataBinding {

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView leadingIcon;

    @NonNull
    public final TextView details;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final View footer;

    @NonNull
    public final TextView tip;

    @Bindable
    public ItemViewModel mSummary;

    /**
     * Argument order must match the generated subclass; the parameter names do not match the field
     * names.
     */
    public SummaryBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , TextView aCommonViewCommonInfoItemKey
        , TextView aCommonViewCommonInfoItemTitle
        , ImageView aCommonViewCommonInfoItemIcon
        , TextView unviewCommonInfoItemValue
        , TextView subTitle
        , ImageView ivCaret
        , View charterPriceTextView
        , TextView tvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerText = aCommonViewCommonInfoItemKey;
        this.title = aCommonViewCommonInfoItemTitle;
        this.leadingIcon = aCommonViewCommonInfoItemIcon;
        // details holds the view passed as subTitle, and footer holds the view passed as
        // charterPriceTextView.
        this.details = subTitle;
        this.icon = ivCaret;
        this.footer = charterPriceTextView;
        this.tip = tvTip;
    }

    /**
     * Implemented by the concrete binding, which stores mSummary and requests a rebind.
     */
    @Nullable
    public ItemViewModel getSummary() {
        return mSummary;
    }

    public abstract void setSummary(@Nullable ItemViewModel summary);

}
