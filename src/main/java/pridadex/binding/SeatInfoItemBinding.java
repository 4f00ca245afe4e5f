package pridadex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.member.pridaDex.viewModel.FlightSeatViewModel;

/**
 * Binding for one seat info list item showing title, subtitle, price, date, status and a details
 * block.
 */
public abstract class SeatInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView statusText;

  @Bindable
  public FlightSeatViewModel viewModel;

  /**
   * The image and divider views are accepted but not kept as fields.
   */
  public SeatInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView noSeatText, TextView subtitleText, TextView priceText,
      TextView dateText, View divider, LinearLayout detailsLayout, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.detailsLayout = detailsLayout;
    this.statusText = statusText;
  }

  @NonNull
  public static SeatInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SeatInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is identified by its resource id; passing attachToRoot true adds the item to
    // root.
    return ViewDataBinding.<SeatInfoItemBinding>inflateInternal(inflater, R.layout.seat_info_item_028e, root, attachToRoot, component);
  }
}
