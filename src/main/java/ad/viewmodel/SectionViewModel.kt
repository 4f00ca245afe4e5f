package ad.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.common.ad.model.Item
import com.valnelor.common.ad.model.SecItem
import java.util.ArrayList

/**
 * SectionViewModel：负责板块“更多”入口的显示状态与文字，并持有列表数据的 LiveData。
 */
class SectionViewModel : ViewModel() {

    private var item: Item? = null

    var showSection: Boolean = false
    var showMore: Boolean = false
    var moreText: String = ""
    var moreAction: Int = 0
    var sections = MutableLiveData<ArrayList<SecItem>>()
    var hidden: Boolean = false

    fun updateShowMore() {
        // showSection starts true, and only the "04/1" case clears it.
        showSection = true
        val styles = arrayOf("01", "03", "04", "08")
        val data = item
        if (!TextUtils.isEmpty(data?.more)) {
            // "04/1" must match exactly and shows the entry even when a section title exists.
            if ("04/1" == data?.secStyle) {
                buildMoreText()
                showMore = true
                showSection = false
            } else if (TextUtils.isEmpty(data?.secTitle)) {
                // With no title, any style containing one of these codes shows the entry. The
                // return skips the false fallback below.
                styles.forEach { style ->
                    if (data?.secStyle?.contains(style) == true) {
                        buildMoreText()
                        showMore = true
                        return
                    }
                }
                showMore = false
            } else {
                showMore = false
            }
        } else {
            showMore = false
        }
    }

    fun setItem(item: Item?) {
        this.item = item
        updateShowMore()
    }

    fun buildMoreText() {
        val data = item
        // A non-empty secMore always wins. Otherwise a title of up to five characters becomes "更多"
        // plus the title, e.g. "酒店" gives "更多酒店". Longer or null titles get "看更多".
        moreText = if (!TextUtils.isEmpty(data?.secMore)) {
            data?.secMore ?: ""
        } else {
            val title = data?.secTitle
            if (title != null) {
                if (title.length <= 5) {
                    "更多$title"
                } else {
                    "看更多"
                }
            } else {
                "看更多"
            }
        }
        moreAction = -1
    }
}
