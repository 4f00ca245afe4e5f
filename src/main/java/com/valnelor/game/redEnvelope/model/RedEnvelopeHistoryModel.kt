package com.valnelor.game.redEnvelope.model

import java.io.Serializable

/**
 * All fields are non-null with no defaults, so every value must be supplied when constructing it.
 */
data class RedEnvelopeHistoryModel(
    var totalCoin: Int,
    var todayCoin: Int,
    var coinHistory: ArrayList<CoinHistory>
): Serializable {
    data class CoinHistory(
        var type: String,
        var desc: String,
        var qty: Int,
        var time: String
    ): Serializable
}
