package com.valnelor.payment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.payment.model.B2eAutoErrModel;

/*
  Auto Generated View With DataBinding
 */
public abstract class B2eAutoErrBinding extends ViewDataBinding {


    @NonNull
    public final Button firstButton;


    @NonNull
    public final Button secondButton;


    @NonNull
    public final LinearLayout buttonLayout;

    @Bindable
    public B2eAutoErrModel errModel;

    /**
     * The parameter names differ from the fields, but they are assigned in order: first, second,
     * layout.
     */
    public B2eAutoErrBinding(Object parent, View root, int localFieldCount,
            Button firstTextView, Button secondTextView, LinearLayout linearLayout) {
        super(parent, root, localFieldCount);
        this.firstButton = firstTextView;
        this.secondButton = secondTextView;
        this.buttonLayout = linearLayout;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setErrModel(@Nullable B2eAutoErrModel object);

}
