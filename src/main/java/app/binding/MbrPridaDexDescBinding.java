package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Seat description layout with no bound variables. It only holds the root layout.
 */
public class MbrPridaDexDescBinding extends ItemBindingBase {

    @Nullable
    public static final IncludedLayouts _sIncludes = null;
    @Nullable
    public static final SparseIntArray _sViewsWithIds;

    static {
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.wc_color_block, 1);
        _sViewsWithIds.put(R.id.hsr_ckbox_area, 2);
        _sViewsWithIds.put(R.id.text_desc_area, 3);
        _sViewsWithIds.put(R.id.hsr_text_area, 4);
        _sViewsWithIds.put(R.id.wc_icon, 5);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags;

    public MbrPridaDexDescBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, _sIncludes, _sViewsWithIds));
    }

    public MbrPridaDexDescBinding(DataBindingComponent component, View v, Object[] view) {
        // Slots follow _sViewsWithIds: 1 wc_color_block, 2 hsr_ckbox_area, 3 text_desc_area, 4
        // hsr_text_area and 5 wc_icon. These casts throw ClassCastException if the layout types
        // differ. ItemBindingBase keeps none of these views.
        super(component, v, 0, (TextView) view[2], (ImageView) view[5], (TextView) view[4], (TextView) view[3], (View) view[1]);
        // invalidateAll below overwrites this with 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) view[0];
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
