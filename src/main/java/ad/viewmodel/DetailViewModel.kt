package ad.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.valnelor.common.ad.model.SecItem

class DetailViewModel : ViewModel() {

    var rowVisible: Boolean = true
    var headerVisible: Boolean = true
    var textShown: Boolean = true
    var priceShown: Boolean = true

    var titleText: String = ""
    var subTitleText: String = ""
    var priceText: String = ""
    var textValue: String = ""

    /**
     * Both visibility flags are reset first so a reused instance does not keep the previous item's
     * row or header state.
     */
    fun bind(item: SecItem?, containerStyle: String?) {
        rowVisible = true
        headerVisible = true
        // Exact match only. "06/2" keeps the header, hides the row and uses "- -" when title or
        // subtitle is missing.
        if ("06/2" == containerStyle) {
            rowVisible = false
            titleText = item?.title ?: "- -"
            subTitleText = item?.subTitle ?: "- -"
        } else {
            headerVisible = false
            titleText = item?.title ?: ""
            subTitleText = item?.subTitle ?: ""
            // A non-empty price implies the item is non-null, so the !! below cannot throw.
            if (!TextUtils.isEmpty(item?.price)) {
                textShown = false
                priceShown = true
                priceText = item!!.price!!
            } else {
                priceShown = false
                textShown = true
                textValue = item?.text ?: ""
            }
            // The row is hidden only when title, subtitle and text are all null or empty. Price is
            // not checked.
            rowVisible = !(
                    TextUtils.isEmpty(item?.title) &&
                            TextUtils.isEmpty(item?.subTitle) &&
                            TextUtils.isEmpty(item?.text)
                    )
        }
    }
}
