package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;

import prize.ui.PrizeDetailViewModel;

/**
 * Binds a prize (PrizeDetailViewModel) to the gift list row: its name, description, time and
 * count, each text shown only when it has a value. The image is loaded by the list, not bound.
 * The list puts the prize's tag chips into the tags row (contentContainer), which it empties first.
 * The gift list assigns the viewModel field directly, so a model other than the one last bound
 * counts as a pending binding.
 */
public class ListItemBinding2Impl extends ListItemBinding2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    private PrizeDetailViewModel boundViewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item2_icon, 5);
        sViewsWithIds.put(R.id.list_item2_divider, 6);
        sViewsWithIds.put(R.id.list_item2_tags, 7);
    }

    public ListItemBinding2Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }

    public ListItemBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[5], (View) bindings[6],
                (LinearLayout) bindings[7], (TextView) bindings[2], (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        ((TextView) bindings[4]).setTag(null);
        this.countText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /** The count of the prize. */
    @NonNull
    private final TextView countText;

    @Override
    public void setViewModel(@Nullable PrizeDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(0);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable == null || variable instanceof PrizeDetailViewModel) {
            setViewModel((PrizeDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        PrizeDetailViewModel vm = this.viewModel;
        this.boundViewModel = vm;
        String name = vm != null ? vm.getName() : null;
        String desc = vm != null ? vm.getDesc() : null;
        String time = vm != null ? vm.getTime() : null;
        int count = vm != null ? vm.getCount() : 0;
        TextViewBindingAdapter.setText(this.titleText, name);
        TextViewBindingAdapter.setText(this.subtitleText, desc);
        this.subtitleText.setVisibility(vm != null && vm.getHasDesc() ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.detailText, time);
        this.detailText.setVisibility(vm != null && vm.getHasTime() ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.countText, String.valueOf(count));
        this.countText.setVisibility(vm != null && vm.getHasCount() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0 || this.viewModel != this.boundViewModel;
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
        return false;
    }
}
