package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

/**
 * View binding for a search row; bind checks both child views before creating it.
 */
public final class ItemSearchBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final EditText editText;

    /**
     * textView is checked by bind but not stored, so only editText is reachable afterwards.
     */
    public ItemSearchBinding(@NonNull View rootView, @NonNull EditText editText, @NonNull TextView textView) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSearchBinding bind(@NonNull View rootView) {
        int id = R.id.editText_0e40;
        EditText editText = ViewBindings.findChildViewById(rootView, id);
        if(editText != null) {
            // id is advanced before each lookup so the exception names the view that was actually
            // missing.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if(textView != null) {
                return new ItemSearchBinding(rootView, editText, textView);
            }
        }

        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
