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

    public FilterItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (CardView) bindings[0], (TextView) bindings[2], (View) bindings[6], (ImageView) bindings[5], (TextView) bindings[3], (LinearLayout) bindings[7], (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.cardView.setTag(null);
        // Slot 4 may be null when the layout has no title bar; only then is the bind skipped.
        if (bindings[4] != null) {
            TitleBarBinder.bind((View) bindings[4]);
        }
        this.detailText.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted; others return false.
        if (5 == variableId) {
            setItem((LayoutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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
        long dirtyFlags;
        String title;
        String subTitle;
        String price;
        int valueMinLines;
        int detailMinLines;
        int detailMaxLines;
        int valueMaxLines;
        int color;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LayoutViewModel layoutViewModel = this.viewModel;
        if ((dirtyFlags & 3) != 0) {
            String itemPrice;
            int colorRes;
            if (layoutViewModel != null) {
                int backgroundRes = layoutViewModel.getBackgroundRes();
                detailMaxLines = layoutViewModel.getPrimaryStyle();
                int secondaryLayout = layoutViewModel.getSecondaryLayout();
                String priceText = layoutViewModel.getPriceText();
                int secondaryStyle = layoutViewModel.getSecondaryStyle();
                colorRes = backgroundRes;
                subTitle = layoutViewModel.getSubTitle();
                title = layoutViewModel.getTitle();
                valueMaxLines = layoutViewModel.getPrimaryLayout();
                itemPrice = priceText;
                detailMinLines = secondaryStyle;
                valueMinLines = secondaryLayout;
            } else {
                detailMinLines = 0;
                itemPrice = null;
                detailMaxLines = 0;
                subTitle = null;
                title = null;
                valueMaxLines = 0;
                valueMinLines = 0;
                colorRes = 0;
            }
            // With a null item the resource id is 0, which ContextCompat.getColor cannot resolve,
            // so the lookup is skipped and the color stays 0.
            color = colorRes != 0 ? ContextCompat.getColor(getRoot().getContext(), colorRes) : 0;
            price = itemPrice;
        } else {
            price = null;
            title = null;
            valueMinLines = 0;
            detailMinLines = 0;
            subTitle = null;
            color = 0;
            detailMaxLines = 0;
            valueMaxLines = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            // Subtitle max lines come from the primary style and min lines from the secondary
            // style.
            this.detailText.setMaxLines(detailMaxLines);
            this.detailText.setMinLines(detailMinLines);
            TextViewBindingAdapter.setText(this.detailText, subTitle);
            this.detailText.setTextColor(color);
            // The title view gets the price text and the value view gets the title.
            TextViewBindingAdapter.setText(this.titleText, price);
            // Value max lines come from the primary layout and min lines from the secondary
            // layout.
            this.valueText.setMaxLines(valueMaxLines);
            this.valueText.setMinLines(valueMinLines);
            TextViewBindingAdapter.setText(this.valueText, title);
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
