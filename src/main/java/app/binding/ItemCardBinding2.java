package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding that checks six required children before building; only the root is kept
 * afterwards.
 */
public final class ItemCardBinding2 implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public static ItemCardBinding2 bind(@NonNull View view) {
        // Holds the id being looked up, so on failure the message names the first child that was
        // missing.
        int id;
        // Each nested check breaks out of this block on a missing view, leaving id set to that
        // view.
        missingId:
        {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(view, R.id.titleView);
            if (titleView != null) {
                id = R.id.cardView;
                CardView cardView = ViewBindings.findChildViewById(view, R.id.cardView);
                if (cardView != null) {
                    id = R.id.subtitleView;
                    TextView subtitleView = ViewBindings.findChildViewById(view, R.id.subtitleView);
                    if (subtitleView != null) {
                        id = R.id.editText;
                        EditText editText = ViewBindings.findChildViewById(view, R.id.editText);
                        if (editText != null) {
                            id = R.id.priceView;
                            TextView priceView = ViewBindings.findChildViewById(view, R.id.priceView);
                            if (priceView != null) {
                                // Cast assumes the root is a LinearLayout; the same view is passed
                                // as both root and container.
                                LinearLayout rootLayout = (LinearLayout) view;
                                id = R.id.footerLayout;
                                LinearLayout footerLayout = ViewBindings.findChildViewById(view, R.id.footerLayout);
                                if (footerLayout != null) {
                                    return new ItemCardBinding2((LinearLayout) view, titleView, cardView,
                                            subtitleView, editText, priceView, rootLayout, footerLayout);
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // Reached only through a break; every child being found returns from the block above.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only the root is stored; the other views are checked in bind but dropped here.
     */
    public ItemCardBinding2(@NonNull LinearLayout rootLayout, @NonNull TextView titleView, @NonNull CardView cardView, @NonNull TextView subtitleView, @NonNull EditText editText, @NonNull TextView priceView, @NonNull LinearLayout containerLayout, @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
