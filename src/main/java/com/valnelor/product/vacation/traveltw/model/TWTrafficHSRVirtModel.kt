package com.valnelor.product.vacation.traveltw.model

import java.io.Serializable

/**
 * nextTime and train are val and start null, so only a deserializer like Gson can fill them; code
 * must allow for either being null.
 */
class TWTrafficHSRVirtModel : Serializable {
    val nextTime: String? = null
    var previousTime: String? = null
    val train: List<Train>? = null

    class Train : Serializable {
        var partNo: String? = null
        var daySeq: String? = null
        var name: String? = null
        var schedule: String? = null
        var durationTime: String? = null
        var depTime: String? = null
        var arrTime: String? = null
        var placeFrom: String? = null
        var placeTo: String? = null
        var cond1Type: String? = null
        var price: Int = 0
        var childPrice: Int = 0
        var fromTitle: String? = null
        var toTitle: String? = null
    }
}
