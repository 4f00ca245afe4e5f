package com.valnelor.member.pridaDex.model

import java.io.Serializable

/**
 * Every field is nullable, so a partial response still maps; seatMap is a list of lists.
 */
data class MBRFLSeatMapModel(
    var code: String? = null,
    var gds: String? = null,
    var seatMap: ArrayList<ArrayList<SeatMapInfoModel?>?>? = null
) : Serializable
