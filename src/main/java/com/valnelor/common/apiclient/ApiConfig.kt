package com.valnelor.common.apiclient

/**
 * Paths of the visa and passport API under /1/visa. Callers join them to the API domain through
 * RestApiClient. The index and list paths keep the names their callers use (unionParams,
 * getCommonParams).
 */
class ApiConfig {
    private val visaPath = "/1/visa"

    /** The visa start screen (VisaMainActivity). */
    val unionParams: String
        get() = "$visaPath/index"

    /** The visa list by location (VisaResultActivity). */
    fun getCommonParams(): String = "$visaPath/list"

    fun getPassportListUrl(): String = "$visaPath/passports"

    fun getProductUrl(prodNo: String?, docType: String?): String = "$visaPath/prod/$docType/$prodNo"

    fun getProductDetailUrl(prodNo: String?, docType: String?): String = "$visaPath/prod/$docType/$prodNo/detail"

    /** The visa order (VisaOrderContactActivity). */
    fun getUrl(): String = "$visaPath/booking"
}
