package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import com.valnelor.R;
import prize.ui.PrizeFormViewModel;

/**
 * Binds a PrizeFormViewModel to the prize form: the verify message, the disclaimer, and the
 * visibility of the receipt and tax rows.
 */
public class FormInputBinding extends FormScrollBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView messageView;
    public long mDirtyFlags = -1L;

    static
    {
        // No includes, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 8 through 18 hold views that have ids but no expressions.
        sViewsWithIds.put(R.id.divider_0a12, 8);
        sViewsWithIds.put(R.id.mbr_quick_register_title, 9);
        sViewsWithIds.put(R.id.emailInput, 10);
        sViewsWithIds.put(R.id.phoneInput, 11);
        sViewsWithIds.put(R.id.nameInput, 12);
        sViewsWithIds.put(R.id.titleView0, 13);
        sViewsWithIds.put(R.id.noteInput, 14);
        sViewsWithIds.put(R.id.remarkInput, 15);
        sViewsWithIds.put(R.id.addressInput, 16);
        sViewsWithIds.put(R.id.hintView, 17);
        sViewsWithIds.put(R.id.titleView_0a06, 18);
    }

    public FormInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view)
    {
        // 19 slots, 0 through 18, covering every view referenced below.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }


    public FormInputBinding(DataBindingComponent bindingComponent, View view, Object[] mappedBindings)
    {
        // The slot indices must follow the base constructor's parameter order, or a cast fails or
        // a field gets the wrong view.
        super(bindingComponent, view, 0, (ScrollView)mappedBindings[0], (TextView)mappedBindings[18], (EditText)mappedBindings[12], (TextView)mappedBindings[3],
                (EditText)mappedBindings[11], (LinearLayout)mappedBindings[2], (EditText)mappedBindings[10], (EditText)mappedBindings[16], (LinearLayout)mappedBindings[5],
                (EditText)mappedBindings[14], (EditText)mappedBindings[15], (TextView)mappedBindings[13], (TextView)mappedBindings[17], (View)mappedBindings[8],
                (TextView)mappedBindings[9]);
        this.scrollView.setTag(null);
        this.labelView.setTag(null);
        this.firstRow.setTag(null);
        this.secondRow.setTag(null);
        // The RelativeLayout in slot 1 is bound here because the base class has no field for it.
        this.mboundView0 = (RelativeLayout)mappedBindings[1];
        this.mboundView0.setTag(null);
        // Slot 7 can be null, so it is only bound when present.
        if (mappedBindings[7] != null)
        {
            ViewUtils.bind((View) mappedBindings[7]);
        }
        this.inputLayout = (TextInputLayout)mappedBindings[4];
        this.inputLayout.setTag(null);
        this.messageView = (TextView)mappedBindings[6];
        this.messageView.setTag(null);
        this.setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // 0x2 marks everything invalid, and 0x1 marks a model change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // Only variable id 25 is accepted; any other id returns false.
        if (25 == variableId)
        {
            setViewModel((PrizeFormViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PrizeFormViewModel ViewModel)
    {
        this.viewModel = ViewModel;
        synchronized(this)
        {
            // OR-ing keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }


    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        int ViewModelReceiptOnlyVisibility = 0;
        int ViewModelReceiptVisibility = 0;
        synchronized(this)
        {
            // Reading and clearing under the lock keeps a change made during binding for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String ViewModelDisclaimer = null;
        String ViewModelBuildVerifyMessage = null;
        int ViewModelTaxVisibility = 0;
        PrizeFormViewModel ViewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0)
        {
            // With a null model both texts become null and all three visibilities become 0, which
            // is View.VISIBLE.
            if (ViewModel != null)
            {
                // read viewModel.buildVerifyMessage()
                ViewModelBuildVerifyMessage = ViewModel.buildVerifyMessage();
                // read viewModel.receiptVisibility
                ViewModelReceiptVisibility = ViewModel.getReceiptVisibility();
                // read viewModel.receiptOnlyVisibility
                ViewModelReceiptOnlyVisibility = ViewModel.getReceiptOnlyVisibility();
                // read viewModel.taxVisibility
                ViewModelTaxVisibility = ViewModel.getTaxVisibility();
                // read viewModel.getDisclaimer()
                ViewModelDisclaimer = ViewModel.getDisclaimer();
            }
        }
        if ((dirtyFlags & 0x3L) != 0)
        {
            TextViewBindingAdapter.setText(this.labelView, ViewModelBuildVerifyMessage);
            // firstRow follows receiptOnlyVisibility, while secondRow follows receiptVisibility.
            this.firstRow.setVisibility(ViewModelReceiptOnlyVisibility);
            this.secondRow.setVisibility(ViewModelReceiptVisibility);
            this.inputLayout.setVisibility(ViewModelTaxVisibility);
            TextViewBindingAdapter.setText(this.messageView, ViewModelDisclaimer);
        }
    }
}
