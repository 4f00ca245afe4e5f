/*
 * Fills the result row from one VacationResultViewModel. setItem or invalidateAll sets a bit in
 * dirtyFlags and asks for a rebind. When executeBindings later runs, it takes and clears the
 * flags. If a bit was set and an item exists, it copies every text, every visibility and the
 * picture from the view model in one pass. Nothing on the view model itself is observed, so its
 * later changes show only after another setItem or invalidateAll.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;
import com.valnelor.product.vacation.common.model.VacationResultViewModel;

import image.ImageBindingAdapter;
import image.ImageData;

/**
 * Binds a VacationResultViewModel (variable 56, as VacationResultRecyclerAdapter sets it) to the
 * result row: texts and visibilities from the view model, the picture from its image data.
 */
public class ResultAppOnlyBindingImpl extends ResultAppOnlyBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the item changed and bit 2 means everything must be redrawn; executeBindings
     * acts if either is set and clears both.
     */
    public long dirtyFlags;

    static {
        // The layout root is slot 0 and views with binding expressions are slots 1 to 12 (tags
        // binding_1..binding_12); the sell-tag row has only an id.
        sViewsWithIds = new SparseIntArray();
        // Puts the row's id-only view in slot 13, the last of the 14 slots mapBindings fills.
        sViewsWithIds.put(R.id.sellTagLayout, 13);
    }

    public ResultAppOnlyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and puts each tagged or id-mapped view into its
        // slot, so no findViewById calls are needed afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludedLayouts, sViewsWithIds));
    }

    public ResultAppOnlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes must match the layout's tags: slot 1 is the picture, slots 2 to 12 are the
        // texts and layouts in constructor order, and slot 13 is the sell-tag row.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5],
                (LinearLayout) bindings[6], (TextView) bindings[7], (TextView) bindings[8],
                (LinearLayout) bindings[9], (TextView) bindings[10], (TextView) bindings[11],
                (TextView) bindings[12], (LinearLayout) bindings[13]);
        this.dirtyFlags = -1L;
        // mapBindings found the views by their binding_N tags, so the tags are cleared before
        // setRootTag stores this binding on the root.
        for (int i = 1; i <= 12; i++) {
            ((View) bindings[i]).setTag(null);
        }
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the -1 set above with 2, so the first executeBindings after construction draws
        // the row once an item is present.
        invalidateAll();
    }

    public void setItem(@Nullable VacationResultViewModel item) {
        this.item = item;
        // The lock pairs with the one in executeBindings, so a bit set here is never lost between
        // that method's read and its reset.
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Tells observers of this binding that variable 56 changed, before the rebind is
        // requested.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (56 == variableId) {
            setItem((VacationResultViewModel) variable);
            return true;
        }
        // Any other variable id is refused with false, so the caller can tell that this layout has
        // no such variable.
        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VacationResultViewModel item = this.item;
        // With a null item the views keep whatever they showed before; a reused row is not
        // cleared.
        if ((flags & 3) == 0 || item == null) {
            return;
        }
        ImageData imageData = item.getImageData();
        // ImageBindingAdapter loads the picture from the view model's image data instead of
        // setting a bitmap directly.
        ImageBindingAdapter.bindImage(this.prodImage, imageData);
        TextViewBindingAdapter.setText(this.nameText, item.getProdNm());
        TextViewBindingAdapter.setText(this.markText, item.getMark());
        // Texts are set whether or not the matching visibility hides the view, so a hidden view
        // still holds its latest text.
        this.markText.setVisibility(item.getListDayVisibility());
        TextViewBindingAdapter.setText(this.remarkText, item.getRemark());
        TextViewBindingAdapter.setText(this.greyDescText, item.getGreyDesc());
        TextViewBindingAdapter.setText(this.priceText, item.getSumPriceString());
        this.priceLayout.setVisibility(item.getListPriceVisibility());
        TextViewBindingAdapter.setText(this.priceSuffixText, item.getListPriceText());
        this.originalPriceLayout.setVisibility(item.getListOriginalPriceLayoutVisibility());
        TextViewBindingAdapter.setText(this.taxPrefixText, item.getTaxPrefixText());
        TextViewBindingAdapter.setText(this.originalPriceText, item.getOriginalPriceString());
        TextViewBindingAdapter.setText(this.statusDescText, item.getStatusDesc());
        this.statusDescText.setVisibility(item.getStatusDescVisibility());
        this.sellTagLayout.setVisibility(item.getGiftLayoutVisibility());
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (localFieldCount 0), so no field change ever marks the
        // row dirty.
        return false;
    }
}
