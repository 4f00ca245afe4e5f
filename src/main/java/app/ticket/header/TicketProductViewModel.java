package app.ticket.header;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.R;
import com.valnelor.product.ticket.model.TicketResultsItemModel;

@StabilityInferred(parameters = 0)
public final class TicketProductViewModel extends ViewModel {

    public String prodName = "";
    /**
     * The initial values match the selected branch of refreshStyles, while selected itself starts
     * false. Call refreshStyles if the defaults must agree with selected.
     */
    public int textColorRes = R.color.text_color_res;
    public int bgColorRes = R.color.bg_color_res_00e3;
    public int iconType = 1;
    public boolean selected;

    public String getProdName() { return prodName; }
    public int getTextColorRes() { return textColorRes; }
    public int getBgColorRes() { return bgColorRes; }
    public int getIconType() { return iconType; }

    /**
     * The style fields depend on selected, so they are recomputed straight after it changes.
     */
    public void setSelected(boolean sel) {
        selected = sel;
        refreshStyles();
    }

    public boolean isSelected() {
        return selected;
    }

    public void updateProduct(boolean sel, TicketResultsItemModel item) {
        selected = sel;
        // A null item or a null product name gives an empty name, not null.
        prodName = item != null && item.getProdNm() != null ? item.getProdNm() : "";
        refreshStyles();
    }

    /**
     * selected gives style set 1 with iconType 1. Unselected gives set 0, with the colours swapped
     * or changed. Must run after every change to selected.
     */
    public void refreshStyles() {
        if (selected) {
            textColorRes = R.color.text_color_res;
            bgColorRes = R.color.bg_color_res_00e3;
            iconType = 1;
        } else {
            textColorRes = R.color.bg_color_res_00e3;
            bgColorRes = R.color.bg_color_res;
            iconType = 0;
        }
    }
}
