package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBindingBase extends ViewDataBinding {

    /**
     * The view arguments are not stored. Only component, root and count are passed on.
     */
    public ItemBindingBase(Object bindingComponent, View root, int localFieldCount, TextView subtitle, ImageView img, TextView title, TextView label, View tag) {
        super(bindingComponent, root, localFieldCount);
    }
}
