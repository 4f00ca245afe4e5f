package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.product.ticketHsr.viewModel.TicketHsrViewModel;

/**
 * Abstract binding for a ticket card driven by a TicketHsrViewModel.
 */
public abstract class TicketBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat ticketHsrMainBackDateLayout;

  @NonNull
  public final LinearLayoutCompat ticketHsrMainBackLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayoutCompat ticketHsrMainGoDateLayout;

  @NonNull
  public final LinearLayoutCompat ticketHsrMainGoLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout detailLayout;

  @Bindable
  public TicketHsrViewModel viewModel;

  /**
   * Many of the views passed in, among them bottom, center, amount and titleLayout, are not
   * stored, so a subclass cannot reach them through these fields.
   */
  public TicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottom, View cornerLeft, LinearLayoutCompat headerLayout,
      LinearLayoutCompat contentLayout, View center, ImageView icon, View ticket,
      View ticketInfo, View top, LinearLayoutCompat footerLayout,
      LinearLayoutCompat actionLayout, TextView amount, ConstraintLayout titleLayout,
      View titleMask, ConstraintLayout cardLayout, View cover,
      ConstraintLayout detailLayout) {
    // Calls the ViewDataBinding constructor before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ticketHsrMainBackDateLayout = headerLayout;
    this.ticketHsrMainBackLayout = contentLayout;
    this.icon = icon;
    this.ticketHsrMainGoDateLayout = footerLayout;
    this.ticketHsrMainGoLayout = actionLayout;
    this.cardLayout = cardLayout;
    this.detailLayout = detailLayout;
  }

  /**
   * Subclasses must assign viewModel and then schedule a rebind for the new model to appear on
   * screen.
   */
  public abstract void setViewModel(@Nullable TicketHsrViewModel viewModel);
}
