package com.valnelor.game.redEnvelope.model

import java.io.Serializable

/**
 * Every nested type also implements Serializable so the whole model can be serialized; a nested
 * field of another type would throw NotSerializableException.
 */
data class PrizeModel(
    var totalCoin: Int = 0,
    var prizes: ArrayList<Prize>,
    var ruleUrl: String?,
    var dailyGift: Int = 0,
    var errorCode: String?,
    var alert: Alert?
): Serializable {
    data class Prize(
        var title: String?,
        var subtitle: String?,
        var items: ArrayList<PrizeItem>? = null
    ): Serializable

    /**
     * Only hint defaults to an empty string; the other nullable text fields take no default and
     * must be passed.
     */
    data class PrizeItem(
        var id: String?,
        var name: String?,
        var img: String?,
        var countText: String?,
        var available: String?,
        var btnText: String?,
        var price: Int = 0,
        var hint: String? = ""
    ): Serializable

    data class Alert(
        var title: String?,
        var message: String?,
        var tel: String?
    ): Serializable
}
