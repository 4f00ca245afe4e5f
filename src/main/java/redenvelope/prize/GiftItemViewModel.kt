/*
 * Holds one prize item and its listener, both set by bind, and answers the layout's getters from
 * them; each getter returns blank text while no item is bound. Availability means the item's
 * available field is exactly "Y". It picks the label background and gates the tap, so the getters
 * and clicks only reflect a gift after bind has run.
 */
package redenvelope.prize

import android.widget.ImageView
import androidx.lifecycle.ViewModel
import app.dialog.ApiResultListener
import com.valnelor.R
import com.valnelor.game.redEnvelope.model.PrizeModel
import image.ImageData

/**
 * One gift of a red-envelope prize group: its picture, name, coin price, count text and the
 * exchange label, which reads as enabled only while the gift is available. A tap on an available
 * gift hands its id to the listener, which exchanges coins for it.
 */
class GiftItemViewModel : ViewModel() {
    private var item: PrizeModel.PrizeItem? = null
    private var callback: ApiResultListener? = null
    /**
     * Created once for each view model and reconfigured by every bind, so getImageData always
     * hands out the same object.
     */
    private val imageData = ImageData()

    fun bind(item: PrizeModel.PrizeItem?, groupPosition: Int, index: Int, callback: ApiResultListener?) {
        this.item = item
        this.callback = callback
        imageData.setImageUrl(item?.img ?: "")
        imageData.setScaleType(ImageView.ScaleType.CENTER_CROP)
        imageData.setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
        imageData.setPlaceholder(R.drawable.gift)
        // The tag joins group and index: group 2, index 5 gives gift2_5, so each cell of the grid
        // gets its own tag.
        imageData.setTag("gift${groupPosition}_$index")
    }

    /**
     * The match is case-sensitive and null-safe, so a lower-case "y" or an unbound item counts as
     * unavailable.
     */
    private fun isAvailable(): Boolean = "Y" == item?.available

    fun getSummary(): String = item?.name ?: ""

    fun getPrice(): String = item?.price?.toString() ?: ""

    /** The count text, or the hint when there is none. */
    fun getTime(): String {
        val countText = item?.countText
        return if (!countText.isNullOrEmpty()) countText else item?.hint ?: ""
    }

    fun getLabel(): String = item?.btnText ?: ""

    fun getLabelBackground(): Int = if (isAvailable()) R.drawable.btn else R.drawable.button_bg_disable

    fun getImageData(): ImageData = imageData

    fun onItemClick() {
        val id = item?.id
        // A missing id or an unavailable gift makes the tap do nothing; otherwise the listener
        // gets the raw id string.
        if (isAvailable() && id != null) {
            callback?.onStringResult(id)
        }
    }
}
