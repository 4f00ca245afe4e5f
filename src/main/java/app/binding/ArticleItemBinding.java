package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import image.ImageBindingAdapter;
import image.ImageData;
import prize.ui.PrizeDetailViewModel;

/**
 * Binds one view model to a title, subtitle, detail text, icon and divider; dirty bit 1 marks a
 * new view model and bit 2 a full rebind.
 */
public class ArticleItemBinding extends ListItemBinding2 {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout rootLayout;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The icon container only gets an id slot in the binding array; no value is bound to it.
        sViewsWithIds.put(R.id.iconContainer, 6);
    }

    public ArticleItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Seven slots: root at 0, bound views at 1 to 5, and the id-only icon container at 6.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    public ArticleItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView) bindings[4], (ImageView) bindings[2], (View) bindings[1], (LinearLayout) bindings[6], (TextView) bindings[5], (TextView) bindings[3]);
        // All bits set until invalidateAll below narrows the mask to the full-rebind bit.
        this.mDirtyFlags = -1;
        // Tags are cleared so these views are not taken for binding markers again.
        this.detailText.setTag(null);
        this.iconView.setTag(null);
        this.divider.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted; any other id returns false so the caller can report it.
        if (24 == variableId) {
            setViewModel((PrizeDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PrizeDetailViewModel prizeDetailViewModel) {
        this.viewModel = prizeDetailViewModel;
        synchronized (this) {
            // Bit 1 means the view model changed; the lock keeps it from racing the read-and-clear
            // in executeBindings.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String title;
        String subtitle;
        String detail;
        ImageData imageData;
        int subtitleVisibility;
        int mode;
        int detailVisibility;
        int dividerVisibility;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are read and cleared in one locked step so a change made during binding
            // schedules another pass.
            this.mDirtyFlags = 0;
        }
        PrizeDetailViewModel prizeDetailViewModel = this.viewModel;
        // Mask 3 covers both the view-model bit and the full-rebind bit; either one refreshes
        // every view.
        if ((dirtyFlags & 3) != 0) {
            boolean hasCount;
            boolean hasDesc;
            boolean hasTime;
            String modelTitle;
            String modelDetail;
            if (prizeDetailViewModel != null) {
                hasDesc = prizeDetailViewModel.getHasDesc();
                hasTime = prizeDetailViewModel.getHasTime();
                modelTitle = prizeDetailViewModel.getName();
                mode = prizeDetailViewModel.getMode();
                imageData = prizeDetailViewModel.getImageData();
                hasCount = prizeDetailViewModel.getHasCount();
                subtitle = prizeDetailViewModel.getTime();
                modelDetail = prizeDetailViewModel.getDesc();
            } else {
                modelDetail = null;
                modelTitle = null;
                imageData = null;
                subtitle = null;
                hasDesc = false;
                hasTime = false;
                mode = 0;
                hasCount = false;
            }
            if ((dirtyFlags & 3) != 0) {
                // Bits 4 to 128 record which branch each flag took; nothing reads them after this.
                dirtyFlags |= hasDesc ? 32 : 16;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= hasTime ? 128 : 64;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= hasCount ? 8 : 4;
            }
            // A view without data takes no space.
            detailVisibility = hasDesc ? View.VISIBLE : View.GONE;
            subtitleVisibility = hasTime ? View.VISIBLE : View.GONE;
            dividerVisibility = hasCount ? View.VISIBLE : View.GONE;
            detail = modelDetail;
            title = modelTitle;
        } else {
            title = null;
            subtitle = null;
            imageData = null;
            detail = null;
            subtitleVisibility = 0;
            mode = 0;
            detailVisibility = 0;
            dividerVisibility = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            // Equal min and max lines pin the detail text to exactly the mode value; a null model
            // gives 0 lines.
            this.detailText.setMaxLines(mode);
            this.detailText.setMinLines(mode);
            TextViewBindingAdapter.setText(this.detailText, detail);
            this.detailText.setVisibility(detailVisibility);
            ImageBindingAdapter.setImage(this.iconView, imageData);
            this.divider.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full rebind and also drops any pending view-model bit.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
