package com.valnelor.product.ticketHsr.viewModel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import util.NullCheckHelper

class TicketHsrResultViewModel : ViewModel() {

    interface HsrResultCallback {
        fun onResultsChanged()
        fun notifyDataChanged()
        fun setLoading(loading: Boolean)
        fun showToast(message: String)
        fun showPromoInfo(info: String)
        fun onReset()
        fun trackEvent(event: String, action: String, label: String)
    }

    data class HsrDay(
        var calendar: Calendar? = null,
        var date: String = "",
        var week: String = "",
        var index: Int = 0,
        var apiDay: String = ""
    ) : Serializable

    var view: HsrResultCallback? = null

    // Results
    private val _outboundResults = MutableStateFlow<TicketHsrResultsModel?>(null)
    private val _inboundResults = MutableStateFlow<TicketHsrResultsModel?>(null)

    // Selection state
    val selectedDay = MutableLiveData<Int?>(-1)
    val selectedResult = MutableLiveData<Int?>(-1)
    val selectedTimeFilter = MutableLiveData<Int?>(-1)

    val outboundDay = MutableLiveData<Int?>(-1)
    val inboundDay = MutableLiveData<Int?>(-1)

    var outboundResultIndex = -1
    var inboundResultIndex = -1
    var outboundTrainIndex = -1
    var inboundTrainIndex = -1
    var outboundTimeFilterIndex = -1
    var inboundTimeFilterIndex = -1

    val outboundEnabled = MutableLiveData(true)
    val timeFilterExpanded = MutableLiveData(false)
    val filterCount = MutableLiveData<Int?>(-1)

    var selectedTicketDetails = hashMapOf<String, TicketHsrResultsModel.TicketDetailData>()
    var ticketCounts = hashMapOf<String, Int>()

    var outboundDays = arrayListOf<HsrDay>()
    var inboundDays = arrayListOf<HsrDay>()

    var departStation = ""
    var arrivalStation = ""
    var outboundDate = ""
    var inboundDate = ""
    var tripType = "roundtrip"
    var direction = "outbound"
    var arriveTime = ""

    val outboundResults: StateFlow<TicketHsrResultsModel?> get() = _outboundResults
    val inboundResults: StateFlow<TicketHsrResultsModel?> get() = _inboundResults

    val daySelectListener: (Int) -> Unit = { pos ->
        selectedDay.value?.let { current ->
            if (current != pos) {
                val fromDate = if (direction == "outbound") formatMonthDay(outboundDays[current].calendar?.time)
                              else formatMonthDay(inboundDays[current].calendar?.time)
                val toDate = if (direction == "outbound") formatMonthDay(outboundDays[pos].calendar?.time)
                            else formatMonthDay(inboundDays[pos].calendar?.time)

                view?.trackEvent("M_SEARCH_DATE_CHANGE", "日期列點擊", "${getTripLabel()}_${fromDate}_${toDate}")

                // The highlight moves to pos only with an accepted day. On a rejected day,
                // selectedDay, outboundDay and outboundDate keep the last accepted day.
                var shouldReturn = false

                if (tripType == "roundtrip" && direction == "outbound") {
                    val sdf = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
                    val outDate = sdf.format(outboundDays[pos].calendar?.time)
                    // With outDate 20240105 and inboundDate 20240108 the gap is 3. If availDtGap
                    // is 2, the toast reads "3天" because it counts both end days.
                    val gap = daysBetween(outDate, inboundDate)
                    // This branch only runs for outbound, so the inbound fallback here is never
                    // taken.
                    val availDtGap = if (direction == "outbound") outboundResults.value?.calendar?.availDtGap ?: 0
                                     else inboundResults.value?.calendar?.availDtGap ?: 0

                    if (gap > availDtGap) {
                        view?.showToast("去回日期不可超過${availDtGap + 1}天")
                        shouldReturn = true
                    } else if (gap < 0) {
                        view?.showToast("去程日須早於回程日")
                        shouldReturn = true
                    }
                }

                if (!shouldReturn) {
                    selectedDay.value = pos
                    if (direction == "outbound") {
                        outboundDay.value = pos
                        outboundDate = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(outboundDays[pos].calendar?.time)
                    } else {
                        inboundDay.value = pos
                        inboundDate = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(inboundDays[pos].calendar?.time)
                    }

                    if (direction != "outbound") {
                        inboundResultIndex = selectedResult.value ?: -1
                        inboundTrainIndex = pos
                        selectedTimeFilter.value = inboundTimeFilterIndex
                    }

                    view?.notifyDataChanged()
                }
            }
        }
    }

