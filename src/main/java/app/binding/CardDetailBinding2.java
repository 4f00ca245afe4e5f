package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ad.viewmodel.DetailViewModel;

/**
 * Data binding for a card row that fills texts and section visibility from a DetailViewModel. Flag
 * 0x1 marks a changed model and flag 0x2 marks a full invalidation.
 */
public class CardDetailBinding2 extends ItemRowBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // ID-only views are placed at indexes 10 and 11, past the tagged views at 0 to 9, which
        // gives an array size of 12.
        sViewsWithIds.put(R.id.card_view, 10);
        sViewsWithIds.put(R.id.icon_view, 11);
    }
    // views
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;

    public long mDirtyFlags = -1L;

    public CardDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public CardDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the indexed views in the order its constructor declares them, not
        // by index. For example, index 10 is the CardView and index 0 is the root LinearLayout.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Tagged views have their tags cleared after mapping so that their tags are not read again
        // as binding markers.
        this.containerStart.setTag(null);
        this.containerEnd.setTag(null);
        this.containerExtra.setTag(null);
        this.containerInfo.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit and schedules the first pass, so the views are filled even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable DetailViewModel ViewModel) {
        // The model is stored before the dirty bit is set, so a pass that sees 0x1 also reads this
        // model.
        this.item = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 4 matches the variable ID that setVariable accepts, so observers of this binding see the
        // same property change.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change that arrives during the
            // pass marks the binding dirty again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabel = null;
        java.lang.String viewModelValue = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelSubtitle = null;
        boolean viewModelStartVisible = false;
        boolean viewModelEndVisible = false;
        boolean viewModelInfoVisible = false;
        boolean viewModelSubtitleVisible = false;
        int viewModelStartVisibleViewVISIBLEViewGONE = 0;
        int viewModelEndVisibleViewVISIBLEViewGONE = 0;
        int viewModelInfoVisibleViewVISIBLEViewGONE = 0;
        int viewModelSubtitleVisibleViewVISIBLEViewGONE = 0;
        DetailViewModel viewModel = this.item;

        // 0x3 covers both the model bit and the invalidate bit, so either one recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the strings stay null, which clears the texts, and the flags
                // stay false, which sets each section to GONE.
                if (viewModel != null) {
                    viewModelStartVisible = viewModel.getHeaderVisible();
                    viewModelEndVisible = viewModel.getPriceShown();
                    viewModelInfoVisible = viewModel.getRowVisible();
                    viewModelSubtitleVisible = viewModel.getTextShown();
                    viewModelValue = viewModel.getPriceText();
                    viewModelTitle = viewModel.getTitleText();
                    viewModelSubtitle = viewModel.getSubTitleText();
                    viewModelLabel = viewModel.getTextValue();
                }


                // a missing view model hides every section
                viewModelStartVisibleViewVISIBLEViewGONE = ((viewModelStartVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelEndVisibleViewVISIBLEViewGONE = ((viewModelEndVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelInfoVisibleViewVISIBLEViewGONE = ((viewModelInfoVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelSubtitleVisibleViewVISIBLEViewGONE = ((viewModelSubtitleVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelValue);
            // The title is set on two views, here and on titleView below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelTitle);
            this.containerStart.setVisibility(viewModelStartVisibleViewVISIBLEViewGONE);
            this.containerEnd.setVisibility(viewModelEndVisibleViewVISIBLEViewGONE);
            this.containerInfo.setVisibility(viewModelInfoVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            this.subtitleView.setVisibility(viewModelSubtitleVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, viewModelValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
