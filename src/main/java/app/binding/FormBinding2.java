package app.binding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;
import payment.PaymentViewModel;

/**
 * Binds a PaymentViewModel to the payment form; flag 0x1 marks a new view model and 0x2 a full
 * rebind.
 */
public class FormBinding2 extends FormBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 9 to 21, which hold views with an id but no binding expression;
        // slots 0 to 8 come from tags in the layout.
        sViewsWithIds.put(R.id.constraintError, 9);
        sViewsWithIds.put(R.id.iconView, 10);
        sViewsWithIds.put(R.id.viewBottom, 11);
        sViewsWithIds.put(R.id.scrollView2, 12);
        sViewsWithIds.put(R.id.contentLayout_1309, 13);
        sViewsWithIds.put(R.id.textView4, 14);
        sViewsWithIds.put(R.id.textView2, 15);
        sViewsWithIds.put(R.id.textView3, 16);
        sViewsWithIds.put(R.id.textView5_1311, 17);
        sViewsWithIds.put(R.id.textView6, 18);
        sViewsWithIds.put(R.id.headerLayout_1308, 19);
        sViewsWithIds.put(R.id.textView1, 20);
        sViewsWithIds.put(R.id.submitButton_131a, 21);
    }
    // views
    @NonNull
    public final TextView formNoteTitle;

    public FormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one more than the highest slot, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public FormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument's position must match the superclass parameter list; a wrong index makes
        // the cast fail or binds the wrong view.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[20]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[13]
            , (EditText) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[7]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (NestedScrollView) bindings[12]
            , (TextView) bindings[1]
            , (View) bindings[11]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (AppCompatButton) bindings[21]
            );
        // formNoteTitle exists only in this subclass, because only this layout binds slot 8.
        this.formNoteTitle = (TextView) bindings[8];
        this.formNoteTitle.setTag(null);
        // rootLayout is the superclass field for slot 0.
        this.rootLayout.setTag(null);
        this.nameInput.setTag(null);
        this.hintView.setTag(null);
        this.subtitleView.setTag(null);
        this.priceView.setTag(null);
        this.emailInput.setTag(null);
        this.emailLabel.setTag(null);
        this.footerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind uses 0x2, the only bit that also applies the fixed max lengths
                // below.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 55 is the generated id for viewModel; other ids return false.
        if (55 == variableId) {
            setViewModel((PaymentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PaymentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        // The rebind is scheduled through the superclass, so repeated setViewModel calls before
        // the next frame lead to one bind.
        super.requestRebind();
    }

        @Override
        public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared together, so updates made during binding are kept
            // for the next pass.
            mDirtyFlags = 0;
        }

        PaymentViewModel viewModel = mViewModel;
        String viewModelNoteHint = null;
        String viewModelIdValue = null;
        String viewModelNoteTitle = null;
        String viewModelFormatUnpayAmount = null;
        String viewModelNumberValue = null;
        String viewModelFormatDiscount = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null view model leaves every string null, which blanks the six text views.
                if (viewModel != null) {
                    // read viewModel.noteHint
                    viewModelNoteHint = viewModel.getNoteHint();
                    // read viewModel.IdValue
                    viewModelIdValue = viewModel.getIdValue();
                    // read viewModel.noteTitle
                    viewModelNoteTitle = viewModel.getNoteTitle();
                    // read viewModel.formatUnpayAmount()
                    viewModelFormatUnpayAmount = viewModel.formatUnpayAmount();
                    // read viewModel.NumberValue
                    viewModelNumberValue = viewModel.getNumberValue();
                    // read viewModel.formatDiscount()
                    viewModelFormatDiscount = viewModel.formatDiscount();
                }
        }
        // Both the variable bit and the full-rebind bit lead to rewriting all texts.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.formNoteTitle, viewModelNoteTitle);
            TextViewBindingAdapter.setText(this.hintView, viewModelNoteHint);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelFormatDiscount);
            TextViewBindingAdapter.setText(this.priceView, viewModelFormatUnpayAmount);
            // The values go to the views by getter: NumberValue into formEmail and IdValue into
            // formName.
            TextViewBindingAdapter.setText(this.emailLabel, viewModelNumberValue);
            TextViewBindingAdapter.setText(this.footerView, viewModelIdValue);
        }
        // The max lengths do not depend on the view model, so they are applied only on a full
        // rebind, which happens on construction.
        if ((dirtyFlags & 0x2L) != 0) {
            // Input is capped at 4 characters for formNameValue and 12 for formEmailValue.
            TextViewBindingAdapter.setMaxLength(this.nameInput, 4);
            TextViewBindingAdapter.setMaxLength(this.emailInput, 12);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
