package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.slider.SlideViewModel;

/**
 * Abstract binding for the pager layout; subclasses hold the view model that drives the title,
 * icon and pager.
 */
public abstract class PagerLayoutBinding extends ViewDataBinding {
    @Bindable
    public SlideViewModel model;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ViewPager2 pager;

    public PagerLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView title, ImageView icon, ViewPager2 pager) {
        super(bindingComponent, root, localFieldCount);

        this.title = title;
        this.icon = icon;
        this.pager = pager;
    }

    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the pager layout; the data binding runtime returns the matching generated
        // subclass.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pager_layout, root, attachToRoot, bindingComponent);
    }

    public abstract void setModel(@Nullable SlideViewModel model);
}