    val timeSelectListener: (Int) -> Unit = { pos ->
        timeFilterExpanded.value = false
        val filterName = if (selectedTimeFilter.value != pos) {
            selectTimeFilter(pos)
            val results = if (direction == "outbound") outboundResults.value else inboundResults.value
            results?.timeFilters?.get(pos)?.name ?: ""
        } else {
            selectTimeFilter(-1)
            val results = if (direction == "outbound") outboundResults.value else inboundResults.value
            results?.timeFiltersNames ?: ""
        }

        view?.trackEvent("M_SEARCH_FILTER", "時間", filterName)

        if (direction == "outbound") {
            // A new outbound filter drops the remembered inbound filter, so returning to the
            // inbound leg starts unfiltered.
            inboundTimeFilterIndex = -1
        }
    }

    val resultSelectListener: (Int) -> Unit = { pos ->
        selectedResult.value = pos
    }

    val trainSelectListener: (Int) -> Unit = { pos ->
        if (direction == "outbound") {
            outboundResultIndex = selectedResult.value ?: -1
            outboundTrainIndex = pos
            selectedTimeFilter.value = outboundTimeFilterIndex
        } else {
            inboundResultIndex = selectedResult.value ?: -1
            inboundTrainIndex = pos
            selectedTimeFilter.value = inboundTimeFilterIndex
        }

        if (tripType == "roundtrip" && direction == "outbound") {
            outboundEnabled.value = false
            direction = "inbound"
            // Reads the arrival time before selectedResult is cleared below. Reversing these steps
            // would index with -1.
            arriveTime = outboundResults.value?.results?.get(selectedResult.value ?: -1)?.arrive?.time ?: ""
            // Switching to the inbound leg shows the inbound day already chosen. The outbound pick
            // stays in the outbound* indices saved above.
            selectedDay.value = inboundDay.value ?: -1
            selectedResult.value = -1
            view?.notifyDataChanged()
        } else {
            // Reached for a one-way pick or after choosing the inbound train. The price totals are
            // rebuilt from scratch each time.
            selectedTicketDetails.clear()
            val ticketMap = buildTicketDetails(outboundResults.value, outboundResultIndex, outboundTrainIndex)
            if (tripType == "roundtrip") {
                val inboundMap = buildTicketDetails(inboundResults.value, inboundResultIndex, inboundTrainIndex)
                // Round-trip totals add the outbound and inbound amounts per ticket class. A class
                // missing on one leg counts as 0, so "F", "H", "W" and "E" are always present.
                selectedTicketDetails["F"] = addTicketDetails(ticketMap["F"], inboundMap["F"])
                selectedTicketDetails["H"] = addTicketDetails(ticketMap["H"], inboundMap["H"])
                selectedTicketDetails["W"] = addTicketDetails(ticketMap["W"], inboundMap["W"])
                selectedTicketDetails["E"] = addTicketDetails(ticketMap["E"], inboundMap["E"])
            } else {
                // One-way case: the map is replaced by a shallow copy of the outbound leg's class
                // map.
                selectedTicketDetails = ticketMap.clone() as HashMap<String, TicketHsrResultsModel.TicketDetailData>
            }
            view?.onResultsChanged()
        }
    }

    val orangeClickListener: () -> Unit = {
        val tripLabel = getTripTypeLabel()
        val trip = getTripLabel()
        view?.trackEvent("M_SEARCH_PROMO_CLICK", tripLabel, "${tripLabel}_${trip}")
        outboundResults.value?.notice?.desc?.info?.let { info ->
            if (info.isNotEmpty()) view?.showPromoInfo(info)
        }
    }

    val departClickListener: () -> Unit = {
        reset()
    }

    fun getDateRangeText(): String {
        return if (tripType == "oneway") formatDate(outboundDate)
               else "${formatDate(outboundDate)} - ${formatDate(inboundDate)}"
    }

