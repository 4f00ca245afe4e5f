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
import ad.viewmodel.LayoutViewModel;
import com.valnelor.R;

/**
 * Base data binding for a card item with a LayoutViewModel variable; it declares no setViewModel.
 */
public abstract class CardItemBinding5 extends ViewDataBinding {

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView detailText;

  @Bindable
  public LayoutViewModel viewModel;

  /**
   * The divider and content container are accepted but not stored, so they are reachable only
   * through the view tree.
   */
  public CardItemBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TextView titleText, View divider, ImageView iconView, TextView valueText,
      LinearLayout contentContainer, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.valueText = valueText;
    this.detailText = detailText;
  }

  @NonNull
  public static CardItemBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardItemBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout resource ID fixes which layout this binding inflates.
    return ViewDataBinding.<CardItemBinding5>inflateInternal(inflater, R.layout.card_item5, root, attachToRoot, component);
  }
}
