package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Card with a label, a value and an expand button. No data variables are bound here.
 */
public class CardInfoBinding extends TextPairBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Slots 1 to 5 are mapped by id and the card root takes slot 0, so six slots are used.
    sViewsWithIds.put(R.id.txt_label, 1);
    sViewsWithIds.put(R.id.txt_value, 2);
    sViewsWithIds.put(R.id.btn_expand, 3);
    sViewsWithIds.put(R.id.ic_arrow, 4);
    sViewsWithIds.put(R.id.txt_expand, 5);
  }

  // views
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  public CardInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public CardInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order of arguments follows the parent constructor, not the slot order, so indexes 3, 4,
    // 5, 2 and 1 are passed in that order.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit marks the one-time pending state left from construction.
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // No variables are declared, and any id is reported as set.
    return variableSet;
  }


  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
          return false;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clears the pending state without touching views, since no expressions are bound.
        mDirtyFlags = 0;
    }
  }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