    fun getOutboundTimeFilterCode(): String {
        return when {
            // Guards the index against the filter list size, so -1 or a stale index yields "".
            direction == "outbound" && (outboundResults.value?.timeFilters?.size ?: 0) > outboundTimeFilterIndex && outboundTimeFilterIndex >= 0 ->
                outboundResults.value?.timeFilters?.get(outboundTimeFilterIndex)?.code ?: ""
            direction == "inbound" && (inboundResults.value?.timeFilters?.size ?: 0) > inboundTimeFilterIndex && inboundTimeFilterIndex >= 0 ->
                inboundResults.value?.timeFilters?.get(inboundTimeFilterIndex)?.code ?: ""
            else -> ""
        }
    }

    fun getConditionTitle(): String {
        val results = if (direction == "outbound") outboundResults.value else inboundResults.value
        return results?.condition?.title ?: ""
    }

    private fun daysBetween(date1: String, date2: String): Int {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val d1 = sdf.parse(date1)!!
        val d2 = sdf.parse(date2)!!
        // Whole days from date1 to date2, truncated toward zero. It is negative when date2 comes
        // first. Both strings must parse as yyyyMMdd, or the !! throws.
        return TimeUnit.DAYS.convert(d2.time - d1.time, TimeUnit.MILLISECONDS).toInt()
    }

    fun buildTicketDetails(model: TicketHsrResultsModel?, ri: Int, ti: Int): HashMap<String, TicketHsrResultsModel.TicketDetailData> {
        val result = hashMapOf<String, TicketHsrResultsModel.TicketDetailData>()
        NullCheckHelper()
        val priceMap = model?.trainClassPrice
        // ri and ti index straight into the lists. -1 or an out-of-range index throws instead of
        // returning an empty map.
        val currentResult = model?.results?.get(ri)
        val trainClassInfo = currentResult?.trainClassInfos?.get(ti)

        val mapArray = mapOf(0 to priceMap, 1 to trainClassInfo)
        val isNotEmpty = mapArray.entries.all { it.value != null }

        if (isNotEmpty) {
            val priceData = mapArray[0] as? HashMap<String, HashMap<String, TicketHsrResultsModel.TicketDetailData>>
            val info = mapArray[1] as? TicketHsrResultsModel.TrainClassInfo
            if (priceData != null && info != null) {
                for ((key, value) in priceData) {
                    // Returns the price group whose key equals this train class's priceMap. When
                    // none matches, the result is an empty map.
                    if (info.priceMap == key) {
                        value?.let { return it as HashMap<String, TicketHsrResultsModel.TicketDetailData> }
                    }
                }
            }
        }
        return result
    }

    fun applyResults(model: TicketHsrResultsModel?) {
        // Loading a model clears the filter count and the time filter before re-selecting the
        // filter echoed back in the condition.
        filterCount.value = 0
        model?.condition?.let { condition ->
            condition.routeType?.let { direction = it }
            condition.tripType?.let { tripType = it }
            condition.arr?.let { arrivalStation = it }
            condition.dep?.let { departStation = it }
            condition.fromDt?.let { outboundDate = it }
            condition.endDt?.let { inboundDate = it }
        }

        selectedTimeFilter.value = -1

        model?.timeFilters?.let { timeFilters ->
            if (timeFilters.isNotEmpty()) {
                for (i in timeFilters.indices) {
                    // Only the first filter whose code matches condition.timeFilter is applied.
                    // With no match, the selection stays at -1.
                    if (timeFilters[i]?.code == model.condition?.timeFilter) {
                        selectTimeFilter(i)
                        break
                    }
                }
            }
        }

        if (direction == "outbound") {
            // The day list is rebuilt from the calendar range in the response. The selected day is
            // then found by matching apiDay against fromDt. With no match, the previous indices
            // are kept.
            updateOutboundResults(model)
            outboundResults.value?.calendar?.let { calendar ->
                outboundDays = buildDays(calendar.startDate, calendar.endDate)
            }
            for (i in outboundDays.indices) {
                if (outboundDays[i].apiDay == (outboundResults.value?.condition?.fromDt)) {
                    outboundDay.value = i
                    selectedDay.value = i
                    break
                }
            }
            // Counts are seeded only once, with one "F" ticket as the starting quantity, so later
            // result loads keep the user's counts.
            if (ticketCounts.size == 0) {
                ticketCounts["F"] = 1
                ticketCounts["w"] = 0
                ticketCounts["E"] = 0
                ticketCounts["H"] = 0
            }
        } else {
            updateInboundResults(model)
            inboundResults.value?.calendar?.let { calendar ->
                inboundDays = buildDays(calendar.startDate, calendar.endDate)
            }
            for (i in inboundDays.indices) {
                if (inboundDays[i].apiDay == (inboundResults.value?.condition?.endDt)) {
                    inboundDay.value = i
                    selectedDay.value = i
                    break
                }
            }
        }
    }

