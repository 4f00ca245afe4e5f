package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the input field layout; only the root is kept, so the other views serve as
 * presence checks.
 */
public final class InputFieldBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public InputFieldBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView, @NonNull EditText inputText, @NonNull TextView labelView, @NonNull LinearLayout inputViews, @NonNull ImageView trailingImage, @NonNull TextView trailingText, @NonNull TextInputLayout wrapperView, @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
    }

    /**
     * Every listed child must exist, or binding fails naming the first missing id.
     */
    @NonNull
    public static InputFieldBinding bind(@NonNull View view) {
        // id of the view currently looked up, reported when it is missing
        int id = R.id.card_view;
        CardView cardView = ViewBindings.findChildViewById(view, id);
        if (cardView != null) {
            id = R.id.input_text;
            EditText inputText = ViewBindings.findChildViewById(view, id);
            if (inputText != null) {
                id = R.id.label_view;
                TextView labelView = ViewBindings.findChildViewById(view, id);
                if (labelView != null) {
                    id = R.id.input_views;
                    LinearLayout inputViews = ViewBindings.findChildViewById(view, id);
                    if (inputViews != null) {
                        id = R.id.trailing_image;
                        ImageView trailingImage = ViewBindings.findChildViewById(view, id);
                        if (trailingImage != null) {
                            id = R.id.trailing_text;
                            TextView trailingText = ViewBindings.findChildViewById(view, id);
                            if (trailingText != null) {
                                id = R.id.wrapper_view;
                                TextInputLayout wrapperView = ViewBindings.findChildViewById(view, id);
                                if (wrapperView != null) {
                                    // The root passes in twice because the layout's root
                                    // LinearLayout is also an expected argument.
                                    return new InputFieldBinding((LinearLayout) view, cardView, inputText, labelView, inputViews, trailingImage, trailingText, wrapperView, (LinearLayout) view);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Here id holds the first lookup that failed, so the message names that view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
