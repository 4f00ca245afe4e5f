package ad.viewmodel;

import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.common.ad.model.SecItem;

@StabilityInferred(parameters = 0)
public final class FilterState extends ViewModel {
    public SecItem item;
    public String price;
    public String subTitle;
    public String title;
    public boolean hasSubTitle = true;

    public final String getPrice() {
        return this.price;
    }

    public final boolean getHasSubTitle() {
        return this.hasSubTitle;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * False for a null item, a null price or an empty price.
     */
    public final boolean hasPrice() {
        String price;
        SecItem secItem = this.item;
        return (secItem == null || (price = secItem.getPrice()) == null || price.length() == 0) ? false : true;
    }

    public final void bind(SecItem item) {
        String subTitle;
        String price;
        String title;
        // Title and price become "" when missing.
        this.item = item;
        String subTitleOrEmpty = "";
        if (item == null || (title = item.getTitle()) == null) {
            title = "";
        }
        this.title = title;
        if (item == null || (price = item.getPrice()) == null) {
            price = "";
        }
        this.price = price;
        // When the subtitle is null or empty, subTitle keeps its earlier value and only
        // hasSubTitle turns false, so readers check hasSubTitle first.
        if (!TextUtils.isEmpty(item != null ? item.getSubTitle() : null)) {
            if (item != null && (subTitle = item.getSubTitle()) != null) {
                subTitleOrEmpty = subTitle;
            }
            this.subTitle = subTitleOrEmpty;
            this.hasSubTitle = true;
            return;
        }
        this.hasSubTitle = false;
    }
}
