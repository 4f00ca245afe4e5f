package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchInputBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final EditText searchInput;

    public SearchInputBinding(@NonNull View rootView, @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Resolves the one required child view; a missing id fails at once rather than giving a
     * binding with a null field.
     */
    @NonNull
    public static SearchInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = app.v5.android.R.id.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                // The labeled break skips the return and falls to the error path with id still
                // holding the missing view id.
                break missingId;
            }

            return new SearchInputBinding((View) rootView, searchInput);
        }
        // getResourceName turns the id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
