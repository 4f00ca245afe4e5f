package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.viewmodel.SectionViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.valnelor.R;

/**
 * Data binding for a section row; it binds a SectionViewModel onto a footer, a divider and a title
 * view.
 */
public class ItemSectionBinding extends RecyclerListBinding2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final LinearLayout sectionLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView titleView;
    /**
     * Starts as -1 so every bit is set; the constructor's invalidateAll then narrows it to 2.
     */
    public long dirtyFlags = -1L;

    // ids of views without binding expressions, mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.headerLayout_07bc, 4);
        viewIdMap.put(R.id.recyclerView, 5);
    }

    public ItemSectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array; it must exceed every index used, here 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public ItemSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 4 and 5 come from viewIdMap; indices 0 to 3 are views that carry binding
        // expressions.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (LinearLayout) bindings[1], (RecyclerView) bindings[5]);
        // Tags are cleared because mapBindings locates views by their tags, and executeBindings
        // reuses the footer tag for the more action.
        this.footerLayout.setTag(null);
        this.sectionLayout = (LinearLayout) bindings[0];
        this.sectionLayout.setTag(null);
        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SectionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 marks the view model as changed; executeBindings tests the mask 3, which
            // covers it together with the invalidate-all bit 2.
            this.dirtyFlags |= 1L;
        }

        // 11 is the variable id that setVariable also accepts.
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock, so a change made while binding runs
            // sets them again and triggers one more pass.
            this.dirtyFlags = 0L;
        }

        SectionViewModel viewModel = this.mViewModel;
        int viewModelShowSectionVisibile = 0;
        int viewModelShowMoreVisibile = 0;
        int viewModelMoreAction = 0;
        String viewModelMoreText = null;
        boolean viewModelShowSection = false;
        boolean viewModelShowMore = false;
        // With a null view model every view falls back to the defaults: the booleans are false, so
        // footer and divider are GONE and the title is null.
        long changedFlags = dirtyFlags & 3L;
        if (changedFlags != 0L) {
            if (viewModel != null) {
                viewModelShowSection = viewModel.getShowSection();
                viewModelMoreAction = viewModel.getMoreAction();
                viewModelShowMore = viewModel.getShowMore();
                viewModelMoreText = viewModel.getMoreText();
            }

            if (changedFlags != 0L) {
                dirtyFlags |= viewModelShowSection ? 8L : 4L;
            }

            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= viewModelShowMore ? 32L : 16L;
            }

            viewModelShowSectionVisibile = viewModelShowSection ? View.VISIBLE : View.GONE;
            viewModelShowMoreVisibile = viewModelShowMore ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // The footer tag holds the more action as an Integer, so whatever reads it must expect
            // a boxed int, not a view tag.
            this.footerLayout.setTag(viewModelMoreAction);
            this.footerLayout.setVisibility(viewModelShowMoreVisibile);
            this.dividerView.setVisibility(viewModelShowSectionVisibile);
            // The title shows the more text, not a section title.
            TextViewBindingAdapter.setText(this.titleView, viewModelMoreText);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 2 replaces any pending bits, so the next pass rebinds everything regardless
            // of what changed.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        if (11 == variableId) {
            this.setViewModel((SectionViewModel) variable);
        } else {
            // Returning false tells the caller this binding has no variable with that id.
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so no field change ever needs a rebind.
        return false;
    }
}
