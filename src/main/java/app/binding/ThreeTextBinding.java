package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import item.DetailItem;

/**
 * Abstract binding of three text views to a DetailItem; subclasses implement setItem.
 */
public abstract class ThreeTextBinding extends ViewDataBinding
         {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView priceView;

    /**
     * Bindable item read by the subclass during binding.
     */
    @Bindable
    public DetailItem mItem;

    public ThreeTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView subtitleView, TextView priceView) {
        super(_bindingComponent,_root,_localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
    }

    @Nullable
    public DetailItem getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable DetailItem item);

    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Uses the application-wide default component.
        return inflate(inflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach, @Nullable Object component) {
        // The number is the layout resource id this binding inflates.
        return (ThreeTextBinding) ViewDataBinding.inflateInternal(inflater,R.layout.three_text,root,attach,component);
    }
}
