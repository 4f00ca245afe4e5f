package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.member.viewmodel.MBRCollectionViewModel;

/**
 * List screen binding whose view model setter stores nothing, so no data ever reaches the views.
 */
public class ListScreenBinding extends ContentListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number has to agree with the casts in the constructor below; slot 1 is the
        // included toolbar and has no entry here.
        sViewsWithIds.put(R.id.body_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
        sViewsWithIds.put(R.id.toolbar_layout, 5);
        sViewsWithIds.put(R.id.footer_layout, 6);
        sViewsWithIds.put(R.id.overlay_layout, 7);
        sViewsWithIds.put(R.id.filter_layout, 8);
        sViewsWithIds.put(R.id.sort_layout, 9);
        sViewsWithIds.put(R.id.progress_layout, 10);
        sViewsWithIds.put(R.id.swipe_refresh, 11);
        sViewsWithIds.put(R.id.tag_layout, 12);
        sViewsWithIds.put(R.id.tag_recycler_view, 13);
    }

    public ListScreenBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public ListScreenBinding(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // The arguments are not in slot order, and the superclass field names do not match the
        // mapped ids; for example swipeRefresh gets slot 3, which is recycler_view. Changing a
        // slot means checking each of these casts.
        super(
                bindingComponent,
                root,
                0,
                (RelativeLayout) bindings[2],
                (LinearLayout) bindings[8],
                (FrameLayout) bindings[6],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[9],
                (LinearLayout) bindings[12],
                (RecyclerView) bindings[4],
                (LinearLayout) bindings[13],
                (LinearLayout) bindings[11],
                (SwipeRefreshLayout) bindings[3],
                (FrameLayout) bindings[5]
        );

        // Binding the included toolbar checks that all its required children exist and throws if
        // one is missing, but the result is discarded.
        if (bindings[1] != null) {
          ToolbarScreenBinding.bind((View) bindings[1]);
        }

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // 30 is the generated id of viewModel; setting it is reported as accepted even though
        // nothing is stored.
        if (30 == variableId) {
            setViewModel((MBRCollectionViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable final MBRCollectionViewModel viewModel) {

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the pending state; no view is updated.
            mDirtyFlags = 0;
        }
    }

}
