package app.ticket.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The header tab strip: the tab labels and which one is selected (-1 for none).
 */
class HeaderTabsViewModel : ViewModel() {

    val tabsData = MutableLiveData<ArrayList<*>?>()
    val selectedIndexData = MutableLiveData(-1)

    val tabs: ArrayList<*>?
        get() = tabsData.value

    val selectedIndex: Int
        get() = selectedIndexData.value ?: -1
}
