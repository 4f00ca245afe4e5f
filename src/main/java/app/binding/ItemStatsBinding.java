package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

/**
 * View binding for the stats layout; only the root is kept, the child views are only checked to
 * exist.
 */
public final class ItemStatsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ItemStatsBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText, @NonNull CardView cardView, @NonNull TextView secondText, @NonNull ImageView imageView, @NonNull LinearLayout root, @NonNull LinearLayout second) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemStatsBinding bind(@NonNull View rootView) {
        // id always holds the view currently looked up, so the exception reports the one that is
        // absent.
        int id = R.id.firstText;
        TextView firstText = ViewBindings.findChildViewById(rootView, R.id.firstText);
        if(firstText != null) {
            id = R.id.toolbar_card_View;
            CardView cardView = ViewBindings.findChildViewById(rootView, R.id.toolbar_card_View);
            if(cardView != null) {
                id = R.id.secondText;
                TextView secondText = ViewBindings.findChildViewById(rootView, R.id.secondText);
                if(secondText != null) {
                    id = R.id.imageView_1218;
                    ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView_1218);
                    if(imageView != null) {
                        // The root view is cast directly, so bind throws ClassCastException if the
                        // layout's root is not a LinearLayout.
                        LinearLayout root = ((LinearLayout) rootView);
                        id = R.id.second;
                        LinearLayout second = ViewBindings.findChildViewById(rootView, R.id.second);
                        if(second != null) {
                            // The root is passed twice, as the binding root and as the root
                            // argument.
                            return new ItemStatsBinding(root, firstText, cardView, secondText, imageView, root, second);
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
