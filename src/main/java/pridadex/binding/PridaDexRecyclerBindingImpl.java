package pridadex.binding;

import app.binding.ToolbarScreenBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.member.pridaDex.viewModel.PnrSeatsViewModel;

/**
 * Binding whose layout binds no expressions, so rebinding only clears the dirty flags.
 */
public class PridaDexRecyclerBindingImpl extends PridaDexRecyclerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no binding expressions are mapped to fixed slots in the bindings
        // array; the slot numbers must match the casts in the constructor.
        sViewsWithIds.put(R.id.mbr_fl_info_recyclerview, 2);
        sViewsWithIds.put(R.id.frameTop, 3);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    public PridaDexRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 is the size of the bindings array, covering slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public PridaDexRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the frame layout and slot 2 the recycler view, matching the id map above.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (RecyclerView) bindings[2]
            );
        // the included toolbar layout is bound through its own binding
        if (bindings[1] != null) {
            ToolbarScreenBinding.bind((View) bindings[1]);
        }
        // Slot 0 is the root linear layout; clearing its tag removes the binding marker left from
        // inflation.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // the layout binds no expressions to the view model
    @Override
    public void setViewModel(@Nullable PnrSeatsViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks every binding dirty so the next rebind runs; any nonzero value makes
                // hasPendingBindings report true.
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
        // Only variable id 20 is accepted; any other id returns false so the caller knows it was
        // not set.
        if (20 == variableId) {
            setViewModel((PnrSeatsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing to push to the views; the pending state is simply cleared.
            mDirtyFlags = 0;
        }
    }
}
