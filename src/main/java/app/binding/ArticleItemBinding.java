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

    public ArticleItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (TextView) objArr[4], (ImageView) objArr[2], (View) objArr[1], (LinearLayout) objArr[6], (TextView) objArr[5], (TextView) objArr[3]);
        // All bits set until invalidateAll below narrows the mask to the full-rebind bit.
        this.mDirtyFlags = -1;
        // Tags are cleared so these views are not taken for binding markers again.
        this.detailText.setTag(null);
        this.iconView.setTag(null);
        this.divider.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are tracked here, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        boolean z = true;
        // Only variable id 24 is accepted; any other id returns false so the caller can report it.
        if (24 == i) {
            setViewModel((PrizeDetailViewModel) obj);
        } else {
            z = false;
        }
        return z;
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
        long j;
        String str;
        String str2;
        String str5;
        ImageData imageData;
        int i;
        int i2;
        int i3;
        int i4;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Flags are read and cleared in one locked step so a change made during binding
            // schedules another pass.
            this.mDirtyFlags = 0;
        }
        PrizeDetailViewModel prizeDetailViewModel = this.viewModel;
        // Mask 3 covers both the view-model bit and the full-rebind bit; either one refreshes
        // every view.
        if ((j & 3) != 0) {
            boolean z;
            boolean z2;
            boolean hasTime;
            String str3;
            String str4;
            if (prizeDetailViewModel != null) {
                z2 = prizeDetailViewModel.getHasDesc();
                hasTime = prizeDetailViewModel.getHasTime();
                str3 = prizeDetailViewModel.getName();
                i2 = prizeDetailViewModel.getMode();
                imageData = prizeDetailViewModel.getImageData();
                z = prizeDetailViewModel.getHasCount();
                str2 = prizeDetailViewModel.getTime();
                str4 = prizeDetailViewModel.getDesc();
            } else {
                str4 = null;
                str3 = null;
                imageData = null;
                str2 = null;
                z2 = false;
                hasTime = false;
                i2 = 0;
                z = false;
            }
            if ((j & 3) != 0) {
                // Bits 4 to 128 record which branch each flag took; nothing reads them after this.
                j |= z2 ? 32 : 16;
            }
            if ((j & 3) != 0) {
                j |= hasTime ? 128 : 64;
            }
            if ((j & 3) != 0) {
                j |= z ? 8 : 4;
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so a view without data takes no space.
            i3 = z2 ? 0 : 8;
            i = hasTime ? 0 : 8;
            i4 = z ? 0 : 8;
            str5 = str4;
            str = str3;
        } else {
            str = null;
            str2 = null;
            imageData = null;
            str5 = null;
            i = 0;
            i2 = 0;
            i3 = 0;
            i4 = 0;
        }
        if ((j & 3) != 0) {
            // Equal min and max lines pin the detail text to exactly the mode value; a null model
            // gives 0 lines.
            this.detailText.setMaxLines(i2);
            this.detailText.setMinLines(i2);
            TextViewBindingAdapter.setText(this.detailText, str5);
            this.detailText.setVisibility(i3);
            ImageBindingAdapter.setImage(this.iconView, imageData);
            this.divider.setVisibility(i4);
            TextViewBindingAdapter.setText(this.subtitleText, str2);
            this.subtitleText.setVisibility(i);
            TextViewBindingAdapter.setText(this.titleText, str);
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
