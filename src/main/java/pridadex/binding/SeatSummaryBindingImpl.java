package pridadex.binding;

import app.binding.ToolbarScreenBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.member.pridaDex.viewModel.SeatSelectionViewModel;

/**
 * Summary screen binding with no binding expressions; the view model is stored but never applied
 * to views.
 */
public class SeatSummaryBindingImpl extends SeatSummaryBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array; changing a slot here requires the matching
        // cast in the constructor to change too.
        sViewsWithIds.put(R.id.mbr_seat_member_layout, 2);
        sViewsWithIds.put(R.id.mbr_seat_member_line, 3);
        sViewsWithIds.put(R.id.mbr_seat_layout, 4);
        sViewsWithIds.put(R.id.frameTop, 5);
        sViewsWithIds.put(R.id.mbr_seat_member_botton, 6);
    }
    public long mDirtyFlags = -1L;

    public SeatSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6, with slot 1 holding the included toolbar layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public SeatSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots feed the base constructor in its parameter order: frame 5, recycler 4, title 6,
        // list recycler 2, divider 3, header 0.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[5]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[6]
            , (RecyclerView) bindings[2]
            , (View) bindings[3]
            , (RelativeLayout) bindings[0]
            );
        // the included toolbar layout is bound through its own binding
        if (bindings[1] != null) {
            ToolbarScreenBinding.bind((View) bindings[1]);
        }
        // The header layout is slot 0, the root, so its inflation tag is cleared here.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Forces a full rebind; hasPendingBindings stays true until executeBindings clears
                // it.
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
        // Only variable id 44 is accepted; other ids report false.
        if (44 == variableId) {
            setViewModel((SeatSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SeatSelectionViewModel ViewModel) {
        // Only stores the model; no dirty flag is set and no rebind is requested, since no view
        // reads it.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so only the pending state is reset.
            mDirtyFlags = 0;
        }
    }
}
