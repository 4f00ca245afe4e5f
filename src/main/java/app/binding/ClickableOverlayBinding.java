package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.slider.SlideItemViewModel;

/**
 * Binds a SlideItemViewModel to an overlay whose right icon shows only for playable items and then
 * forwards touches to the view model.
 */
public class ClickableOverlayBinding extends ImageBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Index 2 in the bindings array is the right icon. Index 0 is the root and index 1 is the
    // other image, so three slots are mapped.
    sViewsWithIds.put(R.id.icon_right, 2);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Created lazily on the first bind with a view model and then reused, so rebinding does not
   * allocate a new listener each time.
   */
  @Nullable
  public ClickableOverlayBinding.OverlayTouchListener touchListener;

  public ClickableOverlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 must match the number of slots in the bindings array; the constructor below reads
    // indexes 0 to 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ClickableOverlayBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the tags keeps the binding markers from being mistaken for app data after mapping.
    this.rootLayout.setTag(null);
    this.iconRight.setTag(null);
    // Ties this binding to the root view so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L marks a full rebind. Together with 0x1L for the view model, it lies under the 0x3L
        // mask checked in executeBindings.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 46 is the only variable id this layout accepts; any other id returns false so the caller
    // knows it was not applied.
    if (46 == variableId) {
      setViewModel((SlideItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SlideItemViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Marking bit 0x1L is enough to make the next executeBindings recompute visibility and the
      // touch listener.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
          // This binding observes no fields, so no field change ever marks it dirty.
          return false;
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reading and clearing the flags inside the lock means a change that arrives during
        // binding sets fresh bits for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean viewModelIsPlayable = false;
    int iconRightVisibility = 0;
    ClickableOverlayBinding.OverlayTouchListener viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEvent = null;
    app.slider.SlideItemViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model, playable stays false, so the icon is GONE and its touch
                // listener is cleared to null.
                if (viewModel != null) {
                    // read viewModel.isPlayable()
                    viewModelIsPlayable = viewModel.isPlayable();


                    ClickableOverlayBinding.OverlayTouchListener viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEventEvaluator = touchListener;
                    if (viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEventEvaluator == null) {
                        viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEventEvaluator = new ClickableOverlayBinding.OverlayTouchListener();
                        touchListener = viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEventEvaluator;
                    }
                    // bind returns null for a null value, so only a real view model installs a
                    // listener.
                    viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEvent = viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEventEvaluator.bind(viewModel);
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x8L and 0x4L record which branch was taken. They fall outside the 0x3L
                // mask, so they never trigger a rebind on their own.
                if(viewModelIsPlayable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModel.isPlayable() ? View.VISIBLE : View.GONE
                iconRightVisibility = ((viewModelIsPlayable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.iconRight.setVisibility(iconRightVisibility);
        // The listener is set even when the icon is hidden. It can only fire once the icon is
        // visible.
        this.iconRight.setOnTouchListener(viewModelIsPlayableCasViewModelOnTouchAppSlideItemViewModelJavaLangObjectAndroidViewViewViewEvent);
    }
  }

    public static class OverlayTouchListener implements android.view.View.OnTouchListener{
        public SlideItemViewModel value;
        public ClickableOverlayBinding.OverlayTouchListener bind(SlideItemViewModel value) {
            this.value = value;
            // Returning null lets setOnTouchListener remove the listener rather than install one
            // that would dereference a null value.
            return (value == null) ? null : this;
        }
        @Override
        public boolean onTouch(android.view.View arg0, android.view.MotionEvent arg1) {
            // Delegates to the current view model; the return value tells the view whether the
            // touch was consumed.
            return this.value.onTouch(arg0, arg1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
