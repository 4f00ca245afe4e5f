/*
 * Builds visa API paths with plain string templates and no encoding, so a null argument appears as
 * the text "null" in the path.
 */
package com.valnelor.common.apiclient

/**
 * Paths of the visa and passport API under /1/visa. Callers join them to the API domain through
 * RestApiClient.
 */
class ApiConfig {
    private val visaPath = "/1/visa"

    /** The visa start screen (VisaMainActivity). */
    val visaIndexUrl: String
        get() = "$visaPath/index"

    /** The visa list by location (VisaResultActivity). */
    fun getVisaListUrl(): String = "$visaPath/list"

    fun getPassportListUrl(): String = "$visaPath/passports"

    /**
     * docType comes before prodNo in the path: ("P1", "V") gives "/1/visa/prod/V/P1".
     */
    fun getProductUrl(prodNo: String?, docType: String?): String = "$visaPath/prod/$docType/$prodNo"

    fun getProductDetailUrl(prodNo: String?, docType: String?): String = "$visaPath/prod/$docType/$prodNo/detail"

    /** The visa order (VisaOrderContactActivity). */
    fun getUrl(): String = "$visaPath/booking"
}
