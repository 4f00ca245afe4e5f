package app.binding;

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
import prize.ui.PrizeDetailViewModel;

/**
 * Base data binding for a list item backed by a PrizeDetailViewModel; subclasses bind the views.
 */
public abstract class ListItemBinding2 extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  /**
   * Exposed as a bindable property, so a change to it can be announced with notifyPropertyChanged.
   */
  @Bindable
  public PrizeDetailViewModel viewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive in
   * the order of the layout's generated mapping.
   */
  public ListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconView, View divider, LinearLayout contentContainer,
      TextView subtitleText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconView = iconView;
    this.divider = divider;
    this.contentContainer = contentContainer;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  public abstract void setViewModel(@Nullable PrizeDetailViewModel viewModel);

  @NonNull
  public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers that do not pass one use the app-wide
    // setting.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The fixed layout resource ID ties this class to one layout file.
    return ViewDataBinding.<ListItemBinding2>inflateInternal(inflater, R.layout.list_item2, root, attachToRoot, component);
  }
}
