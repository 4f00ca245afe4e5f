package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.product.ticketHsr.viewModel.TicketHsrAdViewModel;

/**
 * Base binding for the high-speed rail ticket ad item. It holds the three bound views and the
 * bindable view model.
 */
public abstract class HsrTicketBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  /**
   * Concrete subclasses store the model here when setViewModel is called.
   */
  @Bindable
  public TicketHsrAdViewModel mViewModel;

  public HsrTicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView nameText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind. A null model is allowed.
   */
  @Nullable
  public TicketHsrAdViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TicketHsrAdViewModel viewModel);
}
