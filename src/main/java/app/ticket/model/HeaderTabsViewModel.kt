package app.ticket.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of a row of header tabs: the tabs' items and the index of the selected one (-1 for
 * none). The fragment observes both and redraws the row.
 */
class HeaderTabsViewModel : ViewModel() {

    val tabsData = MutableLiveData<ArrayList<*>?>(null)
    val selectedIndexData = MutableLiveData(-1)

    val tabs: ArrayList<*>?
        get() = tabsData.value

    val selectedIndex: Int
        get() = selectedIndexData.value ?: -1
}
