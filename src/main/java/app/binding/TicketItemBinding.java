package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ticket.model.ResultItemViewModel;

/**
 * Base binding for the ticket_item layout. Subclasses supply the views and decide how the bound
 * item fills them.
 */
public abstract class TicketItemBinding extends ViewDataBinding {
  @NonNull
  public final ContainerTitleBinding spaceBinding;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout container;

  @Bindable
  public ResultItemViewModel mItem;

  /**
   * The constructor takes one more TextView than it keeps. Only the views assigned here are
   * reachable through this class.
   */
  public TicketItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContainerTitleBinding spaceBinding, CardView cardView, TextView titleText,
      TextView subtitleText, ImageView iconImage, TextView priceText, TextView dateText,
      TextView spareText, TextView statusText, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceBinding = spaceBinding;
    this.cardView = cardView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.container = container;
  }

  /**
   * Uses the default binding component, so callers need not pass one.
   */
  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.ticket_item. When attachToRoot is true, root must be non-null so the
    // inflated view has a parent to join.
    return ViewDataBinding.<TicketItemBinding>inflateInternal(inflater, R.layout.ticket_item, root, attachToRoot, component);
  }
}
