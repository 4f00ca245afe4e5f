package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.viewmodel.ItemModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.valnelor.R;

/**
 * Base binding for the list fragment; a subclass implements setViewModel and the bindings.
 */
public abstract class FragmentListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  public FragmentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  /**
   * The implementing class decides how the model is bound; null is allowed.
   */
  @Bindable
  protected ItemModel mViewModel;

  @Nullable
  public ItemModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ItemModel viewModel);

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the inflated layout; it must produce a FragmentListBinding subclass.
    return ViewDataBinding.<FragmentListBinding>inflateInternal(inflater, R.layout.fragment_list, root, attachToRoot, component);
  }
}
