package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.valnelor.product.vacation.common.model.VacationResultViewModel;

/**
 * Binds a VacationResultViewModel onto the result card views and also drives one included child
 * binding held in slot 14.
 */
public class VacationResultBinding extends VacationResultBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout mboundView0;
    @Nullable
    public final ContainerTitleBinding mboundView14;
    @NonNull
    public final TextView mboundView8;
    public long mDirtyFlags = -1L;

    static
    {
        // The layout maps 17 slots, 0 through 16. The include sits under the root in slot 0 and
        // its binding lands in slot 14, so this size must match the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"include_view_app_only_space"}, new int[]{14}, new int[]{2131427767});
        sViewsWithIds = new SparseIntArray();
        // Slots 15 and 16 hold views that have ids but no expressions. They are passed to the base
        // class as the card view and the outer linear layout.
        sViewsWithIds.put(2131233086, 15);
        sViewsWithIds.put(2131233085, 16);
    }

    public VacationResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view)
    {
        // The count of 17 must equal the size used for sIncludes, or mapBindings would index past
        // the array.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds));
    }


    public VacationResultBinding(DataBindingComponent bindingComponent, View view, Object[] mappedBindings)
    {
        // Each slot index must line up with the base constructor's parameter order. Swapping two
        // indices would hand the wrong view to a field or fail the cast with ClassCastException.
        super(bindingComponent, view, 0, (LinearLayout)mappedBindings[16], (CardView)mappedBindings[15], (TextView)mappedBindings[2], (TextView)mappedBindings[10],
                (ImageView)mappedBindings[1], (LinearLayout)mappedBindings[5], (TextView)mappedBindings[3], (TextView)mappedBindings[9], (LinearLayout)mappedBindings[7],
                (TextView)mappedBindings[12], (TextView)mappedBindings[6], (TextView)mappedBindings[4], (TextView)mappedBindings[13], (TextView)mappedBindings[11]);
        // Clearing the tags removes the layout tags mapBindings used to find these views, so later
        // tag lookups don't see them.
        this.markText.setTag(null);
        this.greyDescText.setTag(null);
        this.productImage.setTag(null);
        this.giftLayout.setTag(null);
        this.prodNameText.setTag(null);
        this.originalPriceText.setTag(null);
        this.originalPriceLayout.setTag(null);
        this.sumPriceText.setTag(null);
        this.remarkText.setTag(null);
        this.statusDescText.setTag(null);
        this.listPriceText.setTag(null);
        this.taxText.setTag(null);
        this.mboundView0 = (FrameLayout)mappedBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (ContainerTitleBinding)mappedBindings[14];
        // Registering the include lets it share this binding's lifecycle and rebind scheduling.
        this.setContainedBinding(this.mboundView14);
        this.mboundView8 = (TextView)mappedBindings[8];
        this.mboundView8.setTag(null);
        this.setRootTag(view);
        // Everything is marked dirty so the first pass writes model values, or nulls, over the
        // layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 0x2 means everything is invalid and bit 0x1 means the view model changed. The
            // flags are assigned, not OR-ed, because 0x2 alone already forces every binding.
            mDirtyFlags = 0x2L;
        }
        // The include keeps its own dirty flags, so it has to be invalidated on its own.
        mboundView14.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        // Pending work in the include counts as pending here, because executeBindings is what
        // drives it.
        if (mboundView14.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // Only variable id 56 is accepted. Any other id returns false, so the caller knows this
        // binding did not take it.
        if (56 == variableId)
        {
            setViewModel((VacationResultViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable VacationResultViewModel model)
    {
        this.viewModel = model;
        synchronized(this)
        {
            // OR-ing keeps a pending 0x2 from invalidateAll intact.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }


    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The include observes through the same owner as this binding.
        mboundView14.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // No observable fields are registered, so a field change never calls for a rebind.
        return false;
    }


    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // The flags are read and cleared under one lock. A change that arrives while binding
            // sets a fresh flag for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelStatusDesc = null;
        int viewModelTaxTextVisibility = 0;
        String viewModelSumPriceString = null;
        String viewModelProdNm = null;
        int viewModelListOriginalPriceLayoutVisibility = 0;
        q2.ImageData viewModelImageData = null;
        int viewModelListDayVisibility = 0;
        VacationResultViewModel viewModel = this.viewModel;
        int viewModelStatusDescVisibility = 0;
        String viewModelTaxPrefixText = null;
        String viewModelGreyDesc = null;
        int viewModelGiftLayoutVisibility = 0;
        String viewModelRemark = null;
        String viewModelOriginalPriceString = null;

        String viewModelListPriceText = null;
        String viewModelImgTag = null;
        int viewModelListPriceVisibility = 0;
        String viewModelMark = null;

        // Mask 0x3 covers both the model-changed bit and the all-invalid bit.
        if ((dirtyFlags & 0x3L) != 0)
        {
            // With a null model every value keeps its default: null text, and visibility 0, which
            // is View.VISIBLE.
            if (viewModel != null)
            {
                // read viewModel.statusDesc
                viewModelStatusDesc = viewModel.getStatusDesc();
                // read viewModel.taxTextVisibility
                viewModelTaxTextVisibility = viewModel.getTaxTextVisibility();
                // read viewModel.sumPriceString
                viewModelSumPriceString = viewModel.getSumPriceString();
                // read viewModel.prodNm
                viewModelProdNm = viewModel.getProdNm();
                // read viewModel.listOriginalPriceLayoutVisibility
                viewModelListOriginalPriceLayoutVisibility = viewModel.getListOriginalPriceLayoutVisibility();
                // read viewModel.imageData
                viewModelImageData = viewModel.getImageData();
                // read viewModel.listDayVisibility
                viewModelListDayVisibility = viewModel.getListDayVisibility();
                // read viewModel.taxPrefixText
                viewModelTaxPrefixText = viewModel.getTaxPrefixText();
                // read viewModel.greyDesc
                viewModelGreyDesc = viewModel.getGreyDesc();
                // read viewModel.remark
                viewModelRemark = viewModel.getRemark();
                // read viewModel.originalPriceString
                viewModelOriginalPriceString = viewModel.getOriginalPriceString();
                // read viewModel.listPriceText
                viewModelListPriceText = viewModel.getListPriceText();
                //read viewModel.statusDescVisibility
                viewModelStatusDescVisibility = viewModel.getStatusDescVisibility();
                //read viewModel.giftLayoutVisibility
                viewModelGiftLayoutVisibility = viewModel.getGiftLayoutVisibility();
                // read viewModel.imgTag
                viewModelImgTag = viewModel.getImgTag();
                // read viewModel.mark
                viewModelMark = viewModel.getMark();
                //read viewModel.listPriceVisibility
                viewModelListPriceVisibility = viewModel.getListPriceVisibility();
            }
        }
        if ((dirtyFlags & 0x3L) != 0)
        {
            TextViewBindingAdapter.setText(this.markText, viewModelMark);
            // The mark's visibility follows listDayVisibility rather than a mark-specific value.
            this.markText.setVisibility(viewModelListDayVisibility);

            TextViewBindingAdapter.setText(this.greyDescText, viewModelGreyDesc);
            // The tag is set before the image load starts, so the loader sees the current tag.
            this.productImage.setTag(viewModelImgTag);
            q2.ImageBindingAdapter.loadImage(this.productImage, viewModelImageData);
            this.giftLayout.setVisibility(viewModelGiftLayoutVisibility);
            TextViewBindingAdapter.setText(this.prodNameText, viewModelProdNm);
            TextViewBindingAdapter.setText(this.originalPriceText, viewModelOriginalPriceString);
            this.originalPriceLayout.setVisibility(viewModelListOriginalPriceLayoutVisibility);
            TextViewBindingAdapter.setText(this.sumPriceText, viewModelSumPriceString);
            this.sumPriceText.setVisibility(viewModelListPriceVisibility);
            TextViewBindingAdapter.setText(this.remarkText, viewModelRemark);
            TextViewBindingAdapter.setText(this.statusDescText, viewModelStatusDesc);
            this.statusDescText.setVisibility(viewModelStatusDescVisibility);
            TextViewBindingAdapter.setText(this.listPriceText, viewModelListPriceText);
            this.taxText.setVisibility(viewModelTaxTextVisibility);
            TextViewBindingAdapter.setText(this.mboundView8, viewModelTaxPrefixText);
        }
        // This runs outside the dirty check, so the include rebinds in the same pass even when
        // this binding itself had nothing dirty.
        executeBindingsOn(mboundView14);
    }
}
