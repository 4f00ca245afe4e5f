package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

/**
 * View binding for a layout whose root is a LinearLayout holding a required contentLayout child.
 */
public final class ContainerBinding3 implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public static ContainerBinding3 bind(@NonNull View view) {
        LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.contentLayout);
        // A missing child means the view does not match this layout; the exception names the
        // resource id to show which one.
        if (linearLayout == null) {
            String resourceName = view.getResources().getResourceName(R.id.contentLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast assumes the root passed in is a LinearLayout; any other type throws
        // ClassCastException.
        return new ContainerBinding3((LinearLayout) view, linearLayout);
    }

    @NonNull
    public static ContainerBinding3 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // Inflates without attaching so bind runs on the new view itself; attaching happens only
        // afterwards on request.
        View root = inflater.inflate(R.layout.container_binding3_root, parent, false);
        if (attachToRoot) {
            // When attachToRoot is true, parent must not be null or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public ContainerBinding3(@NonNull LinearLayout rootLayout,
                                   @NonNull LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
