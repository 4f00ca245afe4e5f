/*
 * Builds domestic travel API paths. Simple paths are string templates. The search, detail and HSR
 * traffic paths pass their values through queryString, which drops empty values and URL-encodes
 * the rest, after text has turned condition values into strings.
 */
package com.valnelor.common.apiclient

import com.valnelor.product.vacation.traveltw.model.searchresult.Condition
import java.net.URLEncoder

/**
 * Paths of the domestic travel (traveltw) API under /6/vacation/tw. Callers join them to the API
 * domain through RestApiClient.
 */
class ApiRequestParams {
    private val basePath = "/6"
    /**
     * Every path below starts with this prefix.
     */
    private val twPath = "$basePath/vacation/tw"

    /** Prefix of the apiUrl paths that the server hands the app (e.g. in a product link). */
    fun getApiHost(): String = basePath

    fun getBaseUrl(): String = basePath

    /**
     * The search of the result list: the condition's place, keyword, dates, price range and sort,
     * and the page to load. Empty values are left out.
     */
    fun buildSearchUrl(condition: Condition?, page: String): String {
        val query = LinkedHashMap<String, String?>()
        // A null condition still produces a valid search that carries only the page.
        if (condition != null) {
            query["depart"] = text(condition.depart)
            query["viewList"] = text(condition.viewList)
            query["kw"] = text(condition.kw)
            query["depDateFrom"] = text(condition.depDateFrom)
            query["depDateTo"] = text(condition.depDateTo)
            query["availableOnly"] = text(condition.availableOnly)
            query["priceBeg"] = text(condition.priceBeg)
            query["priceEnd"] = text(condition.priceEnd)
            query["orderBy"] = text(condition.orderBy)
        }
        // page is added as given; an empty page is dropped like any other empty value.
        query["page"] = page
        return "$twPath/results" + queryString(query)
    }

    fun getCalendarUrl(prodNo: String?): String = "$twPath/calendar/$prodNo"

    /** The product on one departure date; qsa is the product's own query string, passed on as it is. */
    fun getDetailUrl(prodNo: String?, departDate: String?, qsa: String?): String {
        // The date goes through queryString, so a null date adds nothing: ("P1", null, "a=1")
        // gives "/6/vacation/tw/detail/P1?a=1", while date "D" with qsa "?a=1" gives
        // "/6/vacation/tw/detail/P1?depDate=D&a=1".
        val url = "$twPath/detail/$prodNo" + queryString(linkedMapOf("depDate" to departDate))
        return if (qsa.isNullOrEmpty()) url else url + (if (url.contains("?")) "&" else "?") + qsa.removePrefix("?")
    }

    fun getTrafficUrl(prodNo: String?, depDate: String?): String = "$twPath/traffic_hotel/$prodNo/$depDate"

    fun getGroupRoomPriceUrl(prodNo: String?, depDate: String?): String = "$twPath/grp/roomFinalPrice/$prodNo/$depDate"

    /**
     * Cities and times go into the query and are left out when empty, while prodNo and depDate sit
     * unencoded in the path.
     */
    fun getHsrTrafficUrl(
        prodNo: String?, depDate: String?, depCity: String?, rtnCity: String?, depTime: String?, rtnTime: String?
    ): String = "$twPath/hsr_traffics/$prodNo/$depDate" + queryString(
        linkedMapOf("depCity" to depCity, "rtnCity" to rtnCity, "depTime" to depTime, "rtnTime" to rtnTime)
    )

    fun getOdtDiscountUrl(prodNo: String?, depDate: String?): String = "$twPath/discount/$prodNo/$depDate"

    fun getHsrPriceUrl(): String = "$twPath/hsr/price"

    fun getHsrShiftUrl(): String = "$twPath/hsr/shifts"

    /** The HSR seats (virtual traffic) of a product on a departure date. */
    fun getHsrVirtUrl(prodNo: String?, depDate: String?): String = "$twPath/hsr_virt/$prodNo/$depDate"

    /**
     * The HSR flag inserts an extra segment: ("P1", "D", true) gives
     * "/6/vacation/tw/hsr/expense/P1/D".
     */
    fun getExpenseUrl(prodNo: String?, depDate: String?, isHsrVact: Boolean): String =
        (if (isHsrVact) "$twPath/hsr" else twPath) + "/expense/$prodNo/$depDate"

    /** GRP is a group tour, anything else an individual (ODT) one; HSR packages have their own booking. */
    fun getBookingUrl(orderType: String?, isHsrVact: Boolean): String = when {
        // The HSR flag is tested first, so an HSR package books at hsr/booking even when orderType
        // is GRP.
        isHsrVact -> "$twPath/hsr/booking"
        "GRP" == orderType -> "$twPath/grp/booking"
        else -> "$twPath/odt/booking"
    }

    /** The ad content of the domestic travel start screen. */
    fun getTwMainAdUrl(): String = "$twPath/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/tw_index.json"

    /**
     * Collections become a comma-separated list with nulls dropped, so [A, null, B] gives "A,B";
     * an empty collection gives "", which queryString later leaves out. Anything else uses
     * toString.
     */
    private fun text(value: Any?): String? = when (value) {
        null -> null
        is Collection<*> -> value.filterNotNull().joinToString(",")
        else -> value.toString()
    }

    private fun queryString(values: Map<String, String?>): String {
        val parts = values.filter { !it.value.isNullOrEmpty() }
            .map { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        // No values means no question mark: an all-empty map returns "".
        return if (parts.isEmpty()) "" else "?" + parts.joinToString("&")
    }
}
