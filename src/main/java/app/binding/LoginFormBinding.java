package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.order.viewmodel.FormViewModel;

/**
 * Form binding that observes three ObservableField strings on a FormViewModel. Bits 0x1 to 0x4
 * mark those fields, 0x8 marks the model and 0x10 marks a full invalidation.
 */
public class LoginFormBinding extends FormBinding3  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.third_container, 4);
        sViewsWithIds.put(R.id.card_email, 5);
        sViewsWithIds.put(R.id.input_email, 6);
        sViewsWithIds.put(R.id.footer_button, 7);
        sViewsWithIds.put(R.id.footer_container, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
        sViewsWithIds.put(R.id.error_text, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public long mDirtyFlags = -1L;

    public LoginFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 11 covers tagged views 0 to 3 plus the ID-mapped views 4 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of local observable fields, which matches the registration slots 0, 1 and
        // 2 used in executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate bit is set. Since every mask below includes 0x10, all three
                // fields are still re-read.
                mDirtyFlags = 0x10L;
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
        // 39 is this layout's viewModel variable ID and must match the notifyPropertyChanged call
        // in setViewModel.
        if (39 == variableId) {
            setViewModel((FormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FormViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: slot 0 is the first field, 1 the
        // second and 2 the third.
        switch (localFieldId) {
            case 0 :
                return onFirstFieldChange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSecondFieldChange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onThirdFieldChange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onThirdFieldChange(androidx.databinding.ObservableField<java.lang.String> ViewModelThirdField, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole observable changed, which marks its bit dirty and asks for
            // a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onSecondFieldChange(androidx.databinding.ObservableField<java.lang.String> ViewModelSecondField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onFirstFieldChange(androidx.databinding.ObservableField<java.lang.String> ViewModelFirstField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared atomically, so field changes during the pass
            // schedule another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelThirdField = null;
        java.lang.String viewModelThirdFieldGet = null;
        java.lang.String viewModelSecondFieldGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSecondField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFirstField = null;
        java.lang.String viewModelFirstFieldGet = null;
        FormViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x1 | 0x8 | 0x10: the first field's own bit, the model bit and the
            // invalidate bit. 0x1a and 0x1c follow the same pattern for the second and third
            // fields.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstField
                        viewModelFirstField = viewModel.getHintText();
                    }
                    // Registering even a null field drops any listener on the old field, so a
                    // replaced model stops delivering changes.
                    updateRegistration(0, viewModelFirstField);


                    if (viewModelFirstField != null) {
                        // read viewModel.firstField.get()
                        viewModelFirstFieldGet = viewModelFirstField.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondField
                        viewModelSecondField = viewModel.getSubtitleText();
                    }
                    updateRegistration(1, viewModelSecondField);


                    if (viewModelSecondField != null) {
                        // read viewModel.secondField.get()
                        viewModelSecondFieldGet = viewModelSecondField.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thirdField
                        viewModelThirdField = viewModel.getTitleText();
                    }
                    updateRegistration(2, viewModelThirdField);


                    if (viewModelThirdField != null) {
                        // read viewModel.thirdField.get()
                        viewModelThirdFieldGet = viewModelThirdField.get();
                    }
            }
        }
        // The third field fills titleText, the second fills subtitleText and the first fills
        // footerText.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelThirdFieldGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSecondFieldGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, viewModelFirstFieldGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.firstField
        flag 1 (0x2L): viewModel.secondField
        flag 2 (0x4L): viewModel.thirdField
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
