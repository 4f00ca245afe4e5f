package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.slider.SlideItemViewModel;
import com.valnelor.R;

/**
 * Abstract binding for two icons driven by a SlideItemViewModel; subclasses implement
 * setViewModel.
 */
public abstract class ImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @Bindable
  public SlideItemViewModel viewModel;

  public ImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconLeft, ImageView iconRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
  }

  public abstract void setViewModel(@Nullable SlideItemViewModel viewModel);

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The integer is the compiled layout resource id this binding inflates; it must refer to the
    // matching layout.
    return ViewDataBinding.<ImageBinding>inflateInternal(inflater, R.layout.image, root, attachToRoot, component);
  }
}
