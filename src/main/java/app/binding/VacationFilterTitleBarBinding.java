package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Title bar with no bound variables. It only exposes the title, reset and cancel views.
 */
public class VacationFilterTitleBarBinding extends TitleBarBinding {

    @Nullable
    public static final IncludedLayouts _sIncludes = null;
    @Nullable
    public static final SparseIntArray _sViewsWithIds;

    static {
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.title, 1);
        _sViewsWithIds.put(R.id.reset, 2);
        _sViewsWithIds.put(R.id.cancel, 3);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags;

    public VacationFilterTitleBarBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, _sIncludes, _sViewsWithIds));
    }

    public VacationFilterTitleBarBinding(DataBindingComponent component, View v, Object[] view) {
        // Slots follow _sViewsWithIds (1 title, 2 reset, 3 cancel), so view[3] is passed before
        // view[2]. Keep this order in step with the super constructor's parameters.
        super(component, v, 0, (TextView) view[1], (TextView) view[3], (TextView) view[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) view[0];
        this.rootLayout.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * True is returned for every id, including ones this layout does not declare.
     */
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
