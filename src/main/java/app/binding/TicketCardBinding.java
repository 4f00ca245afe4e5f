package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.product.ticketHsr.viewModel.TicketHsrAdViewModel;

/**
 * Binds a card layout to a TicketHsrAdViewModel: an icon and two text views, all refreshed
 * together whenever the view model changes.
 */
public class TicketCardBinding extends HsrTicketBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so the first executeBindings writes every view even before
     * invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final CardView mboundView0;

    public TicketCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds 4 bound views: index 0 is the card root and 1 to 3 are passed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public TicketCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clearing the tags drops the layout markers that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.imageView.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything. Assigning it instead of OR-ing still counts as
                // dirty, because executeBindings tests the mask 0x3.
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
        // Only variable id 13 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (13 == variableId) {
            setViewModel((TicketHsrAdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TicketHsrAdViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks the view model as changed. Together with 0x2 it forms the 0x3 mask
            // checked in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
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
            // The flags are copied and cleared under the lock, so a change made during binding
            // schedules a fresh pass and is not lost.
            mDirtyFlags = 0;
        }
        TicketHsrAdViewModel viewModel = mViewModel;
        long dirtyFlags_1 = dirtyFlags & 0x3L;
        int viewModelIconRes = 0;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDescription = null;
        if (dirtyFlags_1 != 0) {
            // With a null view model the views get icon 0 and null text, which clears them.
            if (viewModel != null) {
                // read viewModel.iconRes
                viewModelIconRes = viewModel.getIconRes();
                // read viewModel.description
                viewModelDescription = viewModel.getDescription();
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
            }
        }
        if (dirtyFlags_1 != 0) {
            this.imageView.setImageResource(viewModelIconRes);
            TextViewBindingAdapter.setText(this.nameText, viewModelDescription);
            // The description goes to nameText and the title to priceText; the view names do not
            // match the fields they show.
            TextViewBindingAdapter.setText(this.priceText, viewModelTitle);
        }
    }
}
