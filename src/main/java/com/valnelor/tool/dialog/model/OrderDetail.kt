package com.valnelor.tool.dialog.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field has a default, so a no-argument instance exists; tkHsrInfos stays null until set,
 * and ArrayList keeps it Serializable.
 */
data class OrderDetail(
    var title: String = "",
    var promoDesc: String? = "",
    var totalPriceDesc: String? = "",
    var finalPrice: Int = 0,
    var subtotal: Int = 0,
    var diffPrice: Int = 0,
    var promoPrice: Int = 0,
    var discountPrice: Int = 0,
    var ticketPrice: Int = 0,
    var showPromoPriceWhen0: Boolean = true,
    var showTrafficPrice: Boolean = true,
    var tkHsrInfos: ArrayList<TkHsrInfo>? = null,
    var showPriceTitle: Boolean = false
) : Serializable {
    /**
     * A price or qty of -1 is the default left when no value was given.
     */
    class ListData(
        var name: String = "",
        var price: Int = -1,
        var qty: Int = -1
    ) : Serializable
    /**
     * listData is null by default, not empty.
     */
    class TkHsrInfo(
        var title: String = "",
        var listData: ArrayList<ListData>? = null
    ) : Serializable
}
