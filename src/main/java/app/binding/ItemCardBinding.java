package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.viewmodel.CardViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.valnelor.R;

/**
 * Data binding that shows a CardViewModel's label and toggles its content layout.
 */
public class ItemCardBinding extends CardItemBinding4 {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  // ids of views without binding expressions, mapped to their index in the bindings array
  static {
    viewIdMap.put(R.id.iconView_138a, 3);
  }

  public long mDirtyFlags = -1L;

  public ItemCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the bindings array size, covering indices 0 through 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }

  /** Binds a card already inflated as part of another layout (an include). */
  @NonNull
  public static ItemCardBinding bind(@NonNull View view) {
    return new ItemCardBinding(androidx.databinding.DataBindingUtil.getDefaultComponent(), view);
  }

  public ItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[0]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[1]
    );
    this.cardView.setTag(null);
    this.contentLayout.setTag(null);
    this.labelView.setTag(null);
    setRootTag(root);

    // Sets the dirty flags to 2, so the first pass binds every view.
    invalidateAll();
  }

  public void setViewModel(@Nullable CardViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Bit 1 flags a new view model; 0x3 in executeBindings also covers the invalidate-all bit 2.
      mDirtyFlags |= 0x1L;
    }
    // 3 is the id that setVariable routes to this setter.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock means updates during this pass set bits again and are bound on the
      // next pass.
      mDirtyFlags = 0;
    }
    // model value
    CardViewModel viewModel = this.mViewModel;

    boolean viewModelIsVisible = false;
    int viewModelIsVisibleViewGONEViewVISIBLE = 0;
    String viewModelLabel = null;

    // A null view model leaves isVisible false and the label null, so the content is hidden and
    // the label cleared.
    if ((dirtyFlags & 0x3L) != 0) {

        if (viewModel != null) {
          // read viewModel.hasTags
          viewModelIsVisible = viewModel.getHasTags();
          // read viewModel.title
          viewModelLabel = viewModel.getTitle();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(viewModelIsVisible) {
              // Bits 8 and 4 record which branch was taken, but they do not affect which views are
              // set afterwards.
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }

        // read viewModel.isVisible() ? View.VISIBLE : View.GONE
        viewModelIsVisibleViewGONEViewVISIBLE = ((viewModelIsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.contentLayout.setVisibility(viewModelIsVisibleViewGONEViewVISIBLE);
      TextViewBindingAdapter.setText(this.labelView, viewModelLabel);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (3 == variableId) {
        setViewModel((CardViewModel) variable);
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
