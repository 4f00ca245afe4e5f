package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import tips.TipViewModel;

/**
 * Base binding for a tip summary row: a title, a value and the bindable model.
 */
public abstract class SummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Subclasses store the model here when setViewModel is called.
   */
  @Bindable
  public TipViewModel mViewModel;

  public SummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model is allowed.
   */
  @Nullable
  public TipViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TipViewModel viewModel);
}
