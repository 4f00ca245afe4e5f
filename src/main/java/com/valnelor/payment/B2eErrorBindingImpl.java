/*
 * The static map names the id views to collect, and the public constructor has mapBindings walk
 * the root into a four-slot array, which the private constructor hands to the base class.
 * mDirtyFlags tracks pending work: invalidateAll and setErrModel set bits and request a rebind.
 * executeBindings has no views to update, so it only clears the flags.
 */
package com.valnelor.payment;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnelor.payment.model.B2eAutoErrModel;

/**
 * The activity_pmt_b2e_error binding: the root is slot 0, the views with ids slots 1 to 3. The
 * layout binds no expression; errModel is only held for the page.
 */
public class B2eErrorBindingImpl extends B2eErrorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each number is a slot in the bindings array; it must match the casts in the private
        // constructor and stay below the count 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.confirm_button, 2);
        sViewsWithIds.put(R.id.close_button, 3);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public B2eErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private B2eErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (View) bindings[2],
                (View) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any other bits, since a full rebind covers them; hasPendingBindings stays
            // true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 14 is the variable id of errModel, as in the other B2E error bindings.
        if (14 == variableId) {
            // A variable of another type throws ClassCastException here; null is accepted and
            // clears the model.
            setErrModel((B2eAutoErrModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setErrModel(@Nullable B2eAutoErrModel errModel) {
        this.errModel = errModel;
        synchronized (this) {
            // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read
            // or reset under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // errModel is not an observable field, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view reads errModel, so the only work is to mark everything as bound.
            mDirtyFlags = 0;
        }
    }
}
