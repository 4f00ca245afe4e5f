/*
 * Fills the selectable card from a CardViewModel. The constructor takes six views, four by binding
 * tag and the icon and price by id, clears the tags of the bound ones and schedules a first bind.
 * setViewModel, or setVariable with id 29, stores the model and sets dirty bit 1. executeBindings
 * reads the model's texts and expiry visibility only when bit 1 or 2 is set, then writes them to
 * the title, subtitle and status views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.member.viewmodel.CardViewModel;
import com.valnelor.R;

/**
 * Binds a liked product (CardViewModel) to the selectable card: its name, description and, for an
 * expired product, the expiry note. The image is loaded by the list, not bound.
 */
public class SelectableCardBindingImpl extends SelectableCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // The icon and price have ids but no binding tags, so mapBindings puts them in slots 4 and
        // 5 by id.
        sViewsWithIds.put(R.id.selectable_card_icon, 4);
        sViewsWithIds.put(R.id.selectable_card_price, 5);
    }

    public SelectableCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: four tagged views plus the two found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }

    public SelectableCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass constructor's order, so the status text from slot 3
        // comes last.
        super(bindingComponent, root, 0, (CardView) bindings[0], (TextView) bindings[1], (TextView) bindings[2],
                (ImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable CardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 29 is the variable id the like list sets the model with.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (29 == variableId) {
            setViewModel((CardViewModel) variable);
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
        CardViewModel viewModel = this.mViewModel;
        String name = null;
        String description = null;
        String expireDescription = null;
        // These defaults apply when no model is set: all texts are null and the status text is
        // hidden.
        int expireVisibility = View.GONE;
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            name = viewModel.getProdName();
            description = viewModel.getDescription();
            expireDescription = viewModel.getExpireDescription();
            // Taken as a View visibility value and applied unchanged below.
            expireVisibility = viewModel.getExpireVisibility();
        }
        // Mask 3 covers bits 1 and 2. For example, flags 2 from invalidateAll give 2 & 3 = 2, so
        // the views are rewritten. The icon and price are not touched here.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, name);
            TextViewBindingAdapter.setText(this.subtitleText, description);
            TextViewBindingAdapter.setText(this.statusText, expireDescription);
            this.statusText.setVisibility(expireVisibility);
        }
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
        return false;
    }
}
