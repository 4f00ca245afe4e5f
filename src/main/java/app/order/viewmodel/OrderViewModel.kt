package app.order.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.order.model.MBROrderResultModel

class OrderViewModel : ViewModel() {
    val orders = MutableLiveData<ArrayList<MBROrderResultModel>>()
    var query: String? = null
    var page = 0
    var pageSize = 0
    var filters: HashMap<*, *>? = null
    val filterParams: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    var hasMore = false
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    init {
        orders.value = ArrayList<MBROrderResultModel>()
    }

    val isLoading: Boolean
        get() = loading.value ?: false

    val orderList: ArrayList<MBROrderResultModel>?
        get() = orders.value

    fun addOrder(addItem: MBROrderResultModel) {
        // add returns true whenever a list exists, so null means there was no list and a new one
        // is made.
        if (orders.value?.add(addItem) == null) {
            orders.value = arrayListOf(addItem)
        }
    }

    fun replaceOrder(position: Int, addItem: MBROrderResultModel) {
        val mutableOrders = orders.value
        mutableOrders?.set(position, addItem)
        // Reassigning the same list makes observers fire, since set alone changes it in place
        // silently; an out-of-range position throws before this.
        orders.value = orders.value
    }
}
