/*
 * Abstract data-binding class for the error page layout. It holds the three id views found in the
 * layout and the errModel variable, which the implementation sets through setErrModel.
 */
package com.valnelor.payment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.payment.model.B2eAutoErrModel;

/**
 * Binding of the "data has errors" page of a subsidy application (activity_pmt_b2e_error): the
 * container the error item goes into, and the confirm and close buttons.
 */
public abstract class B2eErrorBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View confirmButton;

    @NonNull
    public final View closeButton;

    @Bindable
    public B2eAutoErrModel errModel;

    /**
     * The views arrive already found by mapBindings in the implementation; localFieldCount is the
     * number of observable fields the binding watches.
     */
    public B2eErrorBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout contentLayout, View confirmButton, View closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
    }

    public abstract void setErrModel(@Nullable B2eAutoErrModel errModel);
}
