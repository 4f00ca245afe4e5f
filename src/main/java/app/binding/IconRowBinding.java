package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a row with an icon. The row layout is kept, but the TextView passed to the
 * constructor is not stored.
 */
public abstract class IconRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayoutCompat rowLayout;

  public IconRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, LinearLayoutCompat rowLayout, TextView spareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.rowLayout = rowLayout;
  }
}
