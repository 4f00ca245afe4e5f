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

import image.ImageBindingAdapter;
import image.ImageData;
import app.news.InfoItemModel;

/**
 * Binds an InfoItemModel onto the image, title, subtitle and description views.
 */
public class ItemImageBinding extends ItemInfoBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    // These ids have no binding expressions; they are mapped to indices 5 and 6 in the bindings
    // array.
    viewIdMap.put(R.id.container_info, 5);
    viewIdMap.put(R.id.card_view, 6);
  }

  @NonNull
  public final LinearLayout rootLayout;

  public long dirtyFlags = -1L;

  public ItemImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array size, covering indices 0 through 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
  }

  public ItemImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[6]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    this.image.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.descText.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  public void setItem(@Nullable InfoItemModel item) {
    this.item = item;
    synchronized (this) {
      // Bit 1 flags a new item; the mask 0x3 also covers the invalidate-all bit 2.
      dirtyFlags |= 0x1L;
    }
    // 34 is the variable id that setVariable accepts.
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Taken and cleared under the lock so updates that arrive mid-pass are bound on the next
      // pass.
      this.dirtyFlags = 0;
    }
    // model value
    InfoItemModel item = this.item;

    int descVisibility = 0;
    ImageData imageData = null;
    int titleVisibility = 0;
    String titleText = null;
    int subtitleVisibility = 0;
    String subtitleText = null;
    String descText = null;

    // With a null item the visibilities stay 0, which is View.VISIBLE, so the views stay shown
    // with null text and null image data.
    if ((dirtyFlags & 0x3L) != 0) {

        if (item != null) {
          // read item.messageVisibility
          descVisibility = item.getMessageVisibility();
          // read item.timeText
          subtitleText = item.getTimeText();
          // read item.messageText
          descText = item.getMessageText();
          // read item.titleVisibility
          titleVisibility = item.getTitleVisibility();
          // read item.timeVisibility
          subtitleVisibility = item.getTimeVisibility();
          // read item.titleText
          titleText = item.getTitleText();
          // read item.imageData
          imageData = item.getImageData();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Image data is passed even when null; how null is handled is left to ImageBindingAdapter.
      ImageBindingAdapter.bindImage(this.image, imageData);
      TextViewBindingAdapter.setText(this.titleText, titleText);
      // The visibilities are raw ints from the model and must be valid View visibility constants.
      this.titleText.setVisibility(titleVisibility);
      TextViewBindingAdapter.setText(this.subtitleText, subtitleText);
      this.subtitleText.setVisibility(subtitleVisibility);
      TextViewBindingAdapter.setText(this.descText, descText);
      this.descText.setVisibility(descVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces pending bits with 2 to force a full rebind.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (34 == variableId) {
        setItem((InfoItemModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
