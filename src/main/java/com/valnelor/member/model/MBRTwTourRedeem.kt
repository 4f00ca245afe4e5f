package com.valnelor.member.model

import com.valnelor.payment.model.PaymentInfo
import com.valnelor.tool.event.ECommerceModel
import java.io.Serializable

/**
 * Serializable so a whole redeem result can be put in a Bundle or Intent; every field is nullable,
 * and type defaults to an empty string.
 */
data class MBRTwTourRedeem(
    var type: String? = "",
    var alert: Alert? = null,
    var detail: Detail? = null,
    var paymentInfo: PaymentInfo? = null,
    var eCommerceModel: ECommerceModel? = null
) : Serializable
