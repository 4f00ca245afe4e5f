package app.ticket.model

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.dialog2.HtmlDialogFragment
import app.dialog2.PartMoreDialog
import app.image.ImageData
import app.util2.BitmapHelper
import com.valnelor.R
import com.valnelor.product.vacation.traveltw.model.searchresult.ProjInfo
import com.valnelor.tool.common.HtmlEntityDecode

class ProjInfoViewModel : ViewModel() {

    var activity: Activity? = null

    private val _imageData = ImageData()

    var showIntro: Boolean = false

    var projInfo: ProjInfo? = null

    var image: Bitmap? = null
        get() = field

    fun getScaleType(): ImageView.ScaleType{
        return if(image != null){
            ImageView.ScaleType.CENTER_CROP
        }else{
            ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * 取得商品介紹
     */
    fun getDescription(): String {
        return projInfo?.projDesc ?: ""
    }

    /**
     * 取得商品名稱
     */
    fun getTitle(): String {

        return projInfo?.projNm ?: ""
    }

    fun init(activity: Activity, showIntro: Boolean, images: ArrayList<String>?, projInfo: ProjInfo?, image: Bitmap?) {

        this.activity = activity
        this.showIntro = showIntro
        this.projInfo = projInfo
        // A null image is replaced by a decoded placeholder. After init, image is non-null, so
        // getScaleType returns CENTER_CROP.
        this.image = image ?: BitmapHelper().decodeSampledResource(R.drawable.bitmap_mountain_lowres_empty)
    }

    fun showIntroDialog() {

        // Shows nothing when the intro is null or empty.
        if (!TextUtils.isEmpty(projInfo?.projIntro)) {

            // Intros without images or tables go to a plain-text dialog. Intros with them need the
            // HTML dialog.
            if(!HtmlEntityDecode().hasImageOrTable(projInfo?.projIntro)) {

                val dialog = PartMoreDialog()
                // The intro text is converted with newlines kept, and leading and trailing
                // whitespace and control characters are trimmed.
                dialog.setTitleAndContent(projInfo!!.projIntroTitle, HtmlEntityDecode().toTextWithNewlines(projInfo?.projIntro).trim { it <= ' ' }.toString())
                // activity must be a FragmentActivity set by init, or this cast throws.
                dialog.show((activity as FragmentActivity).supportFragmentManager, "twProj_dialog")

            } else {

                HtmlDialogFragment().apply {
                    setContent(projInfo?.projIntro, projInfo?.projIntroTitle, this@ProjInfoViewModel.activity)
                }.show((activity as FragmentActivity).supportFragmentManager, "twProjWeb_dialog")
            }
        }
    }

    /**
     * The intro is visible only when showIntro is set and the intro text is not empty.
     */
    fun getIntroVisibility(): Int {

        if(showIntro){
            return if(!TextUtils.isEmpty(projInfo?.projIntro)) View.VISIBLE else View.GONE
        }

        return View.GONE
    }

    fun getVisibility(): Int {

        return if(showIntro) View.VISIBLE else View.GONE
    }

}
