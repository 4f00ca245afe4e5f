package com.valnelor.member.pridaDex.model

import java.io.Serializable

/**
 * Every property is a mutable var with a default, so an instance can be built with no arguments.
 * Serializable lets the whole seat map, nested rows included, be passed as one object.
 */
data class FlightSeatsModel(
    var seqNo: Int? = null,
    var depAirport: String? = null,
    var depAirportChtName: String? = null,
    var arrAirport: String? = null,
    var arrAirportChtName: String? = null,
    var stops: Int? = null,
    var depDate: String? = null,
    var airline: String? = null,
    var airlineChtName: String? = null,
    var flightNo: String? = null,
    var rbd: String? = null,
    var equip: String? = null,
    var segRef: String? = null,
    var seatOpen: String? = null,
    var rows: ArrayList<InfoRowsModel>? = null,
    var openDate: String? = null,
    var status: String? = null,
    var pnrSeatsIndex: Int = 0,
    var pnrCode: String? = "",
): Serializable {
    /**
     * The nested row and seat types are also Serializable, or serializing the parent would fail.
     */
    data class InfoRowsModel(
        var rowNum: Int? = 0,
        var seats: ArrayList<Seats>? = null,
        var facilities: ArrayList<Any>? = null
    ): Serializable {
    }

    data class Seats(
        var column: String? = null,
        var characteristics: ArrayList<Any>? = null,
        var paxSeq: Int? = null,
        var srarus: String? = null
    ): Serializable {
    }
}
