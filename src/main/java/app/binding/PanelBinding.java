package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

/**
 * View binding for a panel layout; bind throws instead of returning null when any required child
 * is absent.
 */
public final class PanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout firstContainer;

    @NonNull
    public final LinearLayout secondContainer;

    @NonNull
    public final TextView titleText;

    public PanelBinding(
            @NonNull final View rootView,
            @NonNull final LinearLayout firstContainer,
            @NonNull final LinearLayout secondContainer,
            @NonNull final LinearLayout thirdContainer,
            @NonNull final TextView titleText
    ) {
        this.rootView = rootView;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelBinding bind(@NonNull final View rootView) {
        // id always holds the last ID looked up, so after a failed lookup it names the missing
        // view in the exception.
        int id;
        id = R.id.main_container;
        final LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
        if (firstContainer != null) {
            id = R.id.info_container;
            final LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer != null) {
                id = R.id.thirdContainer;
                // This container is required for bind to succeed, but the constructor does not
                // store it in any field.
                final LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
                if (thirdContainer != null) {
                    id = R.id.title_text;
                    final TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        return new PanelBinding(rootView, firstContainer, secondContainer, thirdContainer, titleText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null, because every successful chain returns at the
        // innermost check.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
