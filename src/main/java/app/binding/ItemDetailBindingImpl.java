package app.binding;

import android.graphics.drawable.Drawable;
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.valnelor.R;
import image.ImageBindingAdapter;
import image.ImageData;
import app.ui.click.ClickWrapper;
import redenvelope.prize.GiftItemViewModel;

/**
 * Binds a GiftItemViewModel item's label, summary, time, price and photo; a click on the label is
 * passed to the item.
 */
public class ItemDetailBindingImpl extends ItemDetailBinding implements ClickWrapper.ClickListener {
    @NonNull
    public final CardView cardView;
    /**
     * Created once in the constructor and attached to the label only on a full rebind.
     */
    @Nullable
    public final View.OnClickListener clickListener;
    public long dirtyFlags;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.detail, 6);
        // Slots 6 and 7 are the LinearLayout and CardView arguments, which the superclass does not
        // store.
        sparseIntArray.put(R.id.root, 7);
    }

    public ItemDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }

    @Override
    public final void onItemClick(int position, View view) {
        GiftItemViewModel giftItemViewModel = this.item;
        if (giftItemViewModel != null) {
            giftItemViewModel.onItemClick();
        }
    }

    @Override
    public void setItem(@Nullable GiftItemViewModel item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 42 is the variable ID of item; setVariable must match it.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GiftItemViewModel item = this.item;
        int labelBackground = 0;
        String itemPrice = null;
        Drawable drawable = null;
        String itemLabel;
        ImageData imageData;
        String itemSummary;
        String itemTime;
        // On a change, the drawable is resolved unless labelBackground is 0, as it is for a null
        // item.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemPrice = item.getPrice();
                itemTime = item.getTime();
                itemLabel = item.getLabel();
                imageData = item.getImageData();
                itemSummary = item.getSummary();
                // labelBackground is used as a drawable resource ID below.
                labelBackground = item.getLabelBackground();
            } else {
                itemTime = null;
                itemLabel = null;
                imageData = null;
                itemSummary = null;
            }
            // Resource 0, as with a null item, leaves the drawable null.
            if (labelBackground != 0) {
                drawable = ContextCompat.getDrawable(getRoot().getContext(), labelBackground);
            }
        } else {
            itemTime = null;
            itemPrice = null;
            itemLabel = null;
            imageData = null;
            itemSummary = null;
        }
        // Background, texts and image are all written together under mask 3, so a null item clears
        // every field.
        if ((dirtyFlags & 3) != 0) {
            ViewBindingAdapter.setBackground(this.label, drawable);
            TextViewBindingAdapter.setText(this.label, itemLabel);
            TextViewBindingAdapter.setText(this.summary, itemSummary);
            TextViewBindingAdapter.setText(this.time, itemTime);
            TextViewBindingAdapter.setText(this.price, itemPrice);
            ImageBindingAdapter.setImage(this.giftPicture, imageData);
        }
        // Only bit 2 (invalidateAll) reattaches the click listener; setItem sets bit 1 and leaves
        // it alone.
        if ((dirtyFlags & 2) != 0) {
            this.label.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (42 == variableId) {
            setItem((GiftItemViewModel) variable);
            return true;
        }
        return false;
    }

    public ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is the label, 1 the photo, 2 the price, 3 the summary and 4 the time, matching
        // the superclass parameter order.
        super(bindingComponent, root, 0, (TextView) bindings[5], (CardView) bindings[7], (LinearLayout) bindings[6], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (ImageView) bindings[1]);
        this.dirtyFlags = -1L;
        this.label.setTag(null);
        this.summary.setTag(null);
        this.time.setTag(null);
        this.price.setTag(null);
        this.giftPicture.setTag(null);
        // Slot 0, the CardView root, is kept here because the superclass receives a different
        // CardView.
        CardView cardView = (CardView) bindings[0];
        this.cardView = cardView;
        cardView.setTag(null);
        setRootTag(root);
        // The listener must exist before invalidateAll, because the first full pass attaches it to
        // the label; 1 is the ID passed to ClickWrapper.
        this.clickListener = new ClickWrapper(this, 1);
        invalidateAll();
    }
}
