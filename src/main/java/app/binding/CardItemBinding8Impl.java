/*
 * Turns an inflated card layout into typed views and keeps its two texts in step with the item.
 * The first constructor collects the views into slots, and the second hands them to the
 * superclass, clears their tags and marks everything dirty. setItem or setVariable stores the
 * item, sets a dirty bit and asks for a rebind. executeBindings later takes and clears the bits
 * under the instance lock and writes the texts.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.viewmodel.AdLayoutViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;

/**
 * Binds an AdLayoutViewModel item's title and subtitle to the card; the image is loaded by the
 * adapter, not bound.
 */
public class CardItemBinding8Impl extends CardItemBinding8 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the item was replaced and bit 2 means a full invalidation; it is read and
     * written only under the instance lock.
     */
    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image has an id but no binding tag, so mapBindings finds it by id and puts it in
        // slot 3.
        sViewsWithIds.put(R.id.card_item8_image, 3);
    }

    public CardItemBinding8Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: card, title, subtitle and image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }

    public CardItemBinding8Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[0], (TextView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]);
        this.dirtyFlags = -1L;
        // Clearing the tags that mapBindings used to find the views leaves the tags free for other
        // use.
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(@Nullable AdLayoutViewModel item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 7 is the variable id the section adapter sets the item with.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (7 == variableId) {
            setItem((AdLayoutViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AdLayoutViewModel item = this.item;
        String title = null;
        String subTitle = null;
        // Mask 3 covers both bits. For example, flags 1 after setItem give 1 & 3 = 1, so the texts
        // are rewritten. A null item leaves both texts null, which clears them.
        if ((dirtyFlags & 3) != 0 && item != null) {
            title = item.getTitle();
            subTitle = item.getSubTitle();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the item do not rebind; only setItem
        // does.
        return false;
    }
}
