package pridadex.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.member.pridaDex.viewModel.PnrSeatsViewModel;

/**
 * Binding for the seat recycler screen; it holds the frame layout and recycler view found in the
 * inflated layout.
 */
public abstract class PridaDexRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected PnrSeatsViewModel mViewModel;

  public PridaDexRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
  }

  @Nullable
  public PnrSeatsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Each concrete binding decides what it does with the view model; the implementation here
   * ignores it.
   */
  public abstract void setViewModel(@Nullable PnrSeatsViewModel viewModel);
}
