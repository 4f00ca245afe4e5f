package solvolin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.linecorp.linesdk.R;
import com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel;

/**
 * Binding for the profile-name screen; only the name field is kept.
 */
public abstract class ProfileInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameEditText;

  @Bindable
  public OpenChatInfoViewModel viewModel;

  /**
   * The TextView argument fills the layout's view slot but is not stored.
   */
  public ProfileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameEditText, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEditText = nameEditText;
  }

  public abstract void setViewModel(@Nullable OpenChatInfoViewModel viewModel);

  @NonNull
  public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout is bound to this binding class.
    return (ProfileInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.profile_info_fragment, root, attachToRoot, component);
  }
}
