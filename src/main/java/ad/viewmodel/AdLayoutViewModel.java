package ad.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.common.ad.model.SecItem;


@StabilityInferred(parameters = 0)
public final class AdLayoutViewModel extends ViewModel {
    public int columns = 1;
    public int rows = 1;
    public boolean showStart = true;
    public boolean showEnd = true;
    public String title;
    public String subTitle;

    public final String getTitle() {
        return this.title;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final int getRows() {
        return this.rows;
    }

    public final boolean getShowStart() {
        return this.showStart;
    }

    public final boolean getShowEnd() {
        return this.showEnd;
    }

    public final void bind(SecItem item, String layout) {
        String subTitle;
        String title;
        String subTitleOrEmpty = "";
        if (item == null || (title = item.getTitle()) == null) {
            title = "";
        }
        this.title = title;
        if (item != null && (subTitle = item.getSubTitle()) != null) {
            subTitleOrEmpty = subTitle;
        }
        this.subTitle = subTitleOrEmpty;
        // The "10/1" check runs first and returns, so it wins over "10/2". A null layout takes the
        // final branch: 1 column, 1 row, both ends shown.
        if (layout != null && layout.contains("10/1")) {
            this.columns = 2;
            this.rows = 2;
            this.showStart = true;
            this.showEnd = false;
            return;
        }
        if (layout != null && layout.contains("10/2")) {
            // columns and rows are left as they were, either from an earlier bind or the initial
            // 1.
            this.showStart = false;
            this.showEnd = false;
        } else {
            this.columns = 1;
            this.rows = 1;
            this.showStart = true;
            this.showEnd = true;
        }
    }
}
