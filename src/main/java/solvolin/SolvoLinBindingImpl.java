package solvolin;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.linecorp.linesdk.R;

import binding.BindingIds;

public class SolvoLinBindingImpl extends SolvoLinBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps id-only views to slots 4 through 15; slots 0 through 3 are the views bound to data.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nameMaxTextView, 4);
        sViewsWithIds.put(R.id.name_divider, 5);
        sViewsWithIds.put(R.id.descriptionMaxTextView, 6);
        sViewsWithIds.put(R.id.description_detail, 7);
        sViewsWithIds.put(R.id.description_divider, 8);
        sViewsWithIds.put(R.id.category_title, 9);
        sViewsWithIds.put(R.id.categoryLabelTextView, 10);
        sViewsWithIds.put(R.id.category_guide, 11);
        sViewsWithIds.put(R.id.category_divider, 12);
        sViewsWithIds.put(R.id.searchIncludedContainer, 13);
        sViewsWithIds.put(R.id.search_title, 14);
        sViewsWithIds.put(R.id.search_description, 15);
    }
    // views
    @NonNull
    public final android.widget.ScrollView scrollRoot;

    public SolvoLinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: the root at 0, three bound views at 1 through 3, and twelve
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public SolvoLinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData fields watched: name, description and checked.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.CheckBox) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Tags are cleared after mapping so they are not mistaken for binding markers later.
        this.descriptionEditText.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.nameEditText.setTag(null);
        this.checkBox.setTag(null);
        setRootTag(root);
        // Forces a full first bind so the views show the model values at once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the "everything" flag; each mask in executeBindings includes it, so all
                // three views bind.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for unknown variable ids so callers can tell the id was not taken.
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 0x8 marks the model itself changed, so all three LiveData sources are re-read.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the registration slots used in executeBindings: 0 name, 1
        // description, 2 checked.
        switch (localFieldId) {
            case 0 :
                return onChangeNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDescriptionLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCheckedLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> NameLiveData, int fieldId) {
        // Only a whole-value change dirties the field; other field ids are ignored and return
        // false.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDescriptionLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> DescriptionLiveData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCheckedLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CheckedLiveData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared together under the lock so a change arriving during the bind
        // is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nameLiveDataGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckedLiveDataGetValue = false;
        java.lang.String descriptionLiveDataGetValue = null;
        java.lang.Boolean checkedLiveDataGetValue = null;
        com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> nameLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> descriptionLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> checkedLiveData = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = name (0x1) + model (0x8) + all (0x10).
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        nameLiveData = viewModel.m();
                    }
                    // Registers even when null so any old LiveData from a previous model is
                    // unobserved.
                    updateLiveDataRegistration(0, nameLiveData);


                if (nameLiveData != null) {
                    nameLiveDataGetValue = nameLiveData.getValue();
                }
            }
            // 0x1a = description (0x2) + model (0x8) + all (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        descriptionLiveData = viewModel.o();
                    }
                    updateLiveDataRegistration(1, descriptionLiveData);


                if (descriptionLiveData != null) {
                    descriptionLiveDataGetValue = descriptionLiveData.getValue();
                }
            }
            // 0x1c = checked (0x4) + model (0x8) + all (0x10).
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        checkedLiveData = viewModel.w();
                    }
                    updateLiveDataRegistration(2, checkedLiveData);


                if (checkedLiveData != null) {
                    checkedLiveDataGetValue = checkedLiveData.getValue();
                }


                // safeUnbox turns a null Boolean into false so setChecked never gets null.
                androidxDatabindingViewDataBindingSafeUnboxCheckedLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(checkedLiveDataGetValue);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionEditText, descriptionLiveDataGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, nameLiveDataGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, androidxDatabindingViewDataBindingSafeUnboxCheckedLiveDataGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.m()
        flag 1 (0x2L): viewModel.o()
        flag 2 (0x4L): viewModel.w()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
