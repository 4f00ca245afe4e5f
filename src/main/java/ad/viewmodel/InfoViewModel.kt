package ad.viewmodel

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModel
import com.valnelor.common.ad.model.SecItem

class InfoViewModel : ViewModel() {

    var item: SecItem? = null
    var style: String? = null
    var hasSecondaryInfo: Boolean = false

    var compactLayout: Boolean = false
    var visibility: Int = 0

    var title: String = ""
    var meta: String = ""
    var subTitle: String = ""
    var author: String = ""
    var time: String = ""
    var text: String = ""
    var score: String = ""

    /**
     * Visible unless the style is "13/1" or secondary info was flagged.
     */
    fun isSecondaryVisible(): Boolean = "13/1" != style && !hasSecondaryInfo

    fun isDefaultStyle(): Boolean =
        "13/1" != style && "13" != style

    fun hasText(): Boolean = !TextUtils.isEmpty(text)

    fun hasTime(): Boolean = !TextUtils.isEmpty(time)

    /**
     * True for every style except "13" and "13/1"; those two need a non-empty author.
     */
    fun hasAuthorInfo(): Boolean =
        !("13/1" == style || "13" == style) || !TextUtils.isEmpty(author)

    fun setData(item: SecItem?, style: String?, hasSecondary: Boolean?) {
        this.item = item
        this.style = style
        // A null flag counts as no secondary info.
        this.hasSecondaryInfo = hasSecondary ?: false
        refresh()
    }

    fun refresh() {
        title = if (!TextUtils.isEmpty(item?.title)) item?.title ?: "" else ""
        author = if (!TextUtils.isEmpty(item?.author)) item?.author ?: "" else ""
        // These fields are cleared first so a style switch leaves no text from the previous
        // branch.
        meta = ""
        subTitle = ""
        time = ""
        text = ""
        score = ""

        if ("13/1" == style) {
            compactLayout = true
            visibility = View.GONE
            time = if (!TextUtils.isEmpty(item?.time)) item?.time ?: "" else ""
            text = if (!TextUtils.isEmpty(item?.text)) item?.text ?: "" else ""
        } else {
            compactLayout = false
            if ("13" == style) {
                meta = if (!TextUtils.isEmpty(item?.subTitle)) item?.subTitle ?: "" else ""
                // A non-zero score makes the score view VISIBLE and returns early. A null or 0.0
                // score leaves it INVISIBLE, keeping its space, unlike the GONE used by other
                // styles.
                if (item?.score != null && item?.score != 0.0) {
                    visibility = View.VISIBLE
                    // Uses Double formatting, e.g. 4.5 becomes "4.5".
                    score = item?.score.toString()
                    return
                }
                visibility = View.INVISIBLE
            } else {
                visibility = View.GONE
                meta = if (!TextUtils.isEmpty(item?.time)) item?.time ?: "" else ""
                subTitle = if (!TextUtils.isEmpty(item?.subTitle)) item?.subTitle ?: "" else ""
                text = if (!TextUtils.isEmpty(item?.text)) item?.text ?: "" else ""
            }
        }
    }
}
