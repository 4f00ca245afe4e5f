package com.valnelor.member.pridaDex.model

import java.io.Serializable

/**
 * Serializable so the whole model, including nested PnrSeats and their lists, can be passed in a
 * Bundle or Intent.
 */
data class MBRFLSeatInfoModel(
    var pnrSeats: ArrayList<PnrSeats>? = null,
    var desc: ArrayList<String>? = null,
    var toWebURL: String? = null
) : Serializable {
    data class PnrSeats(
        var pnrCode: String? = "",
        var paxInfos: ArrayList<PaxInfosModel>? = null,
        var flightSeats: ArrayList<FlightSeatsModel>? = null
    ) : Serializable
}
