/*
 * Fills a card from a FilterState. setItem, or setVariable with id 6, stores the item, marks bit 1
 * dirty and schedules a rebind. executeBindings later takes and clears the flags under the lock
 * and writes texts and visibility when bit 1 or bit 2 (invalidateAll) is set. The constructor maps
 * the layout's seven views into slots, clears their tags and invalidates, so the first pass always
 * runs. No observable fields are tracked, so changes inside a FilterState show only after the item
 * is set again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ad.viewmodel.FilterState;

/**
 * Binds a FilterState to a card. Price and subtitle drive both text and visibility.
 */
public class CardItemBinding6Impl extends CardItemBinding6 {

    @Nullable
    public static final IncludedLayouts _sIncludes = null;
    @Nullable
    public static final SparseIntArray _sViewsWithIds;

    static {
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.img_bg, 5);
        _sViewsWithIds.put(R.id.filter_icon, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bit 1 means the item changed and bit 2 means everything is invalid; together they form the
     * mask 3 that executeBindings tests.
     */
    public long dirtyFlags;

    public CardItemBinding6Impl(@Nullable DataBindingComponent component, @NonNull View view) {
        // 7 is the slot count, covering slots 0 to 6.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, _sIncludes, _sViewsWithIds));
    }

    public CardItemBinding6Impl(DataBindingComponent component, View v, Object[] view) {
        // Slot 0 is the card, 3 the inner LinearLayout, 5 img_bg and 6 filter_icon. The text views
        // come from slots 1, 2 and 4.
        super(component, v, 0, (CardView) view[0], (ImageView) view[6], (ConstraintLayout) view[5], (TextView) view[4], (TextView) view[2], (TextView) view[1]);
        // -1 marks every bit dirty until invalidateAll, which the constructor calls last, resets
        // the flags to 2.
        this.dirtyFlags = -1L;
        // Clears the tags used to find the views, and setRootTag then stores this binding on the
        // root view.
        this.card.setTag(null);
        // rootLayout here is slot 3, an inner LinearLayout, not the binding's root view.
        this.rootLayout = (LinearLayout) view[3];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.label.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    /**
     * Nothing observable is registered, so no field change ever triggers a rebind.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setItem(@Nullable FilterState item) {
        this.item = item;
        // The lock keeps this update from racing with executeBindings taking and clearing the
        // flags.
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // 6 must match the id checked in setVariable.
        notifyPropertyChanged(6);
        // requestRebind schedules executeBindings instead of running it, so several sets before
        // the next frame bind only once.
        super.requestRebind();
    }

    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Taking and clearing the flags in one step means a set that arrives during binding
            // marks fresh flags and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FilterState item = this.item;
        int itemHasPriceViewVISIBLEViewGONE = 0;
        String price = null;
        String subTitle = null;
        String title = null;
        int itemHasSubTitleViewVISIBLEViewINVISIBLE = 0;
        // With neither bit set nothing has changed since the last pass, and the views are left
        // alone.
        if ((dirtyFlags & 3L) != 0L) {
            boolean isHasPrice = false;
            boolean isHasSubTitle = false;
            if (item != null) {
                price = item.getPrice();
                isHasPrice = item.hasPrice();
                subTitle = item.getSubTitle();
                title = item.getTitle();
                isHasSubTitle = item.getHasSubTitle();
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (isHasPrice) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (isHasSubTitle) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // A null item has no price and no
            // subtitle, so the inner layout is GONE and the subtitle keeps its space but is
            // hidden.
            itemHasPriceViewVISIBLEViewGONE = isHasPrice ? View.VISIBLE : View.GONE;
            // An item with a price and no subtitle leaves the inner layout VISIBLE and the
            // subtitle INVISIBLE, still taking its height.
            itemHasSubTitleViewVISIBLEViewINVISIBLE = isHasSubTitle ? View.VISIBLE : View.INVISIBLE;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Without a price the whole inner layout is GONE, not just the price text.
            this.rootLayout.setVisibility(itemHasPriceViewVISIBLEViewGONE);
            // The title view shows the price and the label shows the item title. A null item sets
            // all three texts to null.
            TextViewBindingAdapter.setText(this.title, price);
            TextViewBindingAdapter.setText(this.subtitle, subTitle);
            this.subtitle.setVisibility(itemHasSubTitleViewVISIBLEViewINVISIBLE);
            TextViewBindingAdapter.setText(this.label, title);
        }

    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a setItem or invalidateAll until the next executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending flags with bit 2, which still passes the mask, so everything is
            // bound again.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted; any other id returns false and changes nothing.
        if (6 == variableId) {
            this.setItem((FilterState)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
