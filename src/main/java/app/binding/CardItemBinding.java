package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ad.viewmodel.InfoViewModel;
import com.valnelor.R;
import com.valnelor.tool.others.RoundedImageView;

/**
 * Holds typed view references for the card layout; the containerCard argument is accepted but not
 * stored.
 */
public abstract class CardItemBinding extends ViewDataBinding {

    @Bindable
    public InfoViewModel viewModel;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RoundedImageView avatarView;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final TextView countView;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final RoundedImageView thumbView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final LinearLayout footerContainer;
    @NonNull
    public final TextView noteView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final LinearLayout summaryContainer;

    public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView containerCard
        , TextView titleView
        , ImageView imageView
        , RoundedImageView avatarView
        , LinearLayout leftContainer
        , TextView subtitleView
        , TextView dateView
        , LinearLayout rightContainer
        , TextView priceView
        , LinearLayout actionContainer
        , TextView countView
        , View divider
        , ImageView arrowView
        , RoundedImageView thumbView
        , ImageView badgeView
        , LinearLayout bottomContainer
        , LinearLayout footerContainer
        , TextView noteView
        , TextView nameView
        , TextView labelView
        , LinearLayout summaryContainer
    ) {
        // The base class must be set up before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.imageView = imageView;
        this.avatarView = avatarView;
        this.leftContainer = leftContainer;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.rightContainer = rightContainer;
        this.priceView = priceView;
        this.actionContainer = actionContainer;
        this.countView = countView;
        this.divider = divider;
        this.arrowView = arrowView;
        this.thumbView = thumbView;
        this.badgeView = badgeView;
        this.bottomContainer = bottomContainer;
        this.footerContainer = footerContainer;
        this.noteView = noteView;
        this.nameView = nameView;
        this.labelView = labelView;
        this.summaryContainer = summaryContainer;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id must match the layout this binding class belongs to, or the cast fails at
        // runtime.
        return (CardItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_item_025c, root, attachToRoot, bindingComponent);
    }
}
