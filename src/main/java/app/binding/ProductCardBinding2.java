package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import image.ImageBindingAdapter;
import image.ImageData;
import app.ticket.model.ResultItemViewModel;

/**
 * Binds a ResultItemViewModel to the ticket item views and forwards rebinds to the included space
 * layout.
 */
public class ProductCardBinding2 extends TicketItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Eleven slots in total. Slot 7 holds the included layout's binding rather than a view.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    // The include sits under view index 0, the root, and its binding lands at slot 7.
    sIncludes.setIncludes(0
            , new String[] {"include_view_app_only_space"}
            , new int[] {7}
            , new int[] {R.layout.include_view_app_only_space});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.cardView, 8);
    sViewsWithIds.put(R.id.frameContainer, 9);
    sViewsWithIds.put(R.id.barcode_number_text, 10);
  }

  // views
  @NonNull
  public final android.widget.FrameLayout rootLayout;

  public ProductCardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  public ProductCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves field slot 0 for observing the included binding.
    super(bindingComponent, root, 1
        , (app.binding.ContainerTitleBinding) bindings[7]
        , (androidx.cardview.widget.CardView) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[9]
        );
    // Registers the child binding so that its changes and lifecycle are driven through this
    // parent.
    this.setContainedBinding(this.spaceBinding);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.iconImage.setTag(null);
    this.priceText.setTag(null);
    this.dateText.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4L is the full-rebind bit. The include is invalidated too, so both redraw together.
        mDirtyFlags = 0x4L;
    }
    spaceBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the include counts as pending here, so the whole item is reported as up to
    // date only when the include is as well.
    if (spaceBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 53 is the only variable id accepted; others return false.
    if (53 == variableId) {
      setItem((ResultItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable ResultItemViewModel Item) {
    this.mItem = Item;
    synchronized(this) {
      // 0x2L with 0x4L forms the 0x6L mask that refreshes the item's views. Bit 0x1L belongs to
      // the include.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSpaceChanged((app.binding.ContainerTitleBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onSpaceChanged(app.binding.ContainerTitleBinding SpaceContainerTitleBinding, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            // A change in the include sets 0x1L. That bit is outside 0x6L, so the item's own views
            // are not rebound for it.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The include has its own lifecycle-aware bindings and needs the same owner.
    super.setLifecycleOwner(lifecycleOwner);
    spaceBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int promotionTextVisibility = 0;
    java.lang.String priceTextPriceText = null;
    java.lang.String subtitleTextDiscountText = null;
    java.lang.String promotionTextPromotionText = null;
    int titleTextTravelDayVisibility = 0;
    int subtitleTextDiscountVisibility = 0;
    ImageData iconImageImageData = null;
    java.lang.String priceTextName = null;
    java.lang.String iconImageImgTag = null;
    java.lang.String titleTextTravelDayText = null;
    app.ticket.model.ResultItemViewModel item = this.mItem;

    if ((dirtyFlags & 0x6L) != 0) {


        // With a null item every text stays null and every visibility stays 0, which is
        // View.VISIBLE, so views show empty rather than hidden.
        if (item != null) {
            // read item.promotionText
            promotionTextPromotionText = item.getPromotionText();
            // read item.priceText
            priceTextPriceText = item.getPriceText();
            // read item.discountText
            subtitleTextDiscountText = item.getDiscountText();
            // read item.promotionVisibility
            promotionTextVisibility = item.getPromotionVisibility();
            // read item.travelDayVisibility
            titleTextTravelDayVisibility = item.getTravelDayVisibility();
            // read item.discountVisibility
            subtitleTextDiscountVisibility = item.getDiscountVisibility();
            // read item.imageData
            iconImageImageData = item.getImageData();
            // read item.name
            priceTextName = item.getName();
            // read item.imgTag
            iconImageImgTag = item.getImgTag();
            // read item.travelDayText
            titleTextTravelDayText = item.getTravelDayText();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // Field names and targets differ: the title shows the travel-day text, the price view
        // shows the name, and the date view shows the price text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextTravelDayText);
        this.titleText.setVisibility(titleTextTravelDayVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextDiscountText);
        this.subtitleText.setVisibility(subtitleTextDiscountVisibility);
        // The tag is set before the image so that setImage can read the current tag from the view.
        this.iconImage.setTag(iconImageImgTag);
        ImageBindingAdapter.setImage(this.iconImage, iconImageImageData);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceTextName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, priceTextPriceText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, promotionTextPromotionText);
        this.statusText.setVisibility(promotionTextVisibility);
    }
    // Runs after this layout's own views, so the include binds on every pass, even when only its
    // own bit was dirty.
    executeBindingsOn(spaceBinding);
  }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
