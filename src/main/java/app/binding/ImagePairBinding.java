package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

/**
 * View binding with no data variables: bind only checks that all four child views exist.
 */
public final class ImagePairBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    /**
     * The child views are checked in bind but not stored; only the root is kept.
     */
    public ImagePairBinding(@NonNull View rootView, @NonNull ImageView left,
        @NonNull LinearLayout leftRoot, @NonNull ImageView right,
        @NonNull LinearLayout rightRoot) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding the missing value, which the error
        // message then names.
        missingId: {
            id = R.id.left_0e3a;
            ImageView left = ViewBindings.findChildViewById(rootView, id);
            if (left == null) {
                break missingId;
            }

            id = R.id.leftRoot;
            LinearLayout leftRoot = ViewBindings.findChildViewById(rootView, id);
            if (leftRoot == null) {
                break missingId;
            }

            id = R.id.right;
            ImageView right = ViewBindings.findChildViewById(rootView, id);
            if (right == null) {
                break missingId;
            }

            id = R.id.rightRoot;
            LinearLayout rightRoot = ViewBindings.findChildViewById(rootView, id);
            if (rightRoot == null) {
                break missingId;
            }

            return new ImagePairBinding(rootView, left, leftRoot, right, rightRoot);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
