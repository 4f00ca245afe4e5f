package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ad.viewmodel.LayoutViewModel;

/**
 * Card row showing title, subtitle and value text with line limits and a text color from one view
 * model.
 */
public class FilterItemBinding extends CardItemBinding5 {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleContainer, 5);
        sViewsWithIds.put(R.id.subtitle, 6);
        sViewsWithIds.put(R.id.valueContainer, 7);
    }

    public FilterItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Eight slots: card at 0, bound texts at 1 to 3, the included title bar root at 4, and
        // id-only views at 5 to 7.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public FilterItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (CardView) objArr[0], (TextView) objArr[2], (View) objArr[6], (ImageView) objArr[5], (TextView) objArr[3], (LinearLayout) objArr[7], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        this.cardView.setTag(null);
        // Slot 4 may be null when the layout has no title bar; only then is the bind skipped.
        if (objArr[4] != null) {
            TitleBarBinder.bind((View) objArr[4]);
        }
        this.detailText.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        boolean z = true;
        // Only variable id 5 is accepted; others return false.
        if (5 == i) {
            setItem((LayoutViewModel) obj);
        } else {
            z = false;
        }
        return z;
    }

    public void setItem(@Nullable LayoutViewModel layoutViewModel) {
        this.viewModel = layoutViewModel;
        synchronized (this) {
            // Bit 1 marks a new item; bit 2 is kept for invalidateAll.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        String str;
        String str2;
        String str4;
        int i;
        int i2;
        int i3;
        int i4;
        int color;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LayoutViewModel layoutViewModel = this.viewModel;
        if ((j & 3) != 0) {
            String str3;
            int i5;
            if (layoutViewModel != null) {
                int backgroundRes = layoutViewModel.getBackgroundRes();
                i3 = layoutViewModel.getPrimaryStyle();
                int secondaryLayout = layoutViewModel.getSecondaryLayout();
                String priceText = layoutViewModel.getPriceText();
                int secondaryStyle = layoutViewModel.getSecondaryStyle();
                i5 = backgroundRes;
                str2 = layoutViewModel.getSubTitle();
                str = layoutViewModel.getTitle();
                i4 = layoutViewModel.getPrimaryLayout();
                str3 = priceText;
                i2 = secondaryStyle;
                i = secondaryLayout;
            } else {
                i2 = 0;
                str3 = null;
                i3 = 0;
                str2 = null;
                str = null;
                i4 = 0;
                i = 0;
                i5 = 0;
            }
            // With a null item the resource id is 0, which ContextCompat.getColor cannot resolve,
            // so the lookup is skipped and the color stays 0.
            color = i5 != 0 ? ContextCompat.getColor(getRoot().getContext(), i5) : 0;
            str4 = str3;
        } else {
            str4 = null;
            str = null;
            i = 0;
            i2 = 0;
            str2 = null;
            color = 0;
            i3 = 0;
            i4 = 0;
        }
        if ((j & 3) != 0) {
            // Subtitle max lines come from the primary style and min lines from the secondary
            // style.
            this.detailText.setMaxLines(i3);
            this.detailText.setMinLines(i2);
            TextViewBindingAdapter.setText(this.detailText, str2);
            this.detailText.setTextColor(color);
            // The title view gets the price text and the value view gets the title.
            TextViewBindingAdapter.setText(this.titleText, str4);
            // Value max lines come from the primary layout and min lines from the secondary
            // layout.
            this.valueText.setMaxLines(i4);
            this.valueText.setMinLines(i);
            TextViewBindingAdapter.setText(this.valueText, str);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full rebind and replaces any pending item bit.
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
