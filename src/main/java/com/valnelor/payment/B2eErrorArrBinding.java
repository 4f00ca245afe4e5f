package com.valnelor.payment;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.payment.model.B2eErrorArrModel;

/*
  Auto Generated View With DataBinding
 */
public abstract class B2eErrorArrBinding extends ViewDataBinding {


    @Bindable
    public B2eErrorArrModel errorModel;

    /**
     * No views are passed in; this binding carries only errorModel.
     */
    public B2eErrorArrBinding(Object parent, View root, int localFieldCount) {
        super(parent, root, localFieldCount);
    }

}
