package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a compose view with a container and a content frame held next to it.
 */
public abstract class ComposeFooterBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout contentFrame;

  public ComposeFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, LinearLayout container, FrameLayout contentFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.container = container;
    this.contentFrame = contentFrame;
  }
}
