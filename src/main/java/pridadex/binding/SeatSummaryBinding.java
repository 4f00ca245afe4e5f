package pridadex.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.member.pridaDex.viewModel.SeatSelectionViewModel;

/**
 * Binding for the seat summary screen, exposing the header, title, divider and both recycler
 * views, plus the selection view model.
 */
public abstract class SeatSummaryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Kept as a plain field; the implementation stores it without scheduling a rebind.
   */
  @Bindable
  public SeatSelectionViewModel viewModel;

  public SeatSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, RecyclerView recyclerView, TextView titleText,
      RecyclerView listRecyclerView, View divider, RelativeLayout headerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.listRecyclerView = listRecyclerView;
    this.divider = divider;
    this.headerLayout = headerLayout;
  }

  /**
   * Implementations store the view model; passing null is allowed.
   */
  public abstract void setViewModel(@Nullable SeatSelectionViewModel viewModel);

  @Nullable
  public SeatSelectionViewModel getViewModel() {
    return viewModel;
  }
}
