package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Screen layout with no bound variables. It only holds view references.
 */
public class TicketHsrMainBinding extends TicketHsrActivityBinding {

    @Nullable
    public static final IncludedLayouts _sIncludes = null;
    @Nullable
    public static final SparseIntArray _sViewsWithIds;

    static {
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.from_to_view, 1);
        _sViewsWithIds.put(R.id.trip, 2);
        _sViewsWithIds.put(R.id.card_ticket, 3);
        _sViewsWithIds.put(R.id.pending_order, 4);
        _sViewsWithIds.put(R.id.order_refund, 5);
    }

    public long dirtyFlags;

    public TicketHsrMainBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, _sIncludes, _sViewsWithIds));
    }

    public TicketHsrMainBinding(DataBindingComponent component, View v, Object[] view) {
        // Slot 1 is an included layout wrapped by ViewAdapter.bind, or null when absent. bind
        // throws NullPointerException if any required child is missing. Slot 0, the
        // ConstraintLayout, is passed last.
        super(component, v, 0, (LinearLayout) view[3], view[1] != null ? ViewAdapter.bind((View) view[1]) : null, (LinearLayout) view[5], (LinearLayout) view[4], (LinearLayout) view[2], (ConstraintLayout) view[0]);
        // invalidateAll below overwrites this with 1.
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is bound, so a pass only clears the pending flag.
     */
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }

    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
