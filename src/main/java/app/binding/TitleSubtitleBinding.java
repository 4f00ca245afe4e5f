package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ad.viewmodel.TitleStateViewModel;

/**
 * Binds a TitleStateViewModel into the card, toggling title and subtitle visibility from its shown
 * flags.
 */
public class TitleSubtitleBinding extends CardItemBinding2 {

    @Nullable
    public static final IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image view only gets an id slot; it is not bound to any expression.
        sViewsWithIds.put(R.id.imageView, 3);
    }

    public long mDirtyFlags = -1;

    public TitleSubtitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public TitleSubtitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (CardView) bindings[0], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks everything dirty; 0x1 is the item bit set by setItem.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the item variable id; other ids return false.
        if (1 == variableId) {
            setItem((TitleStateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setItem(@Nullable TitleStateViewModel item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSecondaryTitle = null;
        boolean viewModelPrimaryShown = false;
        TitleStateViewModel item = mItem;
        int viewModelPrimaryShownVisibility = 0;
        String viewModelPrimaryTitle = null;
        int viewModelSecondaryShownVisibility = 0;
        boolean viewModelSecondaryShown = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves both shown flags false, so title and subtitle are hidden.
            if (item != null) {
                // read viewModel.secondaryTitle
                viewModelSecondaryTitle = item.getSecondaryTitle();
                // read viewModel.primaryShown
                viewModelPrimaryShown = item.getPrimaryShown();
                // read viewModel.secondaryShown
                viewModelSecondaryShown = item.getSecondaryShown();
                // read viewModel.primaryTitle
                viewModelPrimaryTitle = item.getPrimaryTitle();
            }
            // These inner checks repeat the outer mask and only set the branch bits 0x4 to 0x20,
            // which nothing reads afterwards.
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelPrimaryShown) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelSecondaryShown) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read viewModel.primaryShown ? View.VISIBLE : View.GONE
            viewModelPrimaryShownVisibility = viewModelPrimaryShown ? View.VISIBLE : View.GONE;
            // read viewModel.secondaryShown ? View.VISIBLE : View.GONE
            viewModelSecondaryShownVisibility = viewModelSecondaryShown ? View.VISIBLE : View.GONE;
        }

        // Texts and visibilities are written together, so a hidden view still gets its text
        // updated.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelPrimaryTitle);
            this.titleView.setVisibility(viewModelPrimaryShownVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSecondaryTitle);
            this.subtitleView.setVisibility(viewModelSecondaryShownVisibility);
        }
    }
}
