package ad.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.common.ad.model.SecItem;

import java.util.ArrayList;

@StabilityInferred(parameters = 0)
public final class CardViewModel extends ViewModel {
    public boolean hasTags;
    public String title;

    public final String getTitle() {
        return this.title;
    }

    public final boolean getHasTags() {
        return this.hasTags;
    }

    public final void bindItem(SecItem item) {
        String itemTitle;
        // "- -" is shown when the item or its title is null.
        this.title = (item == null || (itemTitle = item.getTitle()) == null) ? "- -" : itemTitle;
        ArrayList<String> tags = item != null ? item.getTags() : null;
        // False for a null item, a null tag list or an empty one.
        this.hasTags = (tags != null ? tags.size() : 0) > 0;
    }
}
