package com.valnelor.product.ticket.model

import java.io.Serializable

/**
 * Serializable so it can travel in Intent extras and Bundles.
 */
data class TicketResultsItemModel(
    var prodNo: String,
    var prodNm: String?,
    var imgUrl: String?,
    var isInstant: Boolean = false,
    var marketPrice: Int?,
    var sitePrice: Int?,
    var tags: ArrayList<String>?,
    var available: Available?,
    var coordinates: ArrayList<Coordinates>?,
) : Serializable {
    /**
     * color falls back to "gray" when it is not given.
     */
    data class Available(
        var dateDesc: String?,
        var color: String = "gray",
    ): Serializable

    /**
     * Coordinates default to 0.0 for both lon and lat.
     */
    data class Coordinates(
        var lon: Double = 0.0,
        var lat: Double = 0.0,
    ): Serializable
}
