package com.valnelor.product.model

import java.io.Serializable

/**
 * Serializable so the update and its nested parts can be passed through an Intent or Bundle.
 */
data class LineUpdate (
    var lineType: String,

    var fastGuideAlert: FastGuideAlert?,

    var popup: Popup) : Serializable {

    data class FastGuideAlert (
        var supportVersion: String,
        var title: String,
        var message: String,
        var url: String?,
        var urlExpiryTime: Long) : Serializable

    data class Popup (
        var title: String,
        var message: String,
        var cancelAction: String) : Serializable
}
