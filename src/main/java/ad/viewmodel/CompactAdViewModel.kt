package ad.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.valnelor.common.ad.model.SecItem

class CompactAdViewModel : ViewModel() {

    var secItem: SecItem? = null
    var price: String? = ""
    var title: String? = ""
    var subTitle: String? = ""
    var detailVisible: Boolean = true
    var compactMode: Boolean = true
    var actionVisible: Boolean = true

    /**
     * This reads the stored item rather than the price field, which is "" when the item has no
     * price.
     */
    fun hasPrice(): Boolean = secItem?.price?.isNotEmpty() == true

    fun bind(item: SecItem?, style: String?) {
        secItem = item
        price = if (!TextUtils.isEmpty(item?.price)) item?.price else ""
        title = if (!TextUtils.isEmpty(item?.title)) item?.title else ""
        subTitle = if (!TextUtils.isEmpty(item?.subTitle)) item?.subTitle else ""

        // Only exact "12" turns on compact mode and hides the detail and action views. Null or any
        // other style shows them.
        if ("12" == style) {
            compactMode = true
            detailVisible = false
            actionVisible = false
        } else {
            compactMode = false
            detailVisible = true
            actionVisible = true
        }
    }
}
