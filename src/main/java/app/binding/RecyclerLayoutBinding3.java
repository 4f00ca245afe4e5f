package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ad.viewmodel.ItemModel;
import com.valnelor.R;

/**
 * Data binding for a layout whose root LinearLayout and one RecyclerView are the only tracked
 * views; it exposes one variable, but nothing on screen reads it.
 */
public class RecyclerLayoutBinding3 extends FragmentListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The view with this ID is placed at index 1 of the bindings array, which the constructor
        // hands to the superclass as the RecyclerView.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Starts with all bits set so that the binding counts as pending before invalidateAll narrows
     * it to the single "null" bit.
     */
    public long mDirtyFlags = -1L;

    public RecyclerLayoutBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 is the size of the bindings array: index 0 is the root and index 1 is the
        // ID-mapped RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public RecyclerLayoutBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 =  (android.widget.LinearLayout) bindings[0];
        // Clearing the tag keeps the root from being taken for an unprocessed binding tag later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 exists here, so a full invalidation sets just that bit.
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
        // Variable ID 12 is the only one this layout accepts; any other ID returns false so the
        // caller can tell it was not applied.
        if (12 == variableId) {
            setViewModel((ItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The setter keeps the model for getViewModel and sets no dirty bit, so passing a view model
     * never triggers a rebind.
     */
    @Override
    public void setViewModel(@Nullable ItemModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass only clears the flags, which makes hasPendingBindings false
        // until the next invalidation.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
