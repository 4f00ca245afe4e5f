package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for three container and section pairs. Each FlowLayoutBinding is kept together with the
 * LinearLayout passed beside it.
 */
public abstract class ThreeSectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final FlowLayoutBinding firstSection;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final FlowLayoutBinding secondSection;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final FlowLayoutBinding thirdSection;

  public ThreeSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout firstContainer, FlowLayoutBinding firstSection, LinearLayout secondContainer,
      FlowLayoutBinding secondSection, LinearLayout thirdContainer, FlowLayoutBinding thirdSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstContainer = firstContainer;
    this.firstSection = firstSection;
    this.secondContainer = secondContainer;
    this.secondSection = secondSection;
    this.thirdContainer = thirdContainer;
    this.thirdSection = thirdSection;
  }

  @NonNull
  public static ThreeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ThreeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.three_section. If attachToRoot is true, root must be non-null.
    return ViewDataBinding.<ThreeSectionBinding>inflateInternal(inflater, R.layout.three_section, root, attachToRoot, component);
  }
}
