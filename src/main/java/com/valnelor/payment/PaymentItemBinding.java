package com.valnelor.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import payment.HumanResultViewModel;

/*
  Auto Generated View With DataBinding
 */
public abstract class PaymentItemBinding extends ViewDataBinding {


    @NonNull
    public final TextView price;


    @NonNull
    public final TextView tv;


    @NonNull
    public final LinearLayout bottom;


    @NonNull
    public final TextView priceTotal;


    @NonNull
    public final TextView price3;


    @NonNull
    public final LinearLayout bottom2;


    @NonNull
    public final LinearLayout bottom3;


    @NonNull
    public final TextView tvStatus;

    /**
     * The bound row model; a null value hides the expandable sections.
     */
    @Bindable
    public HumanResultViewModel item;

    /**
     * The argument order maps to price, tv, bottom, priceTotal, price3, bottom2, bottom3 and
     * tvStatus.
     */
    public PaymentItemBinding(Object parent, View root, int localFieldCount,
            TextView textView, TextView textView2, LinearLayout linearLayout, TextView textView3,
            TextView textView4, LinearLayout linearLayout2, LinearLayout linearLayout3,
            TextView textView5) {
        super(parent, root, localFieldCount);
        this.price = textView;
        this.tv = textView2;
        this.bottom = linearLayout;
        this.priceTotal = textView3;
        this.price3 = textView4;
        this.bottom2 = linearLayout2;
        this.bottom3 = linearLayout3;
        this.tvStatus = textView5;
    }

    public abstract void setItem(@Nullable HumanResultViewModel object);

}
