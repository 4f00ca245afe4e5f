package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.member.esunBank.MBREsunViewModel;

/**
 * Base binding for the bank payment layout; six of the ten constructor views are not stored in any
 * field.
 */
public abstract class EsunBankBinding extends ViewDataBinding {

    @NonNull
    public final TextView bankTitle;

    @NonNull
    public final TextView amount;

    @NonNull
    public final ConstraintLayout contentWrap;

    @NonNull
    public final FrameLayout footer;

    @Bindable
    public MBREsunViewModel mViewModel;

    /**
     * The argument order is fixed by the generated subclass; the names of unused parameters have
     * no effect.
     */
    public EsunBankBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvCreditCardTitle
        , TextView aCommonViewCommonInfoItemViewValue
        , View aCommonViewCommonInfoItemView
        , View aCommonViewCommonInfoItemTitle
        , View actvAmt
        , View aCommonViewCommonInfoItemView1
        , ConstraintLayout constraintLayout
        , TextView tvAmount
        , TextView textView
        , FrameLayout btnPaynow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bankTitle = tvCreditCardTitle;
        // amount takes tvAmount, not aCommonViewCommonInfoItemViewValue, despite the similar
        // roles.
        this.amount = tvAmount;
        this.contentWrap = constraintLayout;
        this.footer = btnPaynow;
    }

    /**
     * Implemented by the concrete binding to store the model and request a rebind.
     */
    public abstract void setViewModel(@Nullable MBREsunViewModel viewModel);

}
