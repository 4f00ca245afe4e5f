package com.valnelor.product.ticketHsr.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.order.model.ReceiptModel
import com.valnelor.product.ticketHsr.model.TicketHsrOrderAllData
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail
import com.valnelor.tool.dialog.model.OrderDetail
import com.valnelor.tool.event.ECommerceModel
import app.util2.DateUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the order being confirmed for a high-speed rail booking: the chosen outbound and inbound
 * trains, the ticket orders per passenger type, passenger entries and the optional add-on product
 * shown beside them.
 */
class TicketHsrOrderConfirmViewModel : ViewModel() {
    var allData = TicketHsrOrderAllData()
    var ticketTypes = hashMapOf<String, TicketHsrResultsModel.TicketType>()

    var eCommerce = ECommerceModel()
    var orderCode = ""
    val outboundTitle = MutableLiveData("")
    val inboundTitle = MutableLiveData("")
    val totalTitle = MutableLiveData("")
    var ticketHsrTripDetail: TicketHsrTripDetail?
        get() = this.allData.ticketHsrTripDetail
        set(value) { this.allData.ticketHsrTripDetail = value }

    var outboundResult: TicketHsrResultsModel.Result? = null
    var inboundResult: TicketHsrResultsModel.Result? = null
    var outboundClassIndex = 0
    var inboundClassIndex = 0

    val receiptLiveData = MutableLiveData<ReceiptModel?>(null)
    var outboundTrainText = ""
    var inboundTrainText = ""

    val passengerList = arrayListOf<HashMap<String, Any>>()

    var ticketInfo = OrderDetail.TkHsrInfo()
    var productInfo = OrderDetail.TkHsrInfo()

    val trainOrderMap2
        get() = this.allData.trainOrderMap

    val productVisible = MutableLiveData<Boolean>(false)
    val productNameLive = MutableLiveData<String>("")
    val dateLive = MutableLiveData<String>("")
    val imageLive = MutableLiveData<String>("")
    val priceLive = MutableLiveData<Int>(0)
    val qtyLive = MutableLiveData<Int>(0)

    var selectedProductName = ""
    var selectedDateText = ""
    var selectedImage = ""
    var enabled = true

    var selectProdListener: () -> Unit = {}

