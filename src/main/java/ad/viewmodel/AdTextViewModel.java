package ad.viewmodel;

import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.common.ad.model.SecItem;

@StabilityInferred(parameters = 0)
public final class AdTextViewModel extends ViewModel {
    public String price = "";
    public String title = "";
    public String subTitle = "";

    public final String getPrice() {
        return this.price;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final void bind(SecItem item) {
        // Each field falls back to "- -" when the item is null or the value is null or empty. The
        // getter is called again for the stored value.
        this.price = !TextUtils.isEmpty(item != null ? item.getPrice() : null) ? item != null ? item.getPrice() : null : "- -";
        this.title = !TextUtils.isEmpty(item != null ? item.getTitle() : null) ? item != null ? item.getTitle() : null : "- -";
        this.subTitle = !TextUtils.isEmpty(item != null ? item.getSubTitle() : null) ? item != null ? item.getSubTitle() : null : "- -";
    }
}
