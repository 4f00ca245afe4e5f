package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import order.OrderResultItemViewModel;

/**
 * Binds the row texts and their visibility flags from an OrderResultItemViewModel. Views in slots
 * 10 to 14 are only located, not bound.
 */
public class PriceDetailBinding extends PriceDetailBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;

    public PriceDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: 0 to 9 are tagged views, and 10 to 14 come from the id table below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public PriceDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Only the tagged views get their tags cleared; the id-table views keep their real ids.
        this.rowTwoAirPortView.setTag(null);
        this.rowOneText.setTag(null);
        this.rowTwoAirPortView2.setTag(null);
        this.rowTwoText.setTag(null);
        this.rowTwoPlusView.setTag(null);
        this.rowThreeText.setTag(null);
        this.rowSixText.setTag(null);
        this.rowFourText.setTag(null);
        this.rowSixText2.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must match the indexes cast in the constructor.
        sViewsWithIds.put(2131233816, 10);
        sViewsWithIds.put(2131233814, 11);
        sViewsWithIds.put(2131233815, 12);
        sViewsWithIds.put(2131233823, 13);
        sViewsWithIds.put(2131233822, 14);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind; bits 0x1 and 0x2 together form the 0x3 dirty mask.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 35 is accepted; any other id returns false.
        if (35 == variableId) {
            setModel((OrderResultItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable OrderResultItemViewModel model) {
        // The mModel field is inherited. Setting it marks bit 0x1 so the next pass reads every
        // getter again.
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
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
            dirtyFlags = mDirtyFlags;
            // Read and clear under the lock, so concurrent changes schedule another pass instead
            // of being lost.
            mDirtyFlags = 0;
        }
        OrderResultItemViewModel model = mModel;
        boolean modelShowRowTwoPlus = false;
        boolean modelShowSiteRow = false;
        boolean modelShowRowTwoAirPort = false;
        java.lang.String modelRowFourText = null;
        java.lang.String modelRowSixText = null;
        java.lang.String modelRowOneText = null;
        boolean modelShowRowOnePlus = false;
        java.lang.String modelRowThreeText = null;
        java.lang.String modelRowTwoText = null;
        java.lang.String modelRowSixText2 = null;
        int modelShowRowTwoPlusViewVISIBLEViewGONE = 0;
        int modelShowRowOnePlusViewVISIBLEViewGONE = 0;
        int modelShowSiteRowViewVISIBLEViewGONE = 0;
        int modelShowRowTwoAirPortViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves all text null and all flags false, so every toggled view becomes
            // GONE.
            if (model != null) {
                // read model.rowFourText
                modelRowFourText = model.getRowFourText();
                // read model.rowThreeText
                modelRowThreeText = model.getRowThreeText();
                // read model.showSiteRow
                modelShowSiteRow = model.isShowSiteRow();
                // read model.rowSixText2
                modelRowSixText2 = model.getRowSixText2();
                // read model.showRowOnePlus
                modelShowRowOnePlus = model.isShowRowOnePlus();
                // read model.showRowTwoPlus
                modelShowRowTwoPlus = model.isShowRowTwoPlus();
                // read model.rowTwoText
                modelRowTwoText = model.getRowTwoText();
                // read model.rowSixText
                modelRowSixText = model.getRowSixText();
                // read model.showRowTwoAirPort
                modelShowRowTwoAirPort = model.isShowRowTwoAirPort();
                // read model.rowOneText
                modelRowOneText = model.getRowOneText();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // These extra bits (0x4 to 0x200) record which branch each flag took. Nothing
                // reads them after this point.
                dirtyFlags |= modelShowSiteRow ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= modelShowRowOnePlus ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= modelShowRowTwoPlus ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= modelShowRowTwoAirPort ? 0x8L : 0x4L;
            }
            // read model.showRowTwoPlus ? View.VISIBLE : View.GONE
            modelShowRowTwoPlusViewVISIBLEViewGONE = ((modelShowRowTwoPlus) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read model.showRowOnePlus ? View.VISIBLE : View.GONE
            modelShowRowOnePlusViewVISIBLEViewGONE = ((modelShowRowOnePlus) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read model.showSiteRow ? View.VISIBLE : View.GONE
            modelShowSiteRowViewVISIBLEViewGONE = ((modelShowSiteRow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read model.showRowTwoAirPort ? View.VISIBLE : View.GONE
            modelShowRowTwoAirPortViewVISIBLEViewGONE = ((modelShowRowTwoAirPort) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The airport flag controls two views, rowTwoAirPortView and rowTwoAirPortView2.
            this.rowTwoAirPortView.setVisibility(modelShowRowTwoAirPortViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rowOneText, modelRowOneText);
            this.rowTwoAirPortView2.setVisibility(modelShowRowTwoAirPortViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rowTwoText, modelRowTwoText);
            this.rowTwoPlusView.setVisibility(modelShowRowTwoPlusViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rowThreeText, modelRowThreeText);
            TextViewBindingAdapter.setText(this.rowSixText, modelRowSixText);
            // The site-row flag hides rowSixText, and the row-one-plus flag hides rowSixText2; the
            // flag names differ from the view names.
            this.rowSixText.setVisibility(modelShowSiteRowViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rowFourText, modelRowFourText);
            TextViewBindingAdapter.setText(this.rowSixText2, modelRowSixText2);
            this.rowSixText2.setVisibility(modelShowRowOnePlusViewVISIBLEViewGONE);
        }
    }
}
