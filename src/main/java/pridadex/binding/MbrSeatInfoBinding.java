package pridadex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.member.pridaDex.viewModel.MBRPridaDexInfoMbrViewModel;

/**
 * Binding for a member seat info row with a tappable container, title and subtitle.
 */
public abstract class MbrSeatInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * View model that supplies the row's texts, color and background resource ids.
   */
  @Bindable
  public MBRPridaDexInfoMbrViewModel viewModel;

  /**
   * Handler that receives the tapped passenger index.
   */
  @Bindable
  public ConfirmDialogFragment seatHandler;

  public MbrSeatInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView titleText, TextView subtitleText) {
    // Fields are taken from the inflated layout in the order the implementation passes them.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Nullable
  public MBRPridaDexInfoMbrViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MbrSeatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MbrSeatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is identified by its resource id; passing attachToRoot true adds the row to root.
    return ViewDataBinding.<MbrSeatInfoBinding>inflateInternal(inflater, R.layout.mbr_seat_info, root, attachToRoot, component);
  }
}
