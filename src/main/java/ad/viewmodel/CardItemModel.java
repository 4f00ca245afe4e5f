package ad.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.common.ad.model.SecItem;

@StabilityInferred(parameters = 0)
public final class CardItemModel extends ViewModel {
    public SecItem item;
    public boolean hasPrevious = true;
    public boolean hasNext = true;
    public boolean showDots = true;

    public final boolean getHasPrevious() {
        return this.hasPrevious;
    }

    public final boolean getHasNext() {
        return this.hasNext;
    }

    public final boolean getShowDots() {
        return this.showDots;
    }

    /**
     * These getters return "" rather than null when the item or field is missing.
     */
    public final String getTitleText() {
        String title;
        SecItem secItem = this.item;
        return (secItem == null || (title = secItem.getTitle()) == null) ? "" : title;
    }

    public final String getSubTitleText() {
        String subTitle;
        SecItem secItem = this.item;
        return (secItem == null || (subTitle = secItem.getSubTitle()) == null) ? "" : subTitle;
    }

    public final String getPriceText() {
        String price;
        SecItem secItem = this.item;
        return (secItem == null || (price = secItem.getPrice()) == null) ? "" : price;
    }

    public final String getText() {
        String text;
        SecItem secItem = this.item;
        return (secItem == null || (text = secItem.getText()) == null) ? "" : text;
    }

    public final boolean hasPrice() {
        String price;
        SecItem secItem = this.item;
        // False for a null item, a null price or an empty price.
        return (secItem == null || (price = secItem.getPrice()) == null || price.length() == 0) ? false : true;
    }

    /**
     * Flags are reset first so a rebound model keeps nothing from its last item. With total 3:
     * index 0 clears hasPrevious, index 2 clears hasNext and showDots, and index 1 keeps all
     * three. With total 1 or 0, hasPrevious and showDots are cleared and hasNext stays true.
     */
    public final void bind(SecItem item, int index, int total) {
        this.item = item;
        this.hasPrevious = true;
        this.hasNext = true;
        this.showDots = true;
        if (total > 1) {
            if (index == 0) {
                this.hasPrevious = false;
            } else if (index == total - 1) {
                this.hasNext = false;
                this.showDots = false;
            }
        } else {
            this.hasPrevious = false;
            this.showDots = false;
        }
    }
}
