package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tips.TipViewModel;

/**
 * Binds two text views from a TipViewModel and gives both the same text color, resolved from the
 * view model's resource id.
 */
public class ColoredTextBinding extends SummaryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;

    public ColoredTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: 0 is the root, and 1 and 2 go to the superclass in reverse order (2 first, then
        // 1).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ColoredTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind; any bit in 0x3 triggers the view updates.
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
        // Only variable id 17 is accepted; any other id returns false.
        if (17 == variableId) {
            setViewModel((TipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TipViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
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
            // Read and clear under the lock, so a change made during binding schedules a fresh
            // pass.
            mDirtyFlags = 0;
        }
        TipViewModel viewModel = mViewModel;
        long dirtyFlags_1 = dirtyFlags & 0x3L;
        int viewModelIconResId = 0;
        Spanned viewModelDescSpanned = null;
        java.lang.String viewModelIndexText = null;
        int colorIntVar1 = 0;
        if (dirtyFlags_1 != 0) {
            if (viewModel != null) {
                // read viewModel.indexText
                viewModelIndexText = viewModel.getIndexText();
                // read viewModel.iconResId
                viewModelIconResId = viewModel.getIconResId();
                // read viewModel.descSpanned
                viewModelDescSpanned = viewModel.getDescSpanned();
                // resolve the color resource into a color value
                colorIntVar1 = ContextCompat.getColor(getRoot().getContext(), viewModelIconResId);
            }
        }
        if (dirtyFlags_1 != 0) {
            // The spanned description goes to titleText and the index text to valueText.
            TextViewBindingAdapter.setText(this.titleText, viewModelDescSpanned);
            this.titleText.setTextColor(colorIntVar1);
            TextViewBindingAdapter.setText(this.valueText, viewModelIndexText);
            this.valueText.setTextColor(colorIntVar1);
        }
    }
}