    fun updateInboundResults(model: TicketHsrResultsModel?) {
        _inboundResults.value = model
    }

    fun updateOutboundResults(model: TicketHsrResultsModel?) {
        _outboundResults.value = model
    }

    fun reset() {
        direction = "outbound"
        selectedResult.value = -1
        // Returns to the outbound leg on its last accepted day. The outbound train and filter
        // choices are kept, and the inbound choices are cleared.
        selectedDay.value = outboundDay.value ?: 0
        inboundTrainIndex = -1
        inboundResultIndex = -1
        inboundTimeFilterIndex = -1
        arriveTime = ""
        // Restores the outbound filter highlight remembered by selectTimeFilter.
        selectedTimeFilter.value = outboundTimeFilterIndex
        outboundEnabled.value = true
        view?.onReset()
    }

    fun setLoadingState(loading: Boolean) {
        view?.setLoading(loading)
    }

    fun buildDays(startDate: String, endDate: String): ArrayList<HsrDay> {
        val days = daysBetween(startDate, endDate)
        val result = ArrayList<HsrDay>()
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val startDateObj = sdf.parse(startDate)!!
        // Runs days + 1 times, so both endpoints are included: start 20240101 and end 20240103
        // give days = 2 and three entries, for offsets 0, 1 and 2 from the start date.
        for (i in -1 until days) {
            val calendar = Calendar.getInstance()
            calendar.time = startDateObj
            calendar.add(Calendar.DATE, i + 1)
            val hsrDay = HsrDay(
                calendar = calendar,
                date = SimpleDateFormat("M月d日", Locale.TAIWAN).format(calendar.time),
                week = SimpleDateFormat("週EEEEE", Locale.TAIWAN).format(calendar.time),
                index = i + 1,
                apiDay = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(calendar.time)
            )
            result.add(hsrDay)
        }
        return result
    }

    private fun addTicketDetails(ticketA: TicketHsrResultsModel.TicketDetailData?, ticketB: TicketHsrResultsModel.TicketDetailData?): TicketHsrResultsModel.TicketDetailData {
        // The fields are summed field by field, including discountRate, and null amounts count as
        // 0.
        return TicketHsrResultsModel.TicketDetailData(
            marketPrice = (ticketA?.marketPrice ?: 0) + (ticketB?.marketPrice ?: 0),
            sitePrice = (ticketA?.sitePrice ?: 0) + (ticketB?.sitePrice ?: 0),
            discountRate = (ticketA?.discountRate ?: 0) + (ticketB?.discountRate ?: 0)
        )
    }

    /**
     * The chosen index is also stored per leg, so switching legs can restore each leg's own
     * filter.
     */
    fun selectTimeFilter(index: Int) {
        selectedTimeFilter.value = index
        filterCount.value = 0
        if (direction == "outbound") outboundTimeFilterIndex = index
        else inboundTimeFilterIndex = index
    }

    fun formatDate(dateStr: String): String {
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val outputFormat = SimpleDateFormat("MM-dd(EEEEE)", Locale.TAIWAN)
        // An empty date shows "--/--". A non-empty string must be yyyyMMdd, or parse fails.
        return if (!TextUtils.isEmpty(dateStr)) {
            outputFormat.format(inputFormat.parse(dateStr)!!.time)
        } else {
            "--/--"
        }
    }

    fun formatMonthDay(date: Date?): String {
        val sdf = SimpleDateFormat("MMdd", Locale.TAIWAN)
        return try {
            // A null date gives "". Any formatting error is also turned into "".
            date?.let { sdf.format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getTripLabel(): String = if (direction == "outbound") "去程" else "回程"
    fun getTripTypeLabel(): String = if (tripType == "roundtrip") "來回" else "單程"

    companion object
}
