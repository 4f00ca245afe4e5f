package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnelor.product.ticketHsr.viewModel.TicketHsrTicketViewModel;
import com.valnelor.tool.others.EzPlusMinusView;

/**
 * Binds a count view and a price view to a TicketHsrTicketViewModel; flag bit 1 marks a changed
 * view model and bit 2 marks a full invalidation.
 */
public class PlusMinusBinding2 extends PlusMinusBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so the first executeBindings run applies all bindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array; mapBindings sizes that array at 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countText, 3);
        sViewsWithIds.put(R.id.pmv, 4);
    }

    public PlusMinusBinding2(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public PlusMinusBinding2(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (EzPlusMinusView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[1]
        );
        // Clearing the tags set during layout inflation keeps them from being read later as
        // binding markers.
        this.countText.setTag(null);
        this.priceText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidation bit, but executeBindings tests the mask 0x3, so this
            // still refreshes both text views.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // 48 is the generated id of the viewModel variable; any other id is refused by returning
        // false.
        if (48 == variableId) {
            setViewModel((TicketHsrTicketViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final TicketHsrTicketViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change made while this runs marks
        // the binding dirty again rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPriceText = null;
        java.lang.String viewModelTicketName = null;
        TicketHsrTicketViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model both strings stay null and the two text views are set to
                // null text.
                if (viewModel != null) {
                    // read viewModel.priceText
                    viewModelPriceText = viewModel.getPriceText();
                    // read viewModel.ticketName
                    viewModelTicketName = viewModel.getTicketName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The names do not line up: countText shows the price text and priceText shows the
            // ticket name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, viewModelPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelTicketName);
        }
    }

}
