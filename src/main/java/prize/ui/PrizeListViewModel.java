package prize.ui;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valnelor.game.model.Prize;

import java.util.ArrayList;

/**
 * 获奖列表页 ViewModel，封装 loading/数据状态。
 */
@StabilityInferred(parameters = 0)
public final class PrizeListViewModel extends ViewModel {

    /**
     * Starts at false, so observers see "not loading" before any load begins.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Has no value until one is posted, so observers get nothing until then.
     */
    public MutableLiveData<ArrayList<Prize>> prizes = new MutableLiveData<>();
    /**
     * Plain field, not LiveData; changes are not observed.
     */
    public boolean visible;

    public MutableLiveData<ArrayList<Prize>> getPrizes() {
        return prizes;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
