package prize.ui

import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import com.valnelor.R
import com.valnelor.game.model.Prize
import image.ImageData

class PrizeDetailViewModel : ViewModel() {
    // 2 while the prize has no time, otherwise 1
    var mode = 2
    var name = ""
    var desc = ""
    var time = ""
    var count = 0
    val imageData = ImageData()

    /**
     * Resets every text field before reading the prize, so a null prize or a rebind never keeps
     * values from the previous prize.
     */
    fun bindPrize(prize: Prize?, count: Int) {
        this.count = count
        name = ""
        desc = ""
        time = ""

        if (prize != null) {
            name = prize.name ?: ""
            desc = prize.desc ?: ""
            time = prize.time ?: ""
        }

        // A null prize still configures the image, with an empty URL, so the gift placeholder
        // shows at 200 by 200.
        imageData.setImageUrl(prize?.image ?: "")
        imageData.setScaleType(ImageView.ScaleType.CENTER_CROP)
        imageData.setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
        imageData.setPlaceholder(R.drawable.gift)
        imageData.setTag("gift")
        imageData.setWidth(200)
        imageData.setHeight(200)
        // Mode follows the time text: an empty or missing time gives 2, any non-empty time gives
        // 1.
        mode = if (TextUtils.isEmpty(time)) 2 else 1
    }

    val hasDesc: Boolean
        get() = !TextUtils.isEmpty(desc)

    val hasCount: Boolean
        get() = count > 0

    val hasTime: Boolean
        get() = !TextUtils.isEmpty(time)
}
