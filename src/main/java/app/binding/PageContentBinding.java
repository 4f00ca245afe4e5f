package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.common.ad.tool.AdScrollView;

import app.member.viewmodel.DetailViewModel;

/**
 * Base for the detail page content binding; only some constructor views are kept as fields.
 */
public abstract class PageContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView favoriteIcon;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView noteView;
    @Bindable
    public DetailViewModel mViewModel;

    /**
     * Several arguments such as btnSearch, divider and searchLayout are taken but not stored, so
     * subclasses have to keep them if needed.
     */
    public PageContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView btnSearch, View divider, ImageView headerImage, ImageView bannerImage,
            ImageView icDirection, TextView titleView, ImageView shareIcon,
            ImageView favoriteIcon, TextView priceView, LinearLayout contentLayout,
            TextView subtitleView, TextView hintView, LinearLayout searchLayout,
            AdScrollView adScrollView, CardView priceCard, FrameLayout listLayout,
            TextView dateView, TextView destinationView, TextView noteView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerImage = headerImage;
        this.bannerImage = bannerImage;
        this.titleView = titleView;
        this.shareIcon = shareIcon;
        this.favoriteIcon = favoriteIcon;
        this.priceView = priceView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.noteView = noteView;
    }

    @Nullable
    public DetailViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable DetailViewModel viewModel);

    @NonNull
    public static PageContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the global default binding component, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PageContentBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable Object bindingComponent) {
        // Always inflates with a null parent and attachToRoot false, so the caller adds the root
        // view to a container itself.
        return (PageContentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.page_content, null, false, bindingComponent);
    }
}
