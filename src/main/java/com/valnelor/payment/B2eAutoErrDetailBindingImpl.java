package com.valnelor.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.payment.model.B2eAutoErrDetailModel;

public class B2eAutoErrDetailBindingImpl extends B2eAutoErrDetailBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // detail_name takes slot 2. Slots 0 and 1 are the tagged root and name text.
        sViewsWithIds.put(R.id.detail_name, 2);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout mboundView0;

    @NonNull
    public final TextView name;


    public B2eAutoErrDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the total slot count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }


    public B2eAutoErrDetailBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 2 goes to the base constructor, which discards it.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[2]);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 forces every view to refresh on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the generated id for detailModel and must match notifyPropertyChanged(15).
        if (15 == variableId) {
            setDetailModel((B2eAutoErrDetailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetailModel(@Nullable B2eAutoErrDetailModel DetailModel) {
        this.detailModel = DetailModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        B2eAutoErrDetailModel detailModel = this.detailModel;
        java.lang.String detailModelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (detailModel != null) {
                    // read detailModel.name
                    detailModelName = detailModel.getName();
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model sets null text on the name view.
            TextViewBindingAdapter.setText(this.name, detailModelName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): detailModel
        flag 1 (0x2L): null
    flag mapping end*/
}
