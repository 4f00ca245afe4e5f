package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the main activity, exposing the list, the header and the content frame.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final FrameLayout contentFrame;

  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, LinearLayout headerLayout, FrameLayout contentFrame) {
    // The local field count is passed through to ViewDataBinding; it sizes the observed-field
    // slots a subclass can use.
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.headerLayout = headerLayout;
    this.contentFrame = contentFrame;
  }
}
