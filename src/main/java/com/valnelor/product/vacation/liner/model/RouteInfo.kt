package com.valnelor.product.vacation.liner.model

import java.io.Serializable

/**
 * Holds an ArrayList rather than List, so the whole route collection stays Serializable.
 */
data class RouteInfo(
        var mapUrl: String,
        var routes: ArrayList<Route>
) : Serializable
