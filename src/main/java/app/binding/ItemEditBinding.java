package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valnelor.R;

/**
 * View binding for a row with a single EditText.
 */
public final class ItemEditBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final EditText editText;

  public ItemEditBinding(
      @NonNull View rootView,
      @NonNull EditText editText
  ) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBinding bind(@NonNull View rootView) {
    // The lookup uses R.id.editText, but the error message resolves a fixed id, so both must refer
    // to the same view for the message to be accurate.
    EditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);
    if (editText == null) {
      int checkedId = R.id.checkedId;
      String msg = "Missing required view with ID: ";
      String res = rootView.getResources().getResourceName(checkedId);
        // Binding fails at once rather than returning a binding with a null field.
        throw new NullPointerException(msg + res);
    }

    return new ItemEditBinding(rootView, editText);
  }
}