    /**
     * Turns a "yyyyMMdd" string into "yyyy-MM-dd(weekday)" in Taiwan locale with the "星期" prefix
     * removed. Null or unparseable input yields "".
     */
    fun formatDisplayDate(dateStr: String?): String {
        return try {
            dateStr?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd(EEEE)", Locale.TAIWAN)
                val date = DateUtil().parseDate(it, "yyyyMMdd")
                sdf.format(date.time)
            } ?: ""
        } catch (e: Exception) {
            ""
        }.replace("星期", "")
    }

    fun getTotalTicketQty(): Int {
        // Counts only the outbound leg, since both legs carry the same passengers. Every
        // "orderQty" must be an Int or the cast throws.
        val orderQtyMap = this.allData.trainOrderMap?.get("outbound")?.get("ticketOrder") as ArrayList<HashMap<String, Any>>?
        var totalQty = 0
        orderQtyMap?.run {
            for (i in this.indices) {
                totalQty += (this[i]["orderQty"] as Int)
            }
        }
        return totalQty
    }

    /**
     * Order matters: the train map must be rebuilt before buildTicketInfo and getTotalTicketQty
     * read it, and the discount rates must be stored before calculateTotalPrice uses them.
     */
    fun refreshOrder(outboundTicketOrderMap: ArrayList<HashMap<String, Any>>?, inboundTicketOrderMap: ArrayList<HashMap<String, Any>>?) {
        this.updateTrainOrderMap(outboundTicketOrderMap, inboundTicketOrderMap)
        this.buildTicketInfo()

        this.allData.outDiscountRate = this.getOutboundDiscountRate()
        this.allData.inDiscountRate = this.getInboundDiscountRate()
        this.allData.calculateTotalPrice(this.allData.outDiscountRate, this.allData.inDiscountRate)
        this.allData.totalNum = this.getTotalTicketQty()
        this.allData.apply {
            this.outTrainClassCode = this@TicketHsrOrderConfirmViewModel.outboundResult?.trainClassInfos?.get(this@TicketHsrOrderConfirmViewModel.outboundClassIndex)?.code ?: ""
            this.inTrainClassCode = this@TicketHsrOrderConfirmViewModel.inboundResult?.trainClassInfos?.get(this@TicketHsrOrderConfirmViewModel.inboundClassIndex)?.code ?: ""
        }
    }


    /**
     * Appends one entry per senior ("E") passenger, then one per "W" passenger. Indexes run on
     * continuously, so with 2 E and 1 W the indexes are 0, 1, 2 and the names are 旅客1, 旅客2, 旅客3.
     * The list is never cleared here, so calling this twice adds duplicates.
     */
    fun buildPassengerList() {

        val eNum = this.allData.getTicketOrderQty("E")
        val wNum = this.allData.getTicketOrderQty("W")

        if (eNum > 0) {
            var i = 0
            while (true) {
                val item = hashMapOf<String, Any>()
                item["type"] = "E"
                item["id"] = ""
                item["index"] = i
                item["name"] = "旅客" + (i+1) + "(敬老)"
                this.passengerList.add(item)
                i += 1
                if (i >= eNum)
                    break
            }
        }

        if (wNum > 0) {
            // Starts after the E passengers so that each entry's index matches its position in
            // passengerList, which editPassenger relies on.
            var i = eNum
            val endIndex = eNum + wNum
            if (i < endIndex) {
                do {
                    val item = hashMapOf<String, Any>()
                    item["type"] = "W"
                    item["id"] = ""
                    item["index"] = i
                    item["name"] = "旅客" + (i + 1) + "(愛心)"
                    this.passengerList.add(item)
                    i += 1
                } while (i < endIndex)
            }
        }
    }

    /**
     * Replaces the entry at indexNum, which must already exist. The ID is stored in upper case so
     * later comparisons do not depend on the case typed.
     */
    fun editPassenger(edit: String, indexNum: Int, type: String, name: String) {
        val item = hashMapOf<String, Any>()
        item["type"] = type
        item["id"] = edit.uppercase()
        item["index"] = indexNum
        item["name"] = name
        this.passengerList[indexNum] = item
    }

    fun recalculatePrice() {
        this.allData.calculateTotalPrice(this.allData.outDiscountRate, this.allData.inDiscountRate)
    }

    /**
     * Shows the add-on product only when a quantity above zero is selected. A selectDate of "ALL"
     * is shown as it is and not parsed as a date.
     */
    fun updateSelectedProduct() {
        if (this.allData.selectQty > 0) {
            this.productInfo = OrderDetail.TkHsrInfo()
            this.productInfo.title = "搭配商品"

            val product = this.allData.selectProduct
            if (product != null) {
                this.productInfo?.listData = arrayListOf()

                val listData = OrderDetail.ListData()
                listData.name = product.prodNm
                listData.price = product.sitePrice
                listData.qty = this.allData.selectQty

                this.productInfo?.listData?.add(listData)

                if (this.allData.selectDate != "ALL") {
                   try {
                        val dateUtil = DateUtil()
                        val date = dateUtil.parseDate(this.allData.selectDate, "yyyyMMdd")
                        this.dateLive.value = dateUtil.formatMillis(date.time, "yyyy-MM-dd")
                   } catch (e: Exception) {
                       dateLive.value = ""
                   }
                } else {
                    this.dateLive.value = this.allData.selectDate
                }

                this.productVisible.value = true
                this.productNameLive.value = product?.prodNm
                this.priceLive.value = product?.sitePrice
                this.qtyLive.value = this.allData.selectQty
                this.imageLive.value = product?.prodImg
            }
        } else {
            this.productVisible.value = false
        }
    }


    /**
     * Builds one row per passenger type from the outbound orders. Each row's price is the outbound
     * site price plus the inbound site price at the same position.
     */
    fun buildTicketInfo() {
        val paxTypes = listOf("F", "H", "E", "W")
        this.ticketInfo = OrderDetail.TkHsrInfo()
        this.ticketInfo.title = "高鐵票"
        this.ticketInfo?.listData = arrayListOf()

        // one empty slot per passenger type, filled below in paxTypes order
        for(i in paxTypes.indices) {
            this.ticketInfo.listData?.add(null)
        }

        val outboundTicketOrder = this.allData.trainOrderMap?.get("outbound")?.get("ticketOrder") as ArrayList<HashMap<String, Any>>?
        val inboundTicketOrder = this.allData.trainOrderMap?.get("inbound")?.get("ticketOrder") as ArrayList<HashMap<String, Any>>?

        outboundTicketOrder?.run {
            for (i in this.indices) {

                val listData = OrderDetail.ListData()

                val outTicketOrder = this[i]
                // Assumes the inbound list is in the same order as the outbound list and at least
                // as long, or get(i) throws.
                val inTicketOrder = inboundTicketOrder?.get(i)
                val outboundPrice = outTicketOrder?.let { it["sitePrice"] as Int } ?: 0
                val inboundPrice = inTicketOrder?.let { it["sitePrice"] as Int } ?: 0
                val orderQty = outTicketOrder?.let { it["orderQty"] as Int } ?: 0
                val paxType = outTicketOrder?.let { it["paxType"] as String }
                val ticketType = paxType?.run { this@TicketHsrOrderConfirmViewModel.ticketTypes[this] }

                listData.name = ticketType?.name + "票"
                listData.price = outboundPrice + inboundPrice
                listData.qty = orderQty

                // A paxType outside paxTypes gives -1 and set throws. Types with no order stay
                // null in their slot.
                val idx = paxTypes.indexOf(paxType)
                this@TicketHsrOrderConfirmViewModel.ticketInfo.listData!!.set(idx, listData)
            }
        }
    }


    /**
     * Writes an "outbound" or "inbound" entry only for a leg that has a selected result. A missing
     * leg leaves any earlier entry in place.
     */
    fun updateTrainOrderMap(outboundTicketOrderMap: ArrayList<HashMap<String, Any>>?, inboundTicketOrderMap: ArrayList<HashMap<String, Any>>?) {

        this.outboundResult?.run {
            val outboundMap = hashMapOf<String, Any?>()
            outboundMap["number"] = this.trainId
            outboundMap["depStation"] = this.departure?.code
            outboundMap["arrStation"] = this.arrive?.code
            outboundMap["trainClass"] = this.trainClassInfos?.get(outboundClassIndex)?.code
            outboundMap["date"] = this.date
            outboundMap["depTime"] = this.departure?.time
            outboundMap["arrTime"] = this.arrive?.time
            outboundMap["ticketOrder"] = outboundTicketOrderMap
            this@TicketHsrOrderConfirmViewModel.allData.trainOrderMap["outbound"] = outboundMap
        }

        this.inboundResult?.run {
            val inboundMap = hashMapOf<String, Any?>()
            inboundMap["number"] = this.trainId
            inboundMap["depStation"] = this.departure?.code
            inboundMap["arrStation"] = this.arrive?.code
            inboundMap["trainClass"] = this.trainClassInfos?.get(inboundClassIndex)?.code
            inboundMap["date"] = this.date
            inboundMap["depTime"] = this.departure?.time
            inboundMap["arrTime"] = this.arrive?.time
            inboundMap["ticketOrder"] = inboundTicketOrderMap
            this@TicketHsrOrderConfirmViewModel.allData.trainOrderMap["inbound"] = inboundMap
        }
    }

    /**
     * -1 means no rate is available, either because no train is selected or because the class has
     * no discountRate.
     */
    fun getOutboundDiscountRate() = this.outboundResult?.trainClassInfos?.get(this.outboundClassIndex)?.discountRate ?: -1

    fun getInboundDiscountRate() = this.inboundResult?.trainClassInfos?.get(this.inboundClassIndex)?.discountRate ?: -1

    /**
     * Collects the IDs, including blank ones, of passengers of the given type in list order.
     */
    fun getPassengerIds(type: String) = arrayListOf<String>().apply {
        this@TicketHsrOrderConfirmViewModel.passengerList.forEach {
            if (it["type"] as String? == type) {
                (it["id"] as String?)?.let { id -> this.add(id) }
            }
        }
    }


}
