package redenvelope.prize;

import android.text.TextUtils;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.game.redEnvelope.model.PrizeModel;

@StabilityInferred(parameters = 0)
public final class PrizeDetailViewModel extends ViewModel {

    /**
     * Null until setPrize is called. Every getter below treats null as "no prize".
     */
    public PrizeModel.Prize prize;

    public void setPrize(PrizeModel.Prize prize) {
        this.prize = prize;
    }

    // getters
    public String getTitleOrEmpty() {
        // Returns "" rather than null when there is no prize or no title, so callers can bind the
        // result directly.
        return prize != null && prize.getTitle() != null ? prize.getTitle() : "";
    }

    public String getSubtitleOrEmpty() {
        return prize != null && prize.getSubtitle() != null ? prize.getSubtitle() : "";
    }

    public int getSubtitleVisibility() {
        // Hidden both when there is no prize and when the subtitle is null or empty.
        return (prize == null || TextUtils.isEmpty(prize.getSubtitle())) ? View.GONE : View.VISIBLE;
    }

    public void setDisplayState(int state) {
        // 无操作
    }
}
