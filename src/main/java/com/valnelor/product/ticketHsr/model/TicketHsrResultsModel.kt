package com.valnelor.product.ticketHsr.model

import java.io.Serializable

/**
 * Every nested type is also Serializable, so the whole model can be passed as one serialized
 * value.
 */
class TicketHsrResultsModel constructor(
    var notice: Notice? = null,
    var calendar: TicketHsrMainModel.Calendar? = null,
    var timeFilters: ArrayList<TimeFilters>? = null,
    var results: ArrayList<Result>? = null,
    var trainClassPrice: HashMap<String, HashMap<String, TicketDetailData>>? = null,
    var ticketType: HashMap<String, TicketType>? = null,
    var orderMaxQty: Int = 0,
    var condition: Condition? = null,
    var ecommerce: Any? = null
): Serializable {
    /**
     * Joins the non-null names of timeFilters in list order with a full-width bar "｜", e.g. names
     * "上午", null, "下午" give "上午｜下午". Empty or null timeFilters yields an empty string.
     */
    val timeFiltersNames: String get() {
        var result = ""
        timeFilters?.let {
            for (timeFilter in it) {
                // The list holds non-null TimeFilters, so the ?. on timeFilter never skips an
                // entry; only a null name is skipped.
                timeFilter?.name?.let { name ->
                    if (result.isNotEmpty()) result += "｜"
                    result += name
                }
            }
        }
        return result
    }
    data class Condition (
        var routeType: String? = null,
        var tripType: String? = null,
        var dep: String? = null,
        var arr: String? = null,
        var fromDt: String? = null,
        var endDt: String? = null,
        var title: String? = null,
        var timeFilter: String? = null,
    ): Serializable

    //公告資訊
    data class Notice (
        var title: String? = null,
        var desc: Desc? = null,
    ): Serializable

    //公告內容
    data class Desc (
        var info: String?,
    ): Serializable

    //時段篩選
    data class TimeFilters (
        var code: String? = null,
        var name: String? = null,
    ): Serializable

    //搜尋結果
    data class Result (
        var trainId: String? = null,
        var timeFilter: String? = null,
        var departure: Shift? = null,
        var arrive: Shift? = null,
        var date: String? = null,
        var travelTime: Int = 0,
        var sitePrice: Int = 0,
        var marketPrice: Int = 0,
        var canSale: Boolean = false,
        var trainClassInfos: ArrayList<TrainClassInfo>? = null,
    ): Serializable

    data class Shift (
        var code: String? = null,
        var name: String? = null,
        var time: String? = null,
    ): Serializable

    data class TrainClassInfo (
        var code: String? = null,
        var name: String? = null,
        var tag: String? = null,
        var sitePrice: Int = 0,
        var marketPrice: Int = 0,
        var discountRate: Int = 0,
        var canSale: Boolean = false,
        var priceMap: String? = null,
    ): Serializable

    // 票種詳情
    data class TicketDetailData (
        var marketPrice: Int = 0,
        var sitePrice: Int = 0,
        var discountRate: Int = 0,
    ): Serializable

    // 票種
    data class TicketType (
        var name: String? = null,
        var remark: String? = null,
    ): Serializable
}
