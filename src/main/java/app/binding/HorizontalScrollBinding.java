package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valnelor.R;

/**
 * Base data binding for a horizontally scrolling row; subclasses supply the concrete views through
 * the constructor.
 */
public abstract class HorizontalScrollBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final HorizontalScrollView scrollView;

    public HorizontalScrollBinding(Object component, View root, int localFieldCount,
                                             LinearLayout container ,
                                             HorizontalScrollView scrollView, View childView ) {
        super(component, root, localFieldCount);
        this.container = container;
        this.scrollView = scrollView;
    }

    @NonNull
    public static HorizontalScrollBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HorizontalScrollBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot,
                                                  @Nullable Object component) {
        // Inflation, attachment and binding class selection are all done by ViewDataBinding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horizontal_scroll, root,
                attachToRoot, component);
    }
}
