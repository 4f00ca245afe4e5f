package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base data binding for a flow layout that also includes a toolbar binding; it has no variables.
 */
public abstract class FlowLayoutBinding extends ViewDataBinding {

  @NonNull
  public final Flow flowLayout;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TitleBarBinding toolbarBinding;

  /**
   * The include root view is accepted but not stored; the included layout is reachable through
   * toolbarBinding.
   */
  public FlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View include, Flow flowLayout, ConstraintLayout constraintContainer,
      LinearLayout leftContainer, TextView headerText, TextView bodyText,
      LinearLayout rightContainer, LinearLayout footerContainer, TitleBarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowLayout = flowLayout;
    this.constraintContainer = constraintContainer;
    this.leftContainer = leftContainer;
    this.headerText = headerText;
    this.bodyText = bodyText;
    this.rightContainer = rightContainer;
    this.footerContainer = footerContainer;
    // The included toolbar binding is kept so its views can be reached through this binding.
    this.toolbarBinding = toolbarBinding;
  }
}
