package com.valnelor.payment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.payment.model.B2eAutoErrDetailModel;

/*
  Auto Generated View With DataBinding
 */
public abstract class B2eAutoErrDetailBinding extends ViewDataBinding {


    @Bindable
    public B2eAutoErrDetailModel detailModel;

    /**
     * The layout argument is not stored; this binding exposes only detailModel.
     */
    public B2eAutoErrDetailBinding(Object parent, View root, int localFieldCount,
            LinearLayout linearLayout) {
        super(parent, root, localFieldCount);
    }


}
