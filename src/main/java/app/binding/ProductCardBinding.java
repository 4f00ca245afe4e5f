package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ad.viewmodel.InfoViewModel;

import com.valnelor.R;
import com.valnelor.tool.others.RoundedImageView;

/**
 * Binds an InfoViewModel onto a product card. Several model values feed more than one view.
 */
public class ProductCardBinding extends CardItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView titleView2;
    public long mDirtyFlags = -1L;

    static
    {
        // This layout has no includes, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 16 through 21 hold views with ids but no expressions, such as the card and the
        // images passed to the base class.
        sViewsWithIds.put(R.id.ad_cardview, 16);
        sViewsWithIds.put(R.id.badgeView, 17);
        sViewsWithIds.put(R.id.thumbView, 18);
        sViewsWithIds.put(R.id.arrowView_13ba, 19);
        sViewsWithIds.put(R.id.avatarView, 20);
        sViewsWithIds.put(R.id.imageView_13b0, 21);
    }

    public ProductCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view)
    {
        // 22 slots, 0 through 21, covering every bound view and every id-only view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 22, sIncludes, sViewsWithIds));
    }



    public ProductCardBinding(DataBindingComponent bindingComponent, View view, Object[] mappedBindings)
    {
        // The order of slot indices must match the base constructor's parameter order. A mismatch
        // casts the wrong view or throws ClassCastException.
        super(bindingComponent, view, 0, (CardView)mappedBindings[16], (TextView)mappedBindings[13], (ImageView)mappedBindings[21], (RoundedImageView)mappedBindings[20],
                (LinearLayout)mappedBindings[10], (TextView)mappedBindings[14], (TextView)mappedBindings[11], (LinearLayout)mappedBindings[12], (TextView)mappedBindings[6],
                (LinearLayout)mappedBindings[0], (TextView)mappedBindings[8], (View)mappedBindings[15], (ImageView)mappedBindings[19], (RoundedImageView)mappedBindings[18],
                (ImageView)mappedBindings[17], (LinearLayout)mappedBindings[2], (LinearLayout)mappedBindings[4], (TextView)mappedBindings[9], (TextView)mappedBindings[1],
                (TextView)mappedBindings[3], (LinearLayout)mappedBindings[7]);
        // Slot 5 has no field in the base class, so this class keeps it itself.
        this.titleView2 = (TextView)mappedBindings[5];
        this.titleView2.setTag(null);
        this.titleView.setTag(null);
        this.leftContainer.setTag(null);
        this.priceView.setTag(null);
        this.dateView.setTag(null);
        this.rightContainer.setTag(null);
        this.nameView.setTag(null);
        this.footerContainer.setTag(null);
        this.subtitleView.setTag(null);
        this.divider.setTag(null);
        this.bottomContainer.setTag(null);
        this.actionContainer.setTag(null);
        this.countView.setTag(null);
        this.labelView.setTag(null);
        this.noteView.setTag(null);
        this.summaryContainer.setTag(null);
        this.setRootTag(view);
        // Everything starts dirty so the first pass overwrites the layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // 0x2 marks everything invalid, and 0x1 marks that the item data changed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // Only variable id 10 is accepted; any other id returns false.
        if (10 == variableId)
        {
            setItemData((InfoViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemData(@Nullable InfoViewModel ItemData)
    {
        this.viewModel = ItemData;
        synchronized(this)
        {
            // OR-ing keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }



    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        // The model is read before the flags are taken. A set that lands in between still leaves
        // 0x1 set, which schedules another pass.
        InfoViewModel ItemData = this.viewModel;
        int ItemDataSecondaryVisibleViewGONEViewVISIBLE = 0;
        int ItemDataCompactLayoutViewGONEViewVISIBLE = 0;
        int ItemDataCompactLayoutViewVISIBLEViewGONE = 0;
        synchronized(this)
        {
            // Read and clear happen together under the lock so no change is lost between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ItemDataHasTextViewVISIBLEViewGONE = 0;
        String ItemDataTitle = null;
        String ItemDataAuthor = null;
        String ItemDataScore = null;
        String ItemDataTime = null;
        String ItemDataText = null;
        int ItemDataDefaultStyleViewVISIBLEViewGONE = 0;
        boolean ItemDataSecondaryVisible = false;
        int ItemDataVisibility = 0;
        boolean ItemDataHasTime = false;
        int ItemDataHasTimeViewVISIBLEViewGONE = 0;
        boolean ItemDataCompactLayout = false;
        boolean ItemDataHasText = false;
        int ItemDataHasAuthorInfoViewVISIBLEViewGONE = 0;
        boolean ItemDataDefaultStyle = false;
        String ItemDataSubTitle = null;
        boolean ItemDataHasAuthorInfo = false;
        String ItemDataMeta = null;
        if ((dirtyFlags & 0x3L) != 0)
        {
            // With a null model every boolean is false. The secondary and compact views then
            // become VISIBLE, and the views driven by hasText, hasTime, defaultStyle and
            // hasAuthorInfo become GONE.
            if (ItemData != null)
            {
                // read ItemData.title
                ItemDataTitle = ItemData.getTitle();
                // read ItemData.author
                ItemDataAuthor = ItemData.getAuthor();
                // read ItemData.secondaryVisible
                ItemDataSecondaryVisible = ItemData.isSecondaryVisible();
                // read ItemData.score
                ItemDataScore = ItemData.getScore();
                // read ItemData.hasTime
                ItemDataHasTime = ItemData.hasTime();
                // read ItemData.compactLayout
                ItemDataCompactLayout = ItemData.getCompactLayout();
                // read ItemData.hasText
                ItemDataHasText = ItemData.hasText();
                // read ItemData.time
                ItemDataTime = ItemData.getTime();
                // read ItemData.text
                ItemDataText = ItemData.getText();
                // read ItemData.defaultStyle
                ItemDataDefaultStyle = ItemData.isDefaultStyle();
                // read ItemData.visibility
                ItemDataVisibility = ItemData.getVisibility();
                // read ItemData.subTitle
                ItemDataSubTitle = ItemData.getSubTitle();
                // read ItemData.hasAuthorInfo
                ItemDataHasAuthorInfo = ItemData.hasAuthorInfo();
                // read ItemData.meta
                ItemDataMeta = ItemData.getMeta();
            }
            if((dirtyFlags & 0x3L) != 0)
            {
                if(ItemDataSecondaryVisible)
                {
                    dirtyFlags |= 0x8000L;
                }
                else
                {
                    dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0)
            {
                if(ItemDataHasTime)
                {
                    dirtyFlags |= 0x2000L;
                }
                else
                {
                    dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0)
            {
                if(ItemDataCompactLayout)
                {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
                else
                {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0)
            {
                if(ItemDataHasText)
                {
                    dirtyFlags |= 0x800L;
                }
                else
                {
                    dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0)
            {
                if(ItemDataDefaultStyle)
                {
                    dirtyFlags |= 0x8L;
                }
                else
                {
                    dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0)
            {
                if(ItemDataHasAuthorInfo)
                {
                    dirtyFlags |= 0x200L;
                }
                else
                {
                    dirtyFlags |= 0x100L;
                }
            }
            // read ItemData.secondaryVisible ? View.GONE : View.VISIBLE
            ItemDataSecondaryVisibleViewGONEViewVISIBLE = ItemDataSecondaryVisible ? View.GONE : View.VISIBLE;
            // read ItemData.compactLayout ? View.GONE : View.VISIBLE
            ItemDataCompactLayoutViewGONEViewVISIBLE = ItemDataCompactLayout ? View.GONE : View.VISIBLE;
            // read ItemData.hasText ? View.VISIBLE : View.GONE
            ItemDataHasTextViewVISIBLEViewGONE = ItemDataHasText ? View.VISIBLE : View.GONE;
            // read ItemData.defaultStyle ? View.VISIBLE : View.GONE
            ItemDataDefaultStyleViewVISIBLEViewGONE = ItemDataDefaultStyle ? View.VISIBLE : View.GONE;
            // read ItemData.hasAuthorInfo ? View.VISIBLE : View.GONE
            ItemDataHasAuthorInfoViewVISIBLEViewGONE = ItemDataHasAuthorInfo ? View.VISIBLE : View.GONE;
            // read ItemData.hasTime ? View.VISIBLE : View.GONE
            ItemDataHasTimeViewVISIBLEViewGONE = ItemDataHasTime ? View.VISIBLE : View.GONE;
            // read ItemData.compactLayout ? View.VISIBLE : View.GONE
            ItemDataCompactLayoutViewVISIBLEViewGONE = ItemDataCompactLayout ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0)
        {
            // titleView2 shows the score. The author appears in both titleView and subtitleView,
            // and the title appears in both dateView and noteView.
            TextViewBindingAdapter.setText(this.titleView2, ItemDataScore);
            TextViewBindingAdapter.setText(this.titleView, ItemDataAuthor);
            // leftContainer and bottomContainer take opposite values of compactLayout, so exactly
            // one of them is visible.
            this.leftContainer.setVisibility(ItemDataCompactLayoutViewVISIBLEViewGONE);
            // priceView shows the time and is hidden when hasTime is false.
            TextViewBindingAdapter.setText(this.priceView, ItemDataTime);
            this.priceView.setVisibility(ItemDataHasTimeViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.dateView, ItemDataTitle);
            // rightContainer and summaryContainer both follow hasAuthorInfo.
            this.rightContainer.setVisibility(ItemDataHasAuthorInfoViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.nameView, ItemDataSubTitle);
            this.nameView.setVisibility(ItemDataDefaultStyleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.subtitleView, ItemDataAuthor);
            this.divider.setVisibility(ItemDataSecondaryVisibleViewGONEViewVISIBLE);
            this.bottomContainer.setVisibility(ItemDataCompactLayoutViewGONEViewVISIBLE);
            // The model's visibility value is applied as given, so it must be a View visibility
            // constant.
            this.actionContainer.setVisibility(ItemDataVisibility);
            TextViewBindingAdapter.setText(this.countView, ItemDataMeta);
            TextViewBindingAdapter.setText(this.labelView, ItemDataText);
            this.labelView.setVisibility(ItemDataHasTextViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.noteView, ItemDataTitle);
            this.summaryContainer.setVisibility(ItemDataHasAuthorInfoViewVISIBLEViewGONE);
        }
    }
}
