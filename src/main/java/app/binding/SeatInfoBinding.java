package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.member.pridaDex.viewModel.SeatMapViewModel;

/**
 * Binds a SeatMapViewModel to one seat cell; flag 0x1 marks a new view model and 0x2 a full
 * rebind.
 */
public class SeatInfoBinding  extends FlightSeatBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public SeatInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: 0 constraintRoot, 1 imageView, 2 badgeView, 3 labelView, 4 priceView, 5
        // seatLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SeatInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.imageView.setTag(null);
        this.seatLayout.setTag(null);
        this.badgeView.setTag(null);
        this.constraintRoot.setTag(null);
        this.labelView.setTag(null);
        this.priceView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 0x2 rather than 0x1 so that a full invalidation still passes the 0x3 mask
                // in executeBindings.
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
        // 21 is the generated id for the viewModel variable; any other id returns false so callers
        // can try elsewhere.
        if (21 == variableId) {
            setViewModel((SeatMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SeatMapViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The flag is set under the lock because executeBindings reads and clears it under the
            // same monitor.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the viewModel property changed before the rebind is
        // scheduled.
        notifyPropertyChanged(21);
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
            // The flags are copied and cleared at once, so a change made during the bind schedules
            // another pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        SeatMapViewModel viewModel = mViewModel;
        Integer viewModelResolvedImageRes = null;
        String viewModelSeatLabel = null;
        String viewModelSeatIndexText = null;
        int viewModelResolvedImageResSafeUnbox = 0;
        int viewModelOverlayResSafeUnbox = 0;
        int viewModelExitViewVISIBLEViewGONE = 0;
        int viewModelSeatIndexViewVISIBLEViewGONE = 0;
        int viewModelOverlayResViewVISIBLEViewGONE = 0;
        int viewModelSeatLabelViewVISIBLEViewGONE = 0;
        int viewModelColorCompat = 0;

        // Both the variable bit and the full-rebind bit lead to recomputing every value from the
        // view model.
        if ((dirtyFlags & 0x3L) != 0) {
                Integer viewModelSeatIndex = null;
                Integer viewModelOverlayRes = null;
                boolean viewModelExit = false;
                Integer viewModelSeatBackgroundRes = null;

                // With a null view model every value stays at its default: null text, resource 0,
                // and GONE for every conditional view.
                if (viewModel != null) {
                    // read viewModel.resolvedImageRes
                    viewModelResolvedImageRes = viewModel.getResolvedImageRes();
                    // read viewModel.seatIndexText
                    viewModelSeatIndexText = viewModel.getSeatIndexText();
                    // read viewModel.seatIndex
                    viewModelSeatIndex = viewModel.getSeatIndex();
                    // read viewModel.overlayRes
                    viewModelOverlayRes = viewModel.getOverlayRes();
                    // read viewModel.exit
                    viewModelExit = viewModel.isExit();
                    // read viewModel.seatLabel
                    viewModelSeatLabel = viewModel.getSeatLabel();
                    // read viewModel.seatBackgroundRes
                    viewModelSeatBackgroundRes = viewModel.getSeatBackgroundRes();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelExit) {
                        // These higher bits record which branch each condition took; they are set
                        // but never tested later in this method.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // safeUnbox turns a null Integer into 0, so setImageResource receives 0 instead of
                // throwing.
                viewModelResolvedImageResSafeUnbox = ViewDataBinding.safeUnbox(viewModelResolvedImageRes);
                viewModelOverlayResSafeUnbox = ViewDataBinding.safeUnbox(viewModelOverlayRes);
                int viewModelSeatBackgroundResSafeUnbox = ViewDataBinding.safeUnbox(viewModelSeatBackgroundRes);

            if((dirtyFlags & 0x3L) != 0) {
                if((viewModelSeatIndex) != (null)) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if((viewModelOverlayRes) != (null)) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if((viewModelSeatLabel) != (null)) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read viewModel.exit ? View.VISIBLE : View.GONE
                viewModelExitViewVISIBLEViewGONE = ((viewModelExit) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.seatIndex != null ? View.VISIBLE : View.GONE
                viewModelSeatIndexViewVISIBLEViewGONE = ((viewModelSeatIndex) != (null) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.overlayRes != null ? View.VISIBLE : View.GONE
                viewModelOverlayResViewVISIBLEViewGONE = ((viewModelOverlayRes) != (null) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.seatLabel != null ? View.VISIBLE : View.GONE
                viewModelSeatLabelViewVISIBLEViewGONE = ((viewModelSeatLabel) != (null) ? (View.VISIBLE) : (View.GONE));

                // read viewModel.getColorCompat(context, safeUnbox(viewModel.seatBackgroundRes))
                if (viewModel != null) {
                    // The color is looked up only with a non-null view model; otherwise the text
                    // color stays 0.
                    viewModelColorCompat = viewModel.getColorCompat(getRoot().getContext(), viewModelSeatBackgroundResSafeUnbox);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All view writes happen after every value has been read, so a partially read model is
            // never applied.
            this.imageView.setImageResource(viewModelResolvedImageResSafeUnbox);
            this.seatLayout.setVisibility(viewModelExitViewVISIBLEViewGONE);
            this.badgeView.setVisibility(viewModelOverlayResViewVISIBLEViewGONE);
            // The badge gets resource 0 whenever overlayRes is null, and it is also hidden in that
            // case.
            this.badgeView.setImageResource(viewModelOverlayResSafeUnbox);
            TextViewBindingAdapter.setText(this.labelView, viewModelSeatLabel);
            this.labelView.setTextColor(viewModelColorCompat);
            this.labelView.setVisibility(viewModelSeatLabelViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.priceView, viewModelSeatIndexText);
            this.priceView.setVisibility(viewModelSeatIndexViewVISIBLEViewGONE);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
