package ad.viewmodel

import androidx.lifecycle.ViewModel
import com.valnelor.common.ad.model.SecItem

class TitleStateViewModel : ViewModel() {

    var primaryTitle: String = ""
    var secondaryTitle: String = ""
    var primaryShown: Boolean = false
    var secondaryShown: Boolean = false
    
    /**
     * Only style "01" fills the primary title. Any other style, null included, fills the secondary
     * title, and exactly one shown flag ends up true.
     */
    fun updateTitle(item: SecItem?, style: String?) {
        if ("01" == style) {
            primaryTitle = item?.title ?: ""
            primaryShown = true
            secondaryShown = false
        } else {
            secondaryTitle = item?.title ?: ""
            primaryShown = false
            secondaryShown = true
        }
    }
}
