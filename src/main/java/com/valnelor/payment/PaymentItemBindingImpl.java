package com.valnelor.payment;

import app.binding.ToolbarScreenBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import payment.HumanResultViewModel;

public class PaymentItemBindingImpl extends PaymentItemBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The inc id takes slot 9, which becomes the tv field.
        sViewsWithIds.put(R.id.inc, 9);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout mboundView0;


    public PaymentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the total slot count, from 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }


    public PaymentItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The slot order must match the base constructor: 2, 9, 3, 5, 4, 6, 7, 1.
        super(bindingComponent, root, 0,
                (TextView) bindings[2],
                (TextView) bindings[9],
                (LinearLayout) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[7],
                (TextView) bindings[1]);


        // tv is not cleared here, since it is found by id rather than by tag.
        this.price.setTag(null);
        this.bottom.setTag(null);
        this.priceTotal.setTag(null);
        this.price3.setTag(null);
        this.bottom2.setTag(null);
        this.bottom3.setTag(null);
        this.tvStatus.setTag(null);
        // Slot 8 is an included toolbar, bound only when the layout contains it.
        if (bindings[8] != null) {
            ToolbarScreenBinding.bind((View) bindings[8]);
        }
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 forces all views to refresh on the next pass.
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
        // 27 is the generated id for item and must match notifyPropertyChanged(27).
        if (27 == variableId) {
            setItem((HumanResultViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable HumanResultViewModel Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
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

        java.lang.String titleTextView = null;
        java.lang.String amountTextView = null;
        java.lang.String countTextView = null;
        java.lang.String itemTvStatus = null;
        boolean boolean_1 = false;
        HumanResultViewModel item = this.item;

        int booleanCOMAndroidViewViewGONEMboundView0AndroidINVISIBLEMboundView0_1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {





            if (item != null) {
                // read item.titleTextView
                titleTextView = item.getTitleTextView();
                // read item.amountTextView
                amountTextView = item.getAmountTextView();
                // read item.countTextView
                countTextView = item.getCountTextView();
                // read item.tvStatus
                itemTvStatus = item.getTvStatus();
            }


            // read item.isShowExpand
            boolean_1 = item != null ? item.isShowExpand() : false;

            if ((dirtyFlags & 0x3L) != 0) {
                if (boolean_1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read (item.isShowExpand) ? View.VISIBLE : View.GONE
            booleanCOMAndroidViewViewGONEMboundView0AndroidINVISIBLEMboundView0_1 = ((boolean_1) ? View.VISIBLE : View.GONE);
        }
        // All three bottom sections share one visibility value, so they always show or hide
        // together.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.price, titleTextView);
            this.bottom.setVisibility(booleanCOMAndroidViewViewGONEMboundView0AndroidINVISIBLEMboundView0_1);
            TextViewBindingAdapter.setText(this.priceTotal, amountTextView);
            TextViewBindingAdapter.setText(this.price3, countTextView);

            this.bottom2.setVisibility(booleanCOMAndroidViewViewGONEMboundView0AndroidINVISIBLEMboundView0_1);
            this.bottom3.setVisibility(booleanCOMAndroidViewViewGONEMboundView0AndroidINVISIBLEMboundView0_1);
            TextViewBindingAdapter.setText(this.tvStatus, itemTvStatus);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): (item.isShowExpand) ? View.VISIBLE : View.GONE
        flag 3 (0x8L): (item.isShowExpand) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
