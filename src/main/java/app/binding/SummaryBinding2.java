package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valnelor.R;

/**
 * Abstract binding for a summary row: a content layout and three text views.
 */
public abstract class SummaryBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView titleText;

    public SummaryBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, LinearLayout contentLayout, TextView priceText, TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.priceText = priceText;
        this.noteText = noteText;
    }

    @NonNull
    public static SummaryBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SummaryBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // Inflates the layout with this resource id; the cast holds only if that layout produces a
        // SummaryBinding2.
        return (SummaryBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.summary2, root, attachToRoot, component);
    }
}
