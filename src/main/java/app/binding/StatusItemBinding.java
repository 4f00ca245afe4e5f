package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.member.viewmodel.ItemViewModel;

/**
 * Binding for the summary row; it tracks no observables, so only bit 0x1 (summary) and 0x2 (full
 * rebind) feed the rebind.
 */
public class StatusItemBinding extends SummaryBinding3 {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(app.v5.android.R.id.divider, 7);
        viewIdMap.put(app.v5.android.R.id.footerText, 8);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public StatusItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the bindings array size and must exceed the highest slot used, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    public StatusItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing registers change listeners; updates only come
        // through setSummary.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.icon.setTag(null);
        this.footer.setTag(null);
        this.footerText.setTag(null);
        this.leadingIcon.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.details.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 check, so all views are rewritten.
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
        // 41 is the generated id of the summary variable; other ids return false.
        if (41 == variableId) {
            setSummary((ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSummary(@Nullable ItemViewModel Summary) {
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock so a concurrent setSummary schedules its
            // own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String summaryFooterText = null;
        int summaryIsDividerShownViewVISIBLEViewGONE = 0;
        java.lang.String summaryValueText = null;
        boolean summaryIsDividerShown = false;
        int summaryArrowResource = 0;
        boolean summaryIsArrowShown = false;
        java.lang.String summaryTitle = null;
        int summaryArrowResourceViewVISIBLEViewGONE = 0;
        int summaryIconResource = 0;
        ItemViewModel summary = this.mSummary;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null summary the texts go null, resource ids 0, and divider and arrow
                // visibility VISIBLE from the int default.
                if (summary != null) {
                    // read summary.isSpecialRibbon()
                    summaryIsDividerShown = summary.isSpecialRibbon();
                    // read summary.hasRibbon
                    summaryIsArrowShown = summary.getHasRibbon();
                    // read summary.date
                    summaryFooterText = summary.getDate();
                    // read summary.statusIconRes
                    summaryIconResource = summary.getStatusIconRes();
                    // read summary.statusText
                    summaryValueText = summary.getStatusText();
                    // read summary.levelName
                    summaryTitle = summary.getLevelName();
                    // read summary.ribbonResId
                    summaryArrowResource = summary.getRibbonResId();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(summaryIsDividerShown) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(summaryIsArrowShown) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read summary.isSpecialRibbon() ? View.VISIBLE : View.GONE
                    summaryIsDividerShownViewVISIBLEViewGONE = ((summaryIsDividerShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read summary.hasRibbon ? View.VISIBLE : View.GONE
                    summaryArrowResourceViewVISIBLEViewGONE = ((summaryIsArrowShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Arrow visibility follows hasRibbon while its image comes from ribbonResId, so
            // the two are set independently.
            this.icon.setVisibility(summaryArrowResourceViewVISIBLEViewGONE);
            this.icon.setImageResource(summaryArrowResource);
            this.footer.setVisibility(summaryIsDividerShownViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, summaryFooterText);
            // setImageResource with 0 clears the image, which is what a null summary produces.
            this.leadingIcon.setImageResource(summaryIconResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, summaryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.details, summaryValueText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
