/*
 * Fills the order row from its model. The constructor takes the eleven tagged views from the
 * inflated root, clears their tags and schedules a first bind. setViewModel, or setVariable with
 * id 35, stores the model, sets dirty bit 1 and asks for a rebind. executeBindings takes and
 * clears the bits under the instance lock. If bit 1 or 2 was set, it rewrites every bound text and
 * visibility from the current model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.order.viewmodel.OrderResultItemViewModel;

/**
 * Binds an OrderResultItemViewModel to the order row: the texts, the second subtitle and the
 * unread count only when they have a value, and the pay button only for a payable order.
 */
public class OrderResultItemBindingImpl extends OrderResultItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is set by setViewModel and bit 2 by invalidateAll; the field is guarded by the
     * instance lock.
     */
    public long dirtyFlags;

    public OrderResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // All eleven views are found by their binding tags, so there is no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludedLayouts, sViewsWithIds));
    }

    public OrderResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6],
                (TextView) bindings[7], (Button) bindings[8], (Button) bindings[9], (Button) bindings[10]);
        // -1 marks everything dirty until invalidateAll below narrows it to bit 2. Either way, the
        // first executeBindings writes all views.
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.orderNoText.setTag(null);
        this.tagsText.setTag(null);
        this.prodDescText.setTag(null);
        this.subTitleOneText.setTag(null);
        this.subTitleTwoText.setTag(null);
        this.stateText.setTag(null);
        this.unreadCountText.setTag(null);
        this.payButton.setTag(null);
        this.messageButton.setTag(null);
        this.detailButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable OrderResultItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 35 is the variable id the order list sets the model with.
        notifyPropertyChanged(35);
        // The flag is set before the rebind request, so the scheduled executeBindings sees it.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (35 == variableId) {
            setViewModel((OrderResultItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // If nothing changed (for example, flags are 0 because an earlier pass already cleared
        // them), the views keep their current values.
        if ((dirtyFlags & 3) == 0) {
            return;
        }
        OrderResultItemViewModel vm = this.mViewModel;
        // A null model writes null to every text and hides the second subtitle, the unread count
        // and the pay button.
        TextViewBindingAdapter.setText(this.orderNoText, vm != null ? vm.getOrderNoDisplay() : null);
        TextViewBindingAdapter.setText(this.tagsText, vm != null ? vm.getTagsDisplay() : null);
        TextViewBindingAdapter.setText(this.prodDescText, vm != null ? vm.getProdDescDisplay() : null);
        TextViewBindingAdapter.setText(this.subTitleOneText, vm != null ? vm.getSubTitleOneDisplay() : null);
        TextViewBindingAdapter.setText(this.subTitleTwoText, vm != null ? vm.getSubTitleTwoDisplay() : null);
        // Visibility follows hasSubTitleTwo, not the text, so the text is still set while the view
        // is gone.
        this.subTitleTwoText.setVisibility(vm != null && vm.hasSubTitleTwo() ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.unreadCountText, vm != null ? vm.getUnreadCountDisplay() : null);
        this.unreadCountText.setVisibility(vm != null && vm.hasUnreadCount() ? View.VISIBLE : View.GONE);
        this.payButton.setVisibility(vm != null && vm.isPayable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no tracked field change triggers a rebind; the count of tracked
        // fields is 0.
        return false;
    }
}
