package app.ticket.model

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import image.ImageData
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.product.vacation.traveltw.model.searchresult.Result

class ResultItemViewModel : ViewModel() {

    var result: Result? = null
        private set
    var position = 0
        private set
    private val imageData = ImageData()

    fun getImgTag(): String {
        return result?.imageUrl ?: ""
    }

    fun getImageData(): ImageData {
        return imageData
    }

    fun getName(): String {

        return result?.name ?: ""
    }

    fun getPriceText(): String {

        return result?.let {
            NumberFormatter().formatNumber(it.price)
        } ?: ""
    }

    fun getAppOnlyText(): String {
        return result?.appOnly ?: ""
    }

    /**
     * Zero days gives empty text, which matches getTravelDayVisibility hiding the label.
     */
    fun getTravelDayText(): String {
        val travelDay = result
        return if (travelDay != null && travelDay.travelDay != 0) {
            "${travelDay.travelDay}天"
        } else {
            ""
        }
    }

    fun getDiscountText(): String {
        val discountMsg = result?.discountMsg
        return if (TextUtils.isEmpty(discountMsg)) "" else discountMsg!!
    }

    fun getPromotionText(): String {
        return result?.promotionMsg ?: ""
    }

    /**
     * Stores result and position before binding the image, because the image tag is built from
     * position.
     */
    fun bind(result: Result?, position: Int) {

        this.result = result
        this.position = position

        bindImage()
    }

    /**
     * Does nothing when result is null, so image data from an earlier bind stays in place.
     */
    fun bindImage() {
        result?.let {
            imageData.setImageUrl(it.imageUrl)
            // The tag is built from position, for example "item3" for position 3.
            imageData.setTag("item$position")
            imageData.setScaleType(ImageView.ScaleType.CENTER_CROP)
            imageData.setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
            imageData.setPlaceholder(R.drawable.bitmap_mountain_lowres_empty)
        }
    }

    fun getAppOnlyVisibility(): Int {
        // Only null hides the label. An empty string still shows it.
        return if (result?.appOnly == null) View.GONE else View.VISIBLE
    }

    fun getTravelDayVisibility(): Int {
        val travelDay = result
        return if (travelDay == null || travelDay.travelDay == 0) View.GONE else View.VISIBLE
    }

    fun getDiscountVisibility(): Int {
        return if (TextUtils.isEmpty(result?.discountMsg)) View.GONE else View.VISIBLE
    }

    fun getPromotionVisibility(): Int {
        // INVISIBLE keeps the row's layout space, unlike the other labels, which use GONE.
        return if (result?.promotionMsg == null) View.INVISIBLE else View.VISIBLE
    }
}
