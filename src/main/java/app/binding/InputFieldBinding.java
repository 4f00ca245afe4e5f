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

    public InputFieldBinding(@NonNull LinearLayout linearLayout, @NonNull CardView cardView, @NonNull EditText editText, @NonNull TextView textView, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView2, @NonNull TextInputLayout textInputLayout, @NonNull LinearLayout linearLayout3) {
        this.rootView = linearLayout;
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
            EditText editText = ViewBindings.findChildViewById(view, id);
            if (editText != null) {
                id = R.id.label_view;
                TextView textView = ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.input_views;
                    LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = R.id.trailing_image;
                        ImageView imageView = ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.trailing_text;
                            TextView textView2 = ViewBindings.findChildViewById(view, id);
                            if (textView2 != null) {
                                id = R.id.wrapper_view;
                                TextInputLayout textInputLayout = ViewBindings.findChildViewById(view, id);
                                if (textInputLayout != null) {
                                    // The root passes in twice because the layout's root
                                    // LinearLayout is also an expected argument.
                                    return new InputFieldBinding((LinearLayout) view, cardView, editText, textView, linearLayout, imageView, textView2, textInputLayout, (LinearLayout) view);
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
