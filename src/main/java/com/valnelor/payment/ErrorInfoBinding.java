package com.valnelor.payment;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.payment.model.B2eErrorArrModel;

/**
 * Generated binding for one error row: shows the model's name, data and msg in three TextViews
 * under a LinearLayout root.
 */
public class ErrorInfoBinding extends B2eErrorArrBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to bit 2. Bit 1
     * marks a new error model and bit 2 a full rebind, so mask 3 covers both.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;

    public ErrorInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views are expected, indexes 0 to 3, none included and none with extra ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ErrorInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared once mapped so a later mapBindings pass does not treat these views as
        // unbound.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.setRootTag(root);
        // Forces a first pass even if setErrorArr is never called.
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public void setErrorArr(@Nullable B2eErrorArrModel errorModel) {
        this.errorModel = errorModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Uses the same variable id that setVariable accepts for this model.
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String mErrorModelName;
        String mErrorModelMsg;
        String mErrorModelData;
        // Reads and clears the flags under the lock, so a set arriving during binding raises a
        // flag again and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        B2eErrorArrModel errorModel = this.errorModel;
        // A null model still reaches the setText calls below and clears all three texts.
        if ((dirtyFlags & 3L) == 0L || errorModel == null) {
            mErrorModelName = null;
            mErrorModelData = null;
            mErrorModelMsg = null;
        } else {
            mErrorModelName = errorModel.getName();
            mErrorModelMsg = errorModel.getMsg();
            mErrorModelData = errorModel.getData();
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, mErrorModelName);
            TextViewBindingAdapter.setText(this.mboundView2, mErrorModelData);
            TextViewBindingAdapter.setText(this.mboundView3, mErrorModelMsg);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id is reported back as not handled.
        if (16 == variableId) {
            this.setErrorArr((B2eErrorArrModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
