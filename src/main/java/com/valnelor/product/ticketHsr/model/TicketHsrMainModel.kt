package com.valnelor.product.ticketHsr.model

import com.valnelor.home.model.HomeIndexModel
import com.valnelor.product.ticket.model.TicketProdModel
import java.io.Serializable

/**
 * Only calendar is non-null. Each nested type is Serializable so the whole model can be
 * serialized, and both list types are ArrayList, which is itself Serializable.
 */
class TicketHsrMainModel (
    var calendar: Calendar,
    var stations: ArrayList<Station>?,
    var topAd: ArrayList<HomeIndexModel.HomeTextAd>?,
    var ads: ArrayList<HsrAd>?,
    var questions: ArrayList<Questions>?
): Serializable {
    /**
     * The fields follow the response keys. The three dates stay as unparsed strings.
     */
    data class Calendar(
        var defDate: String,
        var startDate: String,
        var endDate: String,
        var availDtGap: Int
    ): Serializable

    data class Station(
        var code: String,
        var name: String
    ): Serializable

    data class HsrAd(
        var type: String,
        var title: String,
        var desc: String
    ): Serializable

    data class Questions(
        var title: String?,
        var items: ArrayList<TicketProdModel.Question>?
    ): Serializable
}
