package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.viewmodel.CardItemModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.valnelor.R;

/**
 * Binds a CardItemModel item's title, subtitle and detail texts; the icon, the shadow and the item
 * list are not bound.
 */
public class CardItemBindingImpl extends CardItemBinding7 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.icon_13a7, 4);
        sparseIntArray.put(R.id.shadowTop, 5);
        // Slots 4 to 6 are the icon, the shadow and the items view, which have IDs but no
        // expressions.
        sparseIntArray.put(R.id.itemsView, 6);
    }

    public CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedLayouts, sViewsWithIds));
    }

    public void setItem(@Nullable CardItemModel item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 8 is the variable ID of item and must match the check in setVariable.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CardItemModel item = this.item;
        String itemTitle = null;
        String itemSubtitle;
        String itemDetail;
        // A null item or no dirty bit leaves all three texts null, so a null item blanks the card.
        if ((dirtyFlags & 3) != 0 && item != null) {
            itemDetail = item.getText();
            itemSubtitle = item.getSubTitleText();
            itemTitle = item.getTitleText();
        } else {
            itemSubtitle = null;
            itemDetail = null;
        }
        // Mask 3 is bit 1 (item set) or bit 2 (invalidateAll).
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.title, itemTitle);
            TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
            TextViewBindingAdapter.setText(this.detail, itemDetail);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit, separate from bit 1, which marks an item change.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (8 == variableId) {
            setItem((CardItemModel) variable);
            return true;
        }
        return false;
    }

    public CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass signature: title is slot 2, detail slot 1 and
        // subtitle slot 3.
        super(bindingComponent, root, 0, (CardView) bindings[0], (TextView) bindings[2], (View) bindings[5], (ImageView) bindings[4], (TextView) bindings[3], (LinearLayout) bindings[6], (TextView) bindings[1]);
        // All bits are set until invalidateAll narrows them to 2.
        this.dirtyFlags = -1L;
        this.card.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.detail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
