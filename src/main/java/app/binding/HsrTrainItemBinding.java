package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtTrainViewModel;

/**
 * Binding for the high-speed rail train row: slot 0 observes isClick, bit 0x1 marks it, 0x2 the
 * view model, 0x4 a full rebind.
 */
public class HsrTrainItemBinding extends BaseTrainBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(app.v5.android.R.id.trainTypeView, 11);
        viewIdMap.put(app.v5.android.R.id.trainNumberView, 12);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout cardLayout;
    @NonNull
    public final android.widget.TextView adultPriceView;
    @NonNull
    public final android.widget.TextView adultPriceLabel;
    @NonNull
    public final android.widget.TextView childPriceView;
    // listeners
    public TrainClickListener clickListener;

    public HsrTrainItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the bindings array size, covering slots 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }
    public HsrTrainItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the isClick observable registered in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (android.widget.ImageView) bindings[2]
            );
        // Assigned before invalidateAll so the rebind can write adultPriceLabel.
        this.adultPriceLabel = (android.widget.TextView) bindings[8];
        this.adultPriceLabel.setTag(null);
        this.adultPriceView = (android.widget.TextView) bindings[10];
        this.adultPriceView.setTag(null);
        this.arrTimeView.setTag(null);
        this.cardLayout = (android.widget.LinearLayout) bindings[1];
        this.cardLayout.setTag(null);
        this.childPriceView = (android.widget.TextView) bindings[9];
        this.childPriceView.setTag(null);
        this.departTimeView.setTag(null);
        this.durationView.setTag(null);
        this.iconView.setTag(null);
        this.indicatorView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scheduleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 satisfies both the 0x6 and 0x7 masks, so every view is refreshed.
                mDirtyFlags = 0x4L;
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
        // 51 is the generated id of the viewModel variable; other ids are left unset and return
        // false.
        if (51 == variableId) {
            setModel((com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtTrainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtTrainViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 triggers every view model read and, being within 0x7, re-registers the
            // isClick observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsClick((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole ObservableBoolean changed; then only the click-dependent views
     * are rebuilt.
     */
    public final boolean onChangeViewModelIsClick(androidx.databinding.ObservableBoolean ViewModelIsClick, int fieldId) {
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
            // Flags are copied and cleared under the lock so later changes queue another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelChildPrice = null;
        int viewModelIsClickViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTrainDepTime = null;
        java.lang.String viewModelTrainArrTime = null;
        com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtModel.Train viewModelTrain = null;
        java.lang.String viewModelTrainSchedule = null;
        java.lang.String viewModelTrainDurationTime = null;
        androidx.databinding.ObservableBoolean viewModelIsClick = null;
        java.lang.String viewModelAdultPrice = null;
        android.graphics.drawable.Drawable viewModelIsClickIconViewDrawable = null;
        com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtTrainViewModel viewModel = this.viewModel;
        app.binding.HsrTrainItemBinding.TrainClickListener clickListenerSetViewModel = null;
        boolean viewModelIsClickGet = false;

        if ((dirtyFlags & 0x6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.childPrice
                    viewModelChildPrice = viewModel.getChildPrice();
                    // read viewModel.train
                    viewModelTrain = viewModel.getTrain();
                    // The listener is created once and reused; each pass only repoints it to the
                    // current view model.
                    if (clickListener == null) {
                        clickListener = new TrainClickListener();
                    };

                            // Null when the view model is null, which removes the click listener
                            // from cardLayout.
                            clickListenerSetViewModel = clickListener.setViewModel(viewModel);

                    // read viewModel.adultPrice
                    viewModelAdultPrice = viewModel.getAdultPrice();
                }


                // With no train the four time and schedule fields stay null and their texts are
                // cleared.
                if (viewModelTrain != null) {
                    // read viewModel.train.depTime
                    viewModelTrainDepTime = viewModelTrain.getDepTime();
                    // read viewModel.train.arrTime
                    viewModelTrainArrTime = viewModelTrain.getArrTime();
                    // read viewModel.train.schedule
                    viewModelTrainSchedule = viewModelTrain.getSchedule();
                    // read viewModel.train.durationTime
                    viewModelTrainDurationTime = viewModelTrain.getDurationTime();
                }

        }
        // Reached by a click toggle (0x1) alone, recomputing only the indicator and icon.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isClick()
                    viewModelIsClick = viewModel.isClick();
                }
                // Moves the slot 0 listener to the current isClick observable; a null one removes
                // the old subscription.
                updateRegistration(0, viewModelIsClick);


                if (viewModelIsClick != null) {
                    // read viewModel.isClick().get()
                    viewModelIsClickGet = viewModelIsClick.get();
                }


                if ((dirtyFlags & 0x7L) != 0) {
                    if(viewModelIsClickGet) {
                            dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                    }
                }

                    // read viewModel.isClick().get() ? View.VISIBLE : View.GONE
                    viewModelIsClickViewVISIBLEViewGONE = ((viewModelIsClickGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // icon drawable depends on viewModel.isClick().get()
                    viewModelIsClickIconViewDrawable = viewModelIsClickGet ? AppCompatResources.getDrawable(iconView.getContext(), R.drawable.xml_circle_select) : AppCompatResources.getDrawable(iconView.getContext(), R.drawable.xml_circle_no_select);

        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.cardLayout.setOnClickListener(clickListenerSetViewModel);
            // adultPriceLabel and adultPriceView are both given the adult price text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adultPriceLabel, viewModelAdultPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adultPriceView, viewModelAdultPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.childPriceView, viewModelChildPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, viewModelTrainDurationTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arrTimeView, viewModelTrainArrTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.departTimeView, viewModelTrainDepTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleView, viewModelTrainSchedule);
        }
        // Indicator and icon depend only on isClick, so they update without rewriting the price
        // and time texts.
        if ((dirtyFlags & 0x7L) != 0) {

            this.indicatorView.setVisibility(viewModelIsClickViewVISIBLEViewGONE);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, viewModelIsClickIconViewDrawable);
        }
    }
    // Listener Stub Implementations
    public static class TrainClickListener implements android.view.View.OnClickListener {
        public TWTrafficHSRVirtTrainViewModel value;
        @Override
        public void onClick(View arg0) {
            // Assumes value is non-null; setViewModel returns null for a null value, so no
            // listener is attached in that case.
            this.value.trainItemClick(arg0);
        }
        public TrainClickListener setViewModel(TWTrafficHSRVirtTrainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
