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
    public final TextView cardNumberText;

    @NonNull
    public final TextView cardDateText;

    @NonNull
    public final TextView amount;

    @NonNull
    public final ConstraintLayout cardInfoLayout;

    @NonNull
    public final FrameLayout footerLayout;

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
        this.cardNumberText = tvCreditCardTitle;
        this.cardDateText = aCommonViewCommonInfoItemViewValue;
        this.amount = tvAmount;
        this.cardInfoLayout = constraintLayout;
        this.footerLayout = btnPaynow;
    }

    @Nullable
    public MBREsunViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implemented by the concrete binding to store the model and request a rebind.
     */
    public abstract void setViewModel(@Nullable MBREsunViewModel viewModel);

}
