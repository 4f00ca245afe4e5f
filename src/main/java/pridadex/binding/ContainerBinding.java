package pridadex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valnelor.R;

/**
 * Binding for a plain container layout whose root is a LinearLayoutCompat.
 */
public abstract class ContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat pridaDexLineLayout;

  public ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The root layout is the only view kept by this binding.
    this.pridaDexLineLayout = rootLayout;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is identified by its resource id; passing attachToRoot true adds the container to
    // root.
    return ViewDataBinding.<ContainerBinding>inflateInternal(inflater, R.layout.container, root, attachToRoot, component);
  }
}
