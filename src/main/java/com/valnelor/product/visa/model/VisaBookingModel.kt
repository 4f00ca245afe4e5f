package com.valnelor.product.visa.model

import com.valnelor.member.order.model.ReceiptModel
import java.io.Serializable

/**
 * Implements Serializable so it can be passed whole between screens; every field defaults to null,
 * so an empty booking is valid.
 */
data class VisaBookingModel(
    // 客服備註
    var remark: String? = null,
    // 收據收件資料
    var orderReceipt: ReceiptModel? = null,
    // 領件資料
    var takeStore: String? = null,
    var takeType: String? = null,
    // 郵遞區號(郵寄地區)
    var postZipCode: String? = null,
    // 郵遞地址
    var postAddr: String? = null
): Serializable
