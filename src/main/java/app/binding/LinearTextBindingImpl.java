package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;
import redenvelope.prize.PrizeDetailViewModel;

/**
 * Binds a PrizeDetailViewModel item to a title and a subtitle text, with subtitle visibility taken
 * from the item.
 */
public class LinearTextBindingImpl extends GiftGroupBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The ID'd view at slot 3 becomes the LinearLayout passed as the first view to the
        // superclass.
        sparseIntArray.put(R.id.rootLayout_0a31, 3);
    }

    public LinearTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable PrizeDetailViewModel item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 43 is the variable ID of item; setVariable matches on the same number.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int subtitleVisibility = 0;
        PrizeDetailViewModel item = this.item;
        String subtitleOrEmpty = null;
        String titleOrEmpty;
        // A null item, or no dirty bit in mask 3, leaves both texts null and subtitle visibility
        // at 0, which is VISIBLE.
        if ((dirtyFlags & 3) != 0 && item != null) {
            subtitleOrEmpty = item.getSubtitleOrEmpty();
            subtitleVisibility = item.getSubtitleVisibility();
            titleOrEmpty = item.getTitleOrEmpty();
        } else {
            titleOrEmpty = null;
        }
        // The writes share the mask 3 guard, so null values are only written when the item changed
        // or everything was invalidated.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleOrEmpty);
            this.subtitleView.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.titleView, titleOrEmpty);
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
            // Bit 2 forces a full rebind, separate from bit 1, which marks an item change.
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
        if (43 == variableId) {
            setViewModel((PrizeDetailViewModel) variable);
            return true;
        }
        return false;
    }

    public LinearTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // All bits are set at first; invalidateAll then narrows them to 2 before the first pass.
        this.dirtyFlags = -1L;
        // Slot 0 is the layout root, kept here because the superclass does not receive it.
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
