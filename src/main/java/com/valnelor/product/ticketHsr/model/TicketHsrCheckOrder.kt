package com.valnelor.product.ticketHsr.model

import java.io.Serializable

/**
 * Every class reachable from this one implements Serializable, because java.io serialization fails
 * on any non-serializable field.
 */
class TicketHsrCheckOrder (
    var canOrder: Boolean = false,
    var alert: Alert? = null
): Serializable {
    data class Alert(
        var title: String? = "",
        var message: String? = "",
        var behavior: String? = ""
    ): Serializable
}
