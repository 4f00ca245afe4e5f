package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.ImageBindingAdapter;

/**
 * Binding for the card layout: field-change slot 0 is the view model's isApiError flag, and dirty
 * bit 0x1 marks it, 0x2 the view model, 0x4 a full rebind.
 */
public class EsunCardBinding extends EsunBankBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(app.v5.android.R.id.title_text, 13);
        viewIdMap.put(app.v5.android.R.id.card_date_text, 14);
        viewIdMap.put(app.v5.android.R.id.card_number_top_bar, 15);
        viewIdMap.put(app.v5.android.R.id.card_number_date_layout, 16);
        viewIdMap.put(app.v5.android.R.id.card_number_layout, 17);
        viewIdMap.put(app.v5.android.R.id.card_date_label, 18);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView bankLogoView;
    @NonNull
    public final android.widget.TextView bindHintView;
    @NonNull
    public final android.widget.TextView cardNumberView;
    @NonNull
    public final android.widget.LinearLayout cardContainer;
    @NonNull
    public final android.widget.TextView subTitleView;
    @NonNull
    public final android.widget.TextView moreUrlView;
    @NonNull
    public final android.widget.TextView titleView;

    public EsunCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array and must cover every slot index used below, 0
        // through 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }
    public EsunCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable, isApiError, is tracked through
        // updateRegistration slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            );
        this.bankLogoView = (android.widget.ImageView) bindings[2];
        // Clearing each tag removes the binding marker that mapBindings used to locate the view,
        // so it is not read as a layout tag later.
        this.bankLogoView.setTag(null);
        this.bindHintView = (android.widget.TextView) bindings[8];
        this.bindHintView.setTag(null);
        this.cardNumberView = (android.widget.TextView) bindings[9];
        this.cardNumberView.setTag(null);
        this.cardContainer = (android.widget.LinearLayout) bindings[1];
        this.cardContainer.setTag(null);
        // included layout without data binding
        if (bindings[12] != null) {
            ViewUtils.bind((android.view.View) bindings[12]);
        }
        this.moreUrlView = (android.widget.TextView) bindings[10];
        this.moreUrlView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subTitleView = (android.widget.TextView) bindings[4];
        this.subTitleView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.cardDateText.setTag(null);
        this.cardInfoLayout.setTag(null);
        this.cardNumberText.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Every bound view is assigned before this call, since the rebind it schedules writes to
        // all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because bit 0x4 alone satisfies
                // both the 0x6 and 0x7 checks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the branch bits above 0x4, counts as pending work until
            // executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the generated id of the viewModel variable; any other id is left unset and
        // reported as false.
        if (18 == variableId) {
            setViewModel((com.valnelor.member.esunBank.MBREsunViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.valnelor.member.esunBank.MBREsunViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 re-reads every view model property, and because 0x2 is within 0x7 it also
            // re-subscribes to isApiError.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable; other slots fall through and report no
                // change.
                return onChangeViewModelIsApiError((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelIsApiError(androidx.databinding.ObservableBoolean ViewModelIsApiError, int fieldId) {
        // Field id 0 means the whole observable changed; only then is the isApiError bit set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets changes that arrive during
            // binding set new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSubTitleText = null;
        androidx.databinding.ObservableBoolean viewModelIsApiError = null;
        int viewModelSubTitleTextVisibilityViewGONEViewVISIBLE = 0;
        boolean viewModelIsMoreUrlExist = false;
        java.lang.String viewModelTitleText = null;
        java.lang.String viewModelDataCardDate = null;
        int viewModelDataCardDateVisibilityViewVISIBLEViewGONE = 0;
        int viewModelIsApiErrorViewGONEViewVISIBLE = 0;
        java.lang.String viewModelDataCardNumber = null;
        image.ImageData viewModelImageData = null;
        int viewModelIsMoreUrlExistViewVISIBLEViewINVISIBLE = 0;
        com.valnelor.member.esunBank.MBREsunViewModel viewModel = this.mViewModel;
        boolean viewModelIsBind = false;
        int viewModelIsErrorViewVISIBLEViewGONE = 0;
        int viewModelIsErrorViewGONEViewVISIBLE = 0;
        boolean viewModelIsSubTitleShow = false;
        com.valnelor.member.esunBank.MBREsunModel viewModelData = null;
        boolean viewModelIsError = false;

        // Mask 0x6 means the view model was replaced or a full rebind is due; a bare isApiError
        // change (0x1) skips these reads.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model every value keeps its default: null text, false flags,
                // and so visibility 0 (VISIBLE).
                if (viewModel != null) {
                    // read viewModel.imageData
                    viewModelImageData = viewModel.getImageData();
                    // read viewModel.isMoreUrlExist()
                    viewModelIsMoreUrlExist = viewModel.isMoreUrlExist();
                    // read viewModel.subTitleText
                    viewModelSubTitleText = viewModel.getSubTitleText();
                    // read viewModel.isBind()
                    viewModelIsBind = viewModel.isBind();
                    // read viewModel.data
                    viewModelData = viewModel.getData();
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.getTitleText();
                    // read viewModel.isSubTitleShow()
                    viewModelIsSubTitleShow = viewModel.isSubTitleShow();
                }


                if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModelIsMoreUrlExist) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModelIsBind) {
                            dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModelIsSubTitleShow) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read viewModel.isMoreUrlExist() ? View.VISIBLE : View.INVISIBLE
                    viewModelIsMoreUrlExistViewVISIBLEViewINVISIBLE = ((viewModelIsMoreUrlExist) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read viewModel.isBind() ? View.GONE : View.VISIBLE
                    viewModelIsErrorViewGONEViewVISIBLE = ((viewModelIsBind) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.isBind() ? View.VISIBLE : View.GONE
                    viewModelIsErrorViewVISIBLEViewGONE = ((viewModelIsBind) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.isSubTitleShow() ? View.VISIBLE : View.GONE
                    viewModelSubTitleTextVisibilityViewGONEViewVISIBLE = ((viewModelIsSubTitleShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                if (viewModelData != null) {
                    // read viewModel.data.cardDate
                    viewModelDataCardDate = viewModelData.getCardDate();
                    // read viewModel.data.cardNumber
                    viewModelDataCardNumber = viewModelData.getCardNumber();
                }

        }
        // Mask 0x7 also covers 0x1, so an isApiError toggle alone recomputes the error
        // visibilities without re-reading other properties.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isApiError()
                    viewModelIsApiError = viewModel.isApiError();
                }
                // Moves the slot 0 listener to the current observable; a null value drops the old
                // subscription.
                updateRegistration(0, viewModelIsApiError);


                if (viewModelIsApiError != null) {
                    // read viewModel.isApiError().get()
                    viewModelIsError = viewModelIsApiError.get();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(viewModelIsError) {
                            dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                    }
                }

                    // read !viewModel.isApiError() ? View.GONE : View.VISIBLE
                    viewModelDataCardDateVisibilityViewVISIBLEViewGONE = ((!viewModelIsError) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.isApiError() ? View.GONE : View.VISIBLE
                    viewModelIsApiErrorViewGONEViewVISIBLE = ((viewModelIsError) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.cardContainer.setVisibility(viewModelIsApiErrorViewGONEViewVISIBLE);
            this.footerLayout.setVisibility(viewModelDataCardDateVisibilityViewVISIBLEViewGONE);
        }
        // The text and image writes run only for bits 0x2 or 0x4, so a plain isApiError change
        // leaves them as they were.
        if ((dirtyFlags & 0x6L) != 0) {

            ImageBindingAdapter.setImage(this.bankLogoView, viewModelImageData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardDateText, viewModelDataCardDate);
            this.bindHintView.setVisibility(viewModelIsErrorViewGONEViewVISIBLE);
            this.cardNumberView.setVisibility(viewModelIsErrorViewVISIBLEViewGONE);
            // cardNumberView and cardInfoLayout share one value: visible only when isBind() is
            // true, while bindHintView gets the inverse.
            this.cardInfoLayout.setVisibility(viewModelIsErrorViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNumberText, viewModelDataCardNumber);
            this.moreUrlView.setVisibility(viewModelIsMoreUrlExistViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, viewModelSubTitleText);
            this.subTitleView.setVisibility(viewModelSubTitleTextVisibilityViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
