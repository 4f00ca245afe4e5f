package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ad.viewmodel.CompactAdViewModel;

/**
 * Binds a CompactAdViewModel's text and visibility flags onto the four text views and a container.
 */
public class PriceTextBinding2 extends InfoTextBinding2   {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No extra ids; all six slots come from tagged views in the layout.
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView4;

    public PriceTextBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public PriceTextBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the title, 5 the subtitle, 3 the price and 2 the description, in the order of
        // the base constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Clears the tags set during mapping so they are not taken as binding markers later.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.priceView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means everything is dirty and bit 0x1 means the item changed;
                // executeBindings checks both through mask 0x3.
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
        // Variable id 9 is the only one handled here; any other id returns false.
        if (9 == variableId) {
            setItem((CompactAdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null item is allowed; every text then binds to null and every view to GONE.
     */
    public void setItem(@Nullable CompactAdViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // Marks the item dirty before notifying, so a rebind triggered by the notification
            // sees the flag.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
            // Flags are copied and cleared under the lock so a concurrent set schedules a new pass
            // and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompactAdViewModel item = this.item;
        java.lang.String itemTitle = null;
        int itemDetailVisibleViewVISIBLEViewGONE = 0;
        java.lang.String itemSubTitle = null;
        boolean itemHasPrice = false;
        int itemHasPriceViewVISIBLEViewGONE = 0;
        boolean itemActionVisible = false;
        int itemActionVisibleViewVISIBLEViewGONE = 0;
        java.lang.String itemPrice = null;
        boolean itemDetailVisible = false;
        boolean itemCompactMode = false;
        int itemCompactModeViewVISIBLEViewGONE = 0;

        // Mask 0x3 covers a full invalidate (0x2) and an item change (0x1); otherwise nothing
        // needs rebinding.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no item every boolean stays false, so each mapped view below becomes GONE.
                if (item != null) {
                    // read item.hasPrice
                    itemHasPrice = item.hasPrice();
                    // read item.actionVisible
                    itemActionVisible = item.getActionVisible();
                    // read item.detailVisible
                    itemDetailVisible = item.getDetailVisible();
                    // read item.subTitle
                    itemSubTitle = item.getSubTitle();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.compactMode
                    itemCompactMode = item.getCompactMode();
                    // read item.price
                    itemPrice = item.getPrice();
                }
            // branch flags are recorded but not read afterwards
            if((dirtyFlags & 0x3L) != 0) {
                // These branch bits (0x4 to 0x200) are set here but nothing reads them.
                if(itemHasPrice) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemActionVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDetailVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemCompactMode) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read itemHasPrice ? View.VISIBLE : View.GONE
                itemHasPriceViewVISIBLEViewGONE = ((itemHasPrice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read itemActionVisible ? View.VISIBLE : View.GONE
                itemActionVisibleViewVISIBLEViewGONE = ((itemActionVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read itemDetailVisible ? View.VISIBLE : View.GONE
                itemDetailVisibleViewVISIBLEViewGONE = ((itemDetailVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read itemCompactMode ? View.VISIBLE : View.GONE
                itemCompactModeViewVISIBLEViewGONE = ((itemCompactMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With hasPrice false, mboundView4 is GONE; with it true, VISIBLE.
            this.mboundView4.setVisibility(itemHasPriceViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            this.titleView.setVisibility(itemDetailVisibleViewVISIBLEViewGONE);
            // subtitleView gets the price and priceView gets the subtitle; this crossing is what
            // the screen shows now.
            TextViewBindingAdapter.setText(this.subtitleView, itemPrice);
            TextViewBindingAdapter.setText(this.priceView, itemSubTitle);
            this.priceView.setVisibility(itemActionVisibleViewVISIBLEViewGONE);
            // descriptionView repeats the title and is shown only in compact mode.
            TextViewBindingAdapter.setText(this.descriptionView, itemTitle);
            this.descriptionView.setVisibility(itemCompactModeViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
