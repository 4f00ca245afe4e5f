package app.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;
import com.valnelor.product.ticketHsr.viewModel.ProductViewModel;
import com.valnelor.tool.others.EzPlusMinusView;

import image.ImageBindingAdapter;
import image.ImageData;

public class TicketPlusMinusBinding extends TicketCounterBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 9 to 12 are views reached only by id; slots 0 to 8 are tagged views set up in the
        // constructor.
        sViewsWithIds.put(R.id.cardLayout, 9);
        sViewsWithIds.put(R.id.addLayout, 10);
        sViewsWithIds.put(R.id.countText_1181, 11);
        sViewsWithIds.put(R.id.divider_117f, 12);
    }
    /**
     * All bits set until invalidateAll() narrows it to the full rebind bit.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView2;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView priceView;

    public TicketPlusMinusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public TicketPlusMinusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: slot 0, the view model's isSelected ObservableBoolean.
        super(bindingComponent, root, 1
            , (EzPlusMinusView) bindings[8]
            , (View) bindings[12]
            , (LinearLayoutCompat) bindings[7]
            , (TextView) bindings[11]
            , (CardView) bindings[9]
            , (LinearLayoutCompat) bindings[10]
            , (ImageView) bindings[1]
            , (LinearLayoutCompat) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags set during inflation lets these views be treated as plain views after
        // binding.
        this.rootLayout.setTag(null);
        this.iconView2 = (ImageView) bindings[2];
        this.iconView2.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        this.priceView = (TextView) bindings[6];
        this.priceView.setTag(null);
        this.plusMinusView.setTag(null);
        this.counterLayout.setTag(null);
        this.iconView.setTag(null);
        this.removeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 forces a full rebind; 0x2 is the view model and 0x1 is isSelected, so
                // 0x7 covers all.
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
        if (40 == variableId) {
            setViewModel((ProductViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProductViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Marks the view model dirty so the next pass reloads image, texts and airline
            // visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelIsSelected(ObservableBoolean ViewModelIsSelected, int fieldId) {
        // Only fieldId 0, a change of the whole value, dirties the binding; other field ids are
        // ignored.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelIsSelected = null;
        ImageData viewModelImage = null;
        int viewModelIsSelectedVisibility = 0;
        String viewModelPrice;
        int viewModelIsAirlineVisibility;
        String viewModelSubTitle;
        String viewModelTitle;
        Drawable arrowDrawable;
        // Work is skipped entirely when none of the three input bits is set.
        if ((dirtyFlags & 0x7L) != 0) {
            // Texts, image and airline visibility depend only on the view model, not on
            // isSelected, so they reload only under 0x2 or 0x4.
            long viewModelDirtyFlags = dirtyFlags & 0x6L;
            if (viewModelDirtyFlags != 0) {
                boolean viewModelIsAirline;
                if (viewModel != null) {
                    viewModelImage = viewModel.getImage();
                    viewModelPrice = viewModel.getPrice();
                    viewModelSubTitle = viewModel.getSubTitle();
                    viewModelTitle = viewModel.getTitle();
                    viewModelIsAirline = viewModel.isAirline();
                } else {
                    viewModelImage = null;
                    viewModelPrice = null;
                    viewModelSubTitle = null;
                    viewModelTitle = null;
                    viewModelIsAirline = false;
                }
                if (viewModelDirtyFlags != 0) {
                    // Bits 0x80 and 0x100 record which airline branch was taken; nothing later
                    // reads them.
                    dirtyFlags |= viewModelIsAirline ? 0x100L : 0x80L;
                }
                // A null view model counts as not airline, so removeLayout is hidden.
                if (!viewModelIsAirline) {
                    viewModelIsAirlineVisibility = View.GONE;
                } else {
                    viewModelIsAirlineVisibility = View.VISIBLE;
                }
            } else {
                viewModelImage = null;
                viewModelPrice = null;
                viewModelSubTitle = null;
                viewModelTitle = null;
                viewModelIsAirlineVisibility = 0;
            }
            if (viewModel != null) {
                viewModelIsSelected = viewModel.getIsSelected();
            }
            // Re-registers the observer on the current isSelected so a swapped view model stops
            // driving this view through the old field.
            updateRegistration(0, viewModelIsSelected);
            boolean viewModelIsSelectedGet;
            if (viewModelIsSelected != null) {
                viewModelIsSelectedGet = viewModelIsSelected.get();
            } else {
                viewModelIsSelectedGet = false;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelIsSelectedGet) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L;
                }
            }
            // Visibility stays 0, which is View.VISIBLE, when selected; otherwise the counter
            // views are hidden.
            if (!viewModelIsSelectedGet) {
                viewModelIsSelectedVisibility = View.GONE;
            }
            Context context;
            int arrowDrawableId;
            if (viewModelIsSelectedGet) {
                context = iconView.getContext();
                arrowDrawableId = R.drawable.xml_circle_select;
            } else {
                context = iconView.getContext();
                arrowDrawableId = R.drawable.xml_circle_no_select;
            }
            // The arrow drawable switches between two resources by selection state, loaded through
            // the icon's own context.
            arrowDrawable = AppCompatResources.getDrawable(context, arrowDrawableId);
        } else {
            viewModelTitle = null;
            viewModelSubTitle = null;
            viewModelPrice = null;
            viewModelIsAirlineVisibility = 0;
            viewModelIsSelectedVisibility = 0;
            arrowDrawable = null;
        }
        // Only view-model changes rewrite texts and image; a pure isSelected change leaves them
        // untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageBindingAdapter.setImage(this.iconView2, viewModelImage);
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubTitle);
            TextViewBindingAdapter.setText(this.priceView, viewModelPrice);
            this.removeLayout.setVisibility(viewModelIsAirlineVisibility);
        }
        // Counter visibility and arrow follow selection, so they update on any of the three bits.
        if ((dirtyFlags & 0x7L) != 0) {
            this.plusMinusView.setVisibility(viewModelIsSelectedVisibility);
            this.counterLayout.setVisibility(viewModelIsSelectedVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, arrowDrawable);
        }
    }
}
