package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Switches between an expanded and a collapsed panel from the view model's observable expanded
 * flag.
 */
public class ToggleSectionBinding extends TicketBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Views mapped by id take slots 5 to 19. Slots 0 to 4 come from tagged views in the layout,
    // for 20 slots in all.
    sViewsWithIds.put(R.id.btn_select_event, 5);
    sViewsWithIds.put(R.id.card_seat, 6);
    sViewsWithIds.put(R.id.cl_seat_card, 7);
    sViewsWithIds.put(R.id.iv_seat, 8);
    sViewsWithIds.put(R.id.cv_select_seat, 9);
    sViewsWithIds.put(R.id.cl_select_seat, 10);
    sViewsWithIds.put(R.id.iv_select_seat, 11);
    sViewsWithIds.put(R.id.detail_layout, 12);
    sViewsWithIds.put(R.id.arrowView, 13);
    sViewsWithIds.put(R.id.iv_select_seat_hook, 14);
    sViewsWithIds.put(R.id.cl_seat_selected, 15);
    sViewsWithIds.put(R.id.txt_select_seat, 16);
    sViewsWithIds.put(R.id.title_separator, 17);
    sViewsWithIds.put(R.id.seat_separator, 18);
    sViewsWithIds.put(R.id.txt_title, 19);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout expandedPanel;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout collapsedPanel;

  public ToggleSectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 must cover the highest index used, 19, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  public ToggleSectionBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one observable field slot. Slot 0 is the expanded ObservableBoolean
    // registered in executeBindings.
    super(bindingComponent, root, 1
        , (android.view.View) bindings[17]
        , (android.view.View) bindings[19]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
        , (android.view.View) bindings[16]
        , (android.widget.ImageView) bindings[9]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[15]
        , (android.view.View) bindings[18]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
        , (android.widget.TextView) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.view.View) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.view.View) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.expandedPanel = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.expandedPanel.setTag(null);
    this.collapsedPanel = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.collapsedPanel.setTag(null);
    // cardLayout and detailLayout are views from the parent class. Their tags are cleared like
    // those of the panels declared here.
    this.cardLayout.setTag(null);
    this.detailLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4L is the full-rebind bit. Bit 0x1L is the expanded flag and 0x2L is the view model,
        // so all three fall within the 0x7L mask.
        mDirtyFlags = 0x4L;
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
    // 38 is the only variable id accepted; others return false.
    if (38 == variableId) {
      setViewModel((com.valnelor.product.ticketHsr.viewModel.TicketHsrViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.valnelor.product.ticketHsr.viewModel.TicketHsrViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(38);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only field slot 0 is registered. Changes from other slots are ignored.
        return onExpandedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  public final boolean onExpandedChanged(androidx.databinding.ObservableBoolean ViewmodelExpanded, int fieldId) {
    switch (fieldId) {
      // Field id 0 means the whole observable changed. Other field ids are not treated as a
      // change.
      case 0: {
        synchronized(this) {
            // Bit 0x1L makes the next binding pass reread expanded.get().
            mDirtyFlags |= 0x1L;
        }
        // Returning true asks the framework to schedule a rebind.
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean viewmodelExpanded = false;
    int expandedPanelVisibility = 0;
    int collapsedPanelVisibility = 0;
    com.valnelor.product.ticketHsr.viewModel.TicketHsrViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableBoolean viewmodelExpandedGet = null;

    if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.expanded
                    viewmodelExpandedGet = viewModel.getExpanded();
                }
                // Registering even a null value drops any previous observable, so an old view
                // model's flag no longer triggers rebinds.
                updateRegistration(0, viewmodelExpandedGet);


                if (viewmodelExpandedGet != null) {
                    // read viewModel.expanded.get()
                    viewmodelExpanded = viewmodelExpandedGet.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewmodelExpanded) {
                        // These extra bits only record the branch taken and lie outside the 0x7L
                        // mask.
                        dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                }
            }


                // read viewModel.expanded.get() ? View.VISIBLE : View.GONE
                expandedPanelVisibility = ((viewmodelExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.expanded.get() ? View.GONE : View.VISIBLE
                collapsedPanelVisibility = ((viewmodelExpanded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x7L) != 0) {

        this.expandedPanel.setVisibility(expandedPanelVisibility);
        this.collapsedPanel.setVisibility(collapsedPanelVisibility);
        // cardLayout follows the collapsed panel and detailLayout follows the expanded one, so
        // each pair switches together.
        this.cardLayout.setVisibility(collapsedPanelVisibility);
        this.detailLayout.setVisibility(expandedPanelVisibility);
    }
  }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
