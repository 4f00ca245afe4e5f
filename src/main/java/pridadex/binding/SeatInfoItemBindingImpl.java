package pridadex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;
import com.valnelor.member.pridaDex.viewModel.FlightSeatViewModel;

/**
 * Item binding that writes the flight seat view model's texts, colors and visibility into the card
 * views.
 */
public class SeatInfoItemBindingImpl extends SeatInfoItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 and 8 are the image and divider, which have ids but no expressions.
        sViewsWithIds.put(R.id.noSeatText, 7);
        sViewsWithIds.put(R.id.divider_095f, 8);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final CardView mboundView0;

    public SeatInfoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the card root, 1 to 6 carry bound expressions, 7 and 8 come from the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public SeatInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (View) bindings[8]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            );
        // Clearing the tags on bound views removes the markers used while mapping them at
        // inflation.
        this.dateText.setTag(null);
        this.detailsLayout.setTag(null);
        this.priceText.setTag(null);
        this.statusText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all flag; together with bit 0x1 for the view model it
                // forms the 0x3 mask checked when binding.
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
        // Only variable id 23, the view model, is accepted.
        if (23 == variableId) {
            setViewModel((FlightSeatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FlightSeatViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks the view model as changed so the next executeBindings reapplies every
            // view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 23 before scheduling the rebind.
        notifyPropertyChanged(23);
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
            // Flags are copied and cleared under the lock so a change arriving during binding
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FlightSeatViewModel viewModel = this.viewModel;
        String viewModelTitleText = null;
        String viewModelStatusText = null;
        String viewModelDateText = null;
        String viewModelPriceText = null;
        String viewModelSubtitleText = null;
        boolean viewModelDetailsVisible = false;
        int viewModelSubtitleColor = 0;
        int subtitleColor = 0;
        int subtitleVisibility = 0;
        int detailsVisibility = 0;

        // With a null view model every text stays null, details stay hidden and the subtitle
        // shows.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelTitleText = viewModel.getFlightTitle();
                viewModelStatusText = viewModel.getArrAirportName();
                viewModelDateText = viewModel.getDepDateText();
                viewModelPriceText = viewModel.getDepAirportName();
                viewModelDetailsVisible = viewModel.hasSeatsAvailable();
                viewModelSubtitleColor = viewModel.getSeatBackgroundRes();
                viewModelSubtitleText = viewModel.getSeatStatusText();
            }
            if (viewModelDetailsVisible) {
                // These extra bits record which branch of the visibility choice was taken; only
                // the 0x3 mask is read afterwards.
                dirtyFlags |= 0x8L | 0x20L;
            } else {
                dirtyFlags |= 0x4L | 0x10L;
            }
            // the details are shown instead of the subtitle
            detailsVisibility = viewModelDetailsVisible ? View.VISIBLE : View.GONE;
            subtitleVisibility = viewModelDetailsVisible ? View.GONE : View.VISIBLE;
            // The subtitle color is a resource id; with a null view model id 0 is passed, which
            // has no color resource.
            subtitleColor = ContextCompat.getColor(getRoot().getContext(), viewModelSubtitleColor);
        }
        // Views are written only when the view model changed or all bindings were invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleText);
            this.subtitleText.setTextColor(subtitleColor);
            this.subtitleText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.priceText, viewModelPriceText);
            TextViewBindingAdapter.setText(this.dateText, viewModelDateText);
            this.detailsLayout.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.statusText, viewModelStatusText);
        }
    }
}
