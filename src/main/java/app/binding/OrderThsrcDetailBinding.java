package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.order.viewmodel.ThsrcInfoViewModel;

/**
 * Binds a ThsrcInfoViewModel to an order detail layout that shows eight text fields.
 */
public class OrderThsrcDetailBinding extends DetailBinding {

    @Nullable
    public static final IncludedLayouts _sIncludes = null;
    @Nullable
    public static final SparseIntArray _sViewsWithIds;

    static {
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.product_bg, 9);
        _sViewsWithIds.put(R.id.product, 10);
        _sViewsWithIds.put(R.id.room_bg, 11);
        _sViewsWithIds.put(R.id.number_left, 12);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags;

    public OrderThsrcDetailBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Thirteen slots: 0 is the root, 1 to 8 are the bound text views, and 9 to 12 are the
        // views listed in _sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 13, _sIncludes, _sViewsWithIds));
    }

    public OrderThsrcDetailBinding(DataBindingComponent component, View v, Object[] view) {
        // Argument order must match DetailBinding's constructor. Slots 11 and 12 are cast to
        // TextView and 9 and 10 to CardView, so a layout with other types throws
        // ClassCastException here.
        super(component, v, 0, (TextView) view[1], (TextView) view[2], (TextView) view[6], (TextView) view[5], (TextView) view[7], (TextView) view[11], (TextView) view[8], (TextView) view[12], (TextView) view[4], (TextView) view[3], (CardView) view[10], (CardView) view[9]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) view[0];
        this.rootLayout.setTag(null);
        // Tags are cleared only on the root and the eight text views that receive bound values.
        this.nameView.setTag(null);
        this.dateView.setTag(null);
        this.timeView.setTag(null);
        this.roomView.setTag(null);
        this.priceView.setTag(null);
        this.countView.setTag(null);
        this.statusView.setTag(null);
        this.noteView.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The value is kept in the viewModel field. 37 must match the id checked in setVariable.
     */
    public void setItem(@Nullable ThsrcInfoViewModel item) {
        this.viewModel = item;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ThsrcInfoViewModel viewModel = this.viewModel;
        String viewModelName = null;
        String viewModelDate = null;
        String viewModelTime = null;
        String viewModelRoom = null;
        String viewModelPrice = null;
        String viewModelCount = null;
        String viewModelStatus = null;
        String viewModelNote = null;
        // Getters run only when a pass is due and the model is set. Otherwise every string stays
        // null.
        if ((dirtyFlags & 3L) != 0L && viewModel != null) {
            viewModelRoom = viewModel.getRoom();
            viewModelStatus = viewModel.getStatus();
            viewModelDate = viewModel.getDate();
            viewModelPrice = viewModel.getPrice();
            viewModelName = viewModel.getName();
            viewModelTime = viewModel.getTime();
            viewModelNote = viewModel.getNote();
            viewModelCount = viewModel.getCount();
        }

        // A null model clears all eight texts rather than leaving earlier values.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.nameView, viewModelName);
            TextViewBindingAdapter.setText(this.dateView, viewModelDate);
            TextViewBindingAdapter.setText(this.timeView, viewModelTime);
            TextViewBindingAdapter.setText(this.roomView, viewModelRoom);
            TextViewBindingAdapter.setText(this.priceView, viewModelPrice);
            TextViewBindingAdapter.setText(this.countView, viewModelCount);
            TextViewBindingAdapter.setText(this.statusView, viewModelStatus);
            TextViewBindingAdapter.setText(this.noteView, viewModelNote);
        }

    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (37 == variableId) {
            this.setItem((ThsrcInfoViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
