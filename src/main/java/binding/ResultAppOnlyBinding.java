/*
 * Holds typed references to the views of the result_app_only row and the view model bound to them,
 * so row code reaches each view without an id lookup. A concrete subclass finds the views and
 * passes them into the constructor in a fixed order. The static inflate methods create the layout
 * and return the binding that the data binding library attaches to it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.product.vacation.common.model.VacationResultViewModel;

/**
 * Binding of one vacation search result row (layout result_app_only): picture, name, day mark,
 * remark, price, original price, status and the sell-tag row, bound from a
 * VacationResultViewModel.
 */
public abstract class ResultAppOnlyBinding extends ViewDataBinding {

    @NonNull
    public final ImageView prodImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView markText;
    @NonNull
    public final TextView remarkText;
    @NonNull
    public final TextView greyDescText;
    @NonNull
    public final LinearLayout priceLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView priceSuffixText;
    @NonNull
    public final LinearLayout originalPriceLayout;
    @NonNull
    public final TextView taxPrefixText;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final TextView statusDescText;
    @NonNull
    public final LinearLayout sellTagLayout;
    /**
     * The subclass's setItem writes this field before marking itself dirty; assigning it directly
     * does not trigger a rebind.
     */
    @Bindable
    public VacationResultViewModel item;

    /**
     * The view arguments must arrive in exactly this order, because the subclass fills them from
     * numbered binding slots by position.
     */
    public ResultAppOnlyBinding(Object bindingComponent, View root, int localFieldCount,
                                ImageView prodImage, TextView nameText, TextView markText,
                                TextView remarkText, TextView greyDescText, LinearLayout priceLayout,
                                TextView priceText, TextView priceSuffixText,
                                LinearLayout originalPriceLayout, TextView taxPrefixText,
                                TextView originalPriceText, TextView statusDescText,
                                LinearLayout sellTagLayout) {
        // localFieldCount is the number of observable fields this binding watches; the subclass
        // passes 0.
        super(bindingComponent, root, localFieldCount);
        this.prodImage = prodImage;
        this.nameText = nameText;
        this.markText = markText;
        this.remarkText = remarkText;
        this.greyDescText = greyDescText;
        this.priceLayout = priceLayout;
        this.priceText = priceText;
        this.priceSuffixText = priceSuffixText;
        this.originalPriceLayout = originalPriceLayout;
        this.taxPrefixText = taxPrefixText;
        this.originalPriceText = originalPriceText;
        this.statusDescText = statusDescText;
        this.sellTagLayout = sellTagLayout;
    }

    @NonNull
    public static ResultAppOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form but with the app-wide default binding component. Adapters
        // that pass a RecyclerView as root must pass attachToRoot false, since true adds the row
        // to root at once.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ResultAppOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout through DataBindingUtil and casts the binding the
        // library created for it to this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.result_app_only, root, attachToRoot,
                bindingComponent);
    }
}
