package app.member.viewmodel

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import app.util2.SearchDateUtil
import com.valnelor.member.model.MBRLikeListModel.LikeData
import image.ImageData

/**
 * Card state for one liked item. Every text getter returns "" while no data is bound.
 */
@StabilityInferred(parameters = 0)
class CardViewModel : ViewModel() {
    private var likeData: LikeData? = null
    private var position = 0
    private val imageState = ImageData()

    val description: String
        get() = if (likeData != null) likeData!!.description ?: "" else ""

    val expireDescription: String
        get() = if (likeData != null) likeData!!.expireDescription ?: "" else ""

    fun getImageState(): ImageData {
        return imageState
    }

    val isExpire: Boolean
        get() = if (likeData != null) likeData!!.isExpire else false

    val prodUrl: String
        get() = if (likeData != null) likeData!!.prodUrl ?: "" else ""

    val prodName: String
        get() = if (likeData != null) likeData!!.prodName ?: "" else ""

    /**
     * Shown only for an expired item whose prodUrlBtn and expireDescription are both non-empty.
     * TextUtils.isEmpty counts null as empty.
     */
    val primaryButtonVisibility: Int
        get() = if (likeData != null && likeData!!.isExpire &&
            !TextUtils.isEmpty(likeData!!.prodUrlBtn) &&
            !TextUtils.isEmpty(likeData!!.expireDescription)
        )
            View.VISIBLE
        else
            View.GONE

    val expireVisibility: Int
        get() = if (likeData != null && likeData!!.isExpire) View.VISIBLE else View.GONE

    /**
     * Data and position are stored before updateImage, because it reads both.
     */
    fun bind(data: LikeData?, position: Int) {
        this.likeData = data
        this.position = position
        updateImage()
    }

    private fun updateImage() {
        // With null data the image state keeps what the previous bind set.
        if (likeData == null) return

        val images = likeData!!.imageUrl

        // A null or empty image map also leaves imageState unchanged.
        if (images != null && images.size > 0) {
            // 依數值選擇對應尺寸的圖片

            var imageLink: String = ""
            val speed: Int = SearchDateUtil.selectedTab

            // Above 640 picks "_3x" and below 320 picks "_1x". Values from 320 to 640 inclusive
            // pick "_2x", e.g. 480.
            if (speed > 640) {
                // A missing key becomes the text "null", not an empty string.
                imageLink = images["_3x"].toString()
            } else if (speed < 320) {
                imageLink = images["_1x"].toString()
            } else {
                imageLink = images["_2x"].toString()
            }
            imageState.setImageUrl(imageLink)
            imageState.setScaleType(ImageView.ScaleType.CENTER_CROP)

            imageState.setPlaceholder(ok.valnelor_b2c.R.drawable.no_image)
            // The tag is the bound position as text, e.g. "3".
            imageState.setTag(position.toString() + "")
        }
    }
}
