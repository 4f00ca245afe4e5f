package ad.viewmodel

import androidx.lifecycle.ViewModel
import com.valnelor.R
import com.valnelor.common.ad.model.SecItem

class LayoutViewModel : ViewModel() {

    var primaryLayout: Int = 1
    var secondaryLayout: Int = 1
    var primaryStyle: Int = 1
    var secondaryStyle: Int = 1
    var backgroundRes: Int = 0
    var priceText: String? = null
    var title: String? = null
    var subTitle: String? = null

    fun bind(item: SecItem?, style: String?) {
        priceText = if (item?.price != null && "" != item.price) item.price else "- -"
        title = item?.title ?: ""
        subTitle = item?.subTitle ?: ""
        primaryStyle = 1
        secondaryStyle = 1

        // Styles match by contains, so a code inside a longer string still counts. "07/4" gives
        // layout 1 with style 2. "07/1" and "07/3" give layout 1 with style 1. Anything else, null
        // included, gives layout 2.
        if (style != null && (style.contains("07/1") || style.contains("07/3") || style.contains("07/4"))) {
            primaryLayout = 1
            secondaryLayout = 1
            if (style.contains("07/4")) {
                primaryStyle = 2
                secondaryStyle = 2
            }
        } else {
            primaryLayout = 2
            secondaryLayout = 2
        }

        // 资源 id 依样式而定：07/2、07/3 使用另一资源
        backgroundRes = if (style != null && (style.contains("07/2") || style.contains("07/3"))) {
            R.color.layout_view_model_color
        } else {
            R.color.layout_view_model_color_00e0
        }
    }
}
