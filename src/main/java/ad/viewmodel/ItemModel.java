package ad.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valnelor.common.ad.model.SecItem;

import java.util.ArrayList;

@StabilityInferred(parameters = 0)
public final class ItemModel extends ViewModel {
    /**
     * The list is observed through LiveData. loaded is a plain field that notifies no one.
     */
    public MutableLiveData<ArrayList<SecItem>> items = new MutableLiveData<>();
    public boolean loaded;

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final MutableLiveData<ArrayList<SecItem>> getItems() {
        return this.items;
    }
}
