package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.viewmodel.DetailViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valnelor.R;

/**
 * Base binding for a DetailViewModel row; a subclass holds the binding logic.
 */
public abstract class ItemRowBinding extends ViewDataBinding {

  /**
   * Bindable, so a generated subclass refreshes the row when this value changes.
   */
  @Bindable
  public DetailViewModel item;

  @NonNull
  public final LinearLayout containerStart;

  @NonNull
  public final LinearLayout containerEnd;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout containerExtra;

  @NonNull
  public final LinearLayout containerInfo;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView valueView;

  public ItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, LinearLayout containerStart, LinearLayout containerEnd, ImageView iconView,
      LinearLayout containerExtra, LinearLayout containerInfo, TextView titleView,
      TextView subtitleView, TextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerStart = containerStart;
    this.containerEnd = containerEnd;
    this.iconView = iconView;
    this.containerExtra = containerExtra;
    this.containerInfo = containerInfo;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.valueView = valueView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated; the result must be an ItemRowBinding subclass.
    return ViewDataBinding.<ItemRowBinding>inflateInternal(inflater, R.layout.item_row, root, attachToRoot, component);
  }
}
