package app.ticket.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel
import com.valnelor.product.vacation.traveltw.model.TWFilterChooseData
import com.valnelor.product.vacation.traveltw.model.searchresult.Condition
import com.valnelor.product.vacation.traveltw.model.searchresult.Filter

class SearchFilterViewModel : ViewModel() {

    var travelDays: ArrayList<FRNFilterDataModel.TravelDay>? = null
        private set

    var filter: Filter? = null
    var sortByPrice = false
    var pageIndex = 0
    var newCondition: Condition = Condition()
    var selectedIndex = 0

    val chooseData = MutableLiveData(TWFilterChooseData())

    val itemsLiveData = MutableLiveData<ArrayList<*>?>(null)
    val sortLabel = MutableLiveData("人氣推薦")

    val dayLabel = MutableLiveData("日期天數")

    /**
     * Falls back to a new empty choice object when the LiveData holds null, so callers never get
     * null.
     */
    val chooseDataValue: TWFilterChooseData
        get() = chooseData.value ?: TWFilterChooseData()
    /**
     * This fallback matches the initial LiveData value, so the label stays the same before and
     * after a reset to null.
     */
    fun getSortLabelText(): String = sortLabel.value ?: "人氣推薦"

    fun getDayLabelText(): String = dayLabel.value ?: "日期天數"


    /**
     * Builds the fixed day options. The last key "4d" is not a plain number like the others, so
     * code reading these keys cannot parse every key as an integer.
     */
    fun createTravelDays() {
        travelDays = arrayListOf(
            FRNFilterDataModel().TravelDay().apply { init("1", "1天") },
            FRNFilterDataModel().TravelDay().apply { init("2", "2天") },
            FRNFilterDataModel().TravelDay().apply { init("3", "3天") },
            FRNFilterDataModel().TravelDay().apply { init("4d", "4天以上") }
        )
    }

    val items: ArrayList<*>? get() = itemsLiveData.value
}
