package solvolin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.linecorp.linesdk.R;
import com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel;

/**
 * Binding for the open-chat info screen; only the name, description and checkbox views are kept as
 * fields.
 */
public abstract class SolvoLinBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final EditText nameEditText;

  @Bindable
  public OpenChatInfoViewModel viewModel;

  /**
   * The other views are accepted to match the layout's view order but are not stored.
   */
  public SolvoLinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View categoryDivider, TextView categoryGuide, TextView categoryLabelTextView,
      TextView categoryTitle, TextView descriptionDetail, View descriptionDivider,
      EditText descriptionEditText, TextView descriptionMaxTextView, View nameDivider,
      EditText nameEditText, TextView nameMaxTextView, TextView searchDescription,
      CheckBox checkBox, ConstraintLayout searchIncludedContainer, TextView searchTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEditText = nameEditText;
    this.descriptionEditText = descriptionEditText;
    this.checkBox = checkBox;
  }

  /**
   * Setting a model triggers a rebind of the three bound views.
   */
  public abstract void setViewModel(@Nullable OpenChatInfoViewModel viewModel);

  @NonNull
  public static SolvoLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SolvoLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout is bound to this binding class.
    return (SolvoLinBinding) ViewDataBinding.inflateInternal(inflater, R.layout.open_chat_info_fragment, root, attachToRoot, component);
  }
}
