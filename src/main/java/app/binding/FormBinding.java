package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import payment.PaymentViewModel;

/**
 * Abstract form binding for a PaymentViewModel; subclasses implement setViewModel.
 */
public abstract class FormBinding extends ViewDataBinding
         {
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final TextView hintView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatButton submitButton;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final TextView emailLabel;

    @Bindable
    public PaymentViewModel mViewModel;

    /**
     * Only some of the constructor's views are kept as fields; the other parameters are accepted
     * so the argument list matches the generated subclass call.
     */
    public FormBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView textView1, LinearLayout headerLayout, LinearLayout contentLayout, EditText nameInput, TextView titleView, TextView subtitleView, TextView textView2, TextView textView3, TextView textView4, TextView priceView, TextView textView5, TextView textView6, EditText emailInput, TextView hintView, NestedScrollView scrollView2, TextView footerView, View viewBottom, ImageView iconView, ConstraintLayout constraintError, AppCompatButton submitButton) {
        super(_bindingComponent,_root,_localFieldCount);
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.nameInput = nameInput;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.emailInput = emailInput;
        this.hintView = hintView;
        this.footerView = footerView;
        this.iconView = iconView;
        this.submitButton = submitButton;
        this.emailLabel = titleView;
    }

    @Nullable
    public PaymentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Subclasses must store the model in mViewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable PaymentViewModel viewModel);

}
