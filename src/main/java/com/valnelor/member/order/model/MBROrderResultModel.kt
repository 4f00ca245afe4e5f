package com.valnelor.member.order.model

import java.io.Serializable

/**
 * One row of the member's order list. isCanPayOrder is "Y" when the order can still be paid;
 * isChkNewOrderProd sends the row through the server's product check before the detail opens.
 */
data class MBROrderResultModel(
    var orderNo: String? = null,
    var aesOrderNo: String? = null,
    var tags: String? = null,
    var prodDesc: String? = null,
    var subTitleOne: String? = null,
    var subTitleTwo: String? = null,
    var unreadCount: String? = null,
    var isCanPayOrder: String? = null,
    var isChkNewOrderProd: Boolean = false
) : Serializable
