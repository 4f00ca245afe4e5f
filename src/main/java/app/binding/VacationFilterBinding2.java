package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.valnelor.R;

/**
 * Card holding an included title bar; it binds no variables and only forwards work to that child
 * binding.
 */
public class VacationFilterBinding2 extends FlowLayoutBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final CardView rootCard;
    @NonNull
    public final LinearLayout contentLayout;

    static {
        // Eleven slots: the card at 0, the content layout at 1, the included title bar at 2, and
        // id-only views at 3 to 10.
        sIncludes = new IncludedLayouts(11);
        // The title bar layout is included inside slot 1 and its binding stored in slot 2.
        sIncludes.setIncludes(1, new String[]{"include_vacation_filter_option_title_bar"}, new int[]{2}, new int[]{R.layout.include_vacation_filter_option_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_filter_flow_layout, 3);
        sViewsWithIds.put(R.id.include_filter_flow_flow, 4);
        sViewsWithIds.put(R.id.include_filter_flow_bottom_gap, 5);
        sViewsWithIds.put(R.id.include_filter_traffic_for_tw, 6);
        sViewsWithIds.put(R.id.include_filter_price, 7);
        sViewsWithIds.put(R.id.include_filter_price_min, 8);
        sViewsWithIds.put(R.id.include_filter_price_max, 9);
        sViewsWithIds.put(R.id.include_filter_price_seek_layout, 10);
    }

    public VacationFilterBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public VacationFilterBinding2(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observed field, used for the included title bar binding.
        super(dataBindingComponent, view, 1, (View) bindings[5], (Flow) bindings[4], (ConstraintLayout) bindings[3], (LinearLayout) bindings[7], (TextView) bindings[9], (TextView) bindings[8], (LinearLayout) bindings[10], (LinearLayout) bindings[6], (TitleBarBinding) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Registers the child so its own changes reach onFieldChange with field id 0.
        setContainedBinding(this.toolbarBinding);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding does not inherit the owner, so it is passed on by hand.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Field 0 is the only observed field: the title bar binding.
        return onChildChanged((TitleBarBinding) object, fieldId);
    }

    public final boolean onChildChanged(TitleBarBinding titleBarBinding, int fieldId) {
        // Only property id 0 (whole-object change) marks this binding dirty; other property ids
        // are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id even though none is stored.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // No own views are bound; only the pending bindings of the title bar are run.
        executeBindingsOn(this.toolbarBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The child is invalidated as well so a full rebind also refreshes the title bar.
        this.toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock so the child's own lock is not taken while this one is held.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
