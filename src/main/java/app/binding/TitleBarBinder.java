package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

public final class TitleBarBinder implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Only the root is kept. The title is checked by bind but not stored.
     */
    public TitleBarBinder(@NonNull FrameLayout rootView, @NonNull TextView title) {
        this.rootLayout = rootView;
    }

    @NonNull
    public static TitleBarBinder bind(@NonNull View rootView) {
        // A missing title throws NullPointerException naming its resource. A root that is not a
        // FrameLayout throws ClassCastException.
        TextView title = (TextView)ViewBindings.findChildViewById(rootView, R.id.include_view_ad_sec_item_more);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(R.id.include_view_ad_sec_item_more);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            return new TitleBarBinder((FrameLayout)rootView, title);
        }
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }
}
