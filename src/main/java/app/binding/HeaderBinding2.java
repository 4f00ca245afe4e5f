package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ticket.header.TicketProductViewModel;

/**
 * Base header binding. Only the title view is kept from the views passed to the constructor.
 */
public abstract class HeaderBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @Bindable
  public TicketProductViewModel mViewModel;

  public HeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  /**
   * Each layout variant implements this to store the model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable TicketProductViewModel viewModel);

  @NonNull
  public static HeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from the root element are not applied until the
    // view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot set to false leave attaching the view to the caller.
    return ViewDataBinding.<HeaderBinding2>inflateInternal(inflater, R.layout.header2, null, false, component);
  }
}
