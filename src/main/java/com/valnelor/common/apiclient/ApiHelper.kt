/*
 * Builds ticket API paths. Only buildQueryParams does real work: it collects the search values
 * into an ordered map and encodes them into a query string.
 */
package com.valnelor.common.apiclient

import com.valnelor.product.ticket.result.TicketResultsActivity
import java.net.URLEncoder

/**
 * Paths of the ticket API under /2/ticket. Callers join them to the API domain through
 * RestApiClient.
 */
class ApiHelper {
    /** Prefix of the apiUrl paths that the server hands the app (e.g. the next page of results). */
    val baseUrl: String = "/2"

    private val ticketPath = "$baseUrl/ticket"

    /**
     * The search of the result list: query, destination, sort, position (for the map) and page,
     * plus the chosen filters (filter key to comma-separated codes). Empty values are left out.
     */
    fun buildQueryParams(condition: TicketResultsActivity.SearchCondition, filters: Map<String, String>?): String {
        // LinkedHashMap keeps the parameter order fixed. A filter whose key matches a fixed key
        // overwrites that value in its earlier place, and page is assigned after the filters, so a
        // filter named page cannot override it.
        val query = LinkedHashMap<String, String?>()
        query["q"] = condition.query
        query["destination"] = condition.destination
        query["sortBy"] = condition.sortBy
        query["lat"] = condition.lat
        query["lon"] = condition.lon
        query["distance"] = condition.distance
        query["localeType"] = condition.localeType
        filters?.forEach { (key, value) -> query[key] = value }
        query["page"] = condition.page.toString()
        // Null and empty values are dropped, and values are form-encoded while keys are not: q "a
        // b" on page 1 gives "/2/ticket/results?q=a+b&page=1".
        val parts = query.filter { !it.value.isNullOrEmpty() }
            .map { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        return "$ticketPath/results?" + parts.joinToString("&")
    }

    fun getDetailBaseUrl(): String = baseUrl

    /**
     * prodNo is not encoded; a null prodNo appears as the text "null".
     */
    fun getProdDetailUrl(prodNo: String?): String = "$ticketPath/prod/$prodNo"

    fun getCheckOrderUrl(): String = "$ticketPath/checkOrder"

    fun getOrderFormUrl(): String = "$ticketPath/orderForm"

    fun getBookingUrl(): String = "$ticketPath/booking"
}
