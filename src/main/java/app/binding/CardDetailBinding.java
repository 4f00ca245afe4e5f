package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.viewmodel.CardItemModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.valnelor.R;

/**
 * An implementation of {@link CardItemBinding3}.
 */

public class CardDetailBinding extends CardItemBinding3 {

    /**
     * Binds a CardItemModel to the card layout; flag 0x1 marks new data and 0x2 a full rebind.
     */
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 9 to 11: contentRoot, cardView and icon, none of which have a
        // binding expression.
        sViewsWithIds.put(R.id.contentRoot, 9);
        sViewsWithIds.put(R.id.ad_cardview, 10);
        sViewsWithIds.put(R.id.icon_1384, 11);
    }
    // views
    @NonNull
    public final LinearLayout topContainer;
    @NonNull
    public final LinearLayout bottomContainer;

    public CardDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, indices 0 to 11; slots 0 and 5 are the top and bottom containers, which only
        // this subclass keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public CardDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the CardItemBinding3 parameter order: cardView, contentRoot, the
        // dividers, icon, then the texts and badge.
        super(bindingComponent, root, 0
            , (CardView) bindings[10]
            , (LinearLayout) bindings[9]
            , (View) bindings[7]
            , (View) bindings[8]
            , (ImageView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (View) bindings[1]
            );
        this.topContainer = (LinearLayout) bindings[0];
        this.topContainer.setTag(null);
        this.bottomContainer = (LinearLayout) bindings[5];
        this.bottomContainer.setTag(null);
        this.leftDivider.setTag(null);
        this.rightDivider.setTag(null);
        this.title.setTag(null);
        this.subTitle.setTag(null);
        this.price.setTag(null);
        this.code.setTag(null);
        this.badge.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 0x2 so construction runs a full bind that hides the optional views until
                // data arrives.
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
        // 2 is the generated id for the data variable; other ids return false.
        if (2 == variableId) {
            setData((CardItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable CardItemModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that data changed, then schedules the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

        @Override
        public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags together keeps changes made during the bind for
            // another pass.
            mDirtyFlags = 0;
        }

        String dataSubTitle = null;
        String dataTitle = null;
        String dataCode = null;
        CardItemModel data = mData;
        int dataShowBadgeViewVISIBLEViewGONE = 0;
        int dataShowLeftDividerViewVISIBLEViewGONE = 0;
        String dataPrice = null;
        boolean dataShowBadge = false;
        boolean dataShowLeftDivider = false;
        int dataShowBottomViewVISIBLEViewGONE = 0;
        boolean dataShowBottom = false;
        int dataShowRightDividerViewVISIBLEViewGONE = 0;
        boolean dataShowRightDivider = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves the texts null and every flag false, so the badge, dividers
                // and bottom container become GONE.
                if (data != null) {
                    // read data.subTitleText
                    dataSubTitle = data.getSubTitleText();
                    // read data.titleText
                    dataTitle = data.getTitleText();
                    // read data.hasPrice()
                    dataShowBadge = data.hasPrice();
                    // read data.text
                    dataCode = data.getText();
                    // read data.hasPrevious
                    dataShowLeftDivider = data.getHasPrevious();
                    // read data.hasNext
                    dataShowRightDivider = data.getHasNext();
                    // read data.showDots
                    dataShowBottom = data.getShowDots();
                    // read data.priceText
                    dataPrice = data.getPriceText();
                }
            // The branch bits 0x4 through 0x200 record the chosen branches but are not read again
            // in this method.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowBadge) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowLeftDivider) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowRightDivider) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowBottom) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read data.showBadge ? View.VISIBLE : View.GONE
                dataShowBadgeViewVISIBLEViewGONE = ((dataShowBadge) ? (View.VISIBLE) : (View.GONE));
                // read data.showLeftDivider ? View.VISIBLE : View.GONE
                dataShowLeftDividerViewVISIBLEViewGONE = ((dataShowLeftDivider) ? (View.VISIBLE) : (View.GONE));


                // read data.showRightDivider ? View.VISIBLE : View.GONE
                dataShowRightDividerViewVISIBLEViewGONE = ((dataShowRightDivider) ? (View.VISIBLE) : (View.GONE));
                // read data.showBottom ? View.VISIBLE : View.GONE
                dataShowBottomViewVISIBLEViewGONE = ((dataShowBottom) ? (View.VISIBLE) : (View.GONE));
        }
        // The bottom container is toggled only by showBottom; the texts inside it are still
        // written while it is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            this.bottomContainer.setVisibility(dataShowBottomViewVISIBLEViewGONE);
            this.leftDivider.setVisibility(dataShowLeftDividerViewVISIBLEViewGONE);
            this.rightDivider.setVisibility(dataShowRightDividerViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.title, dataTitle);
            TextViewBindingAdapter.setText(this.subTitle, dataSubTitle);
            TextViewBindingAdapter.setText(this.price, dataPrice);
            TextViewBindingAdapter.setText(this.code, dataCode);
            // The badge is a plain View, so only its visibility is bound.
            this.badge.setVisibility(dataShowBadgeViewVISIBLEViewGONE);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
