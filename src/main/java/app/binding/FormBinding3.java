package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.order.viewmodel.FormViewModel;
import com.valnelor.R;

/**
 * Base data binding for the form layout; subclasses supply the index mapping and the setViewModel
 * logic.
 */
public abstract class FormBinding3 extends ViewDataBinding {

  @NonNull
  public final EditText inputField;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout formContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TextView footerText;

  @Bindable
  public FormViewModel mViewModel;

  /**
   * The constructor takes views in a fixed positional order that subclasses must match when they
   * cast entries of the bindings array.
   */
  public FormBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputField, LinearLayout firstContainer, LinearLayout secondContainer,
      TextView titleText, TextView subtitleText, ConstraintLayout formContainer,
      ProgressBar progressBar, TextView errorText, LinearLayout footerContainer,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.formContainer = formContainer;
    this.progressBar = progressBar;
    this.errorText = errorText;
    this.footerContainer = footerContainer;
    this.footerText = footerText;
  }

  @Nullable
  public FormViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Subclasses must store the model in mViewModel and mark it dirty, because the binding passes
   * read that field.
   */
  public abstract void setViewModel(@Nullable FormViewModel viewModel);

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout resource ID selects which inflated layout produces this binding; the result must
    // be a FormBinding3 subclass.
    return ViewDataBinding.<FormBinding3>inflateInternal(inflater, R.layout.form3, root, attachToRoot, component);
  }
}
