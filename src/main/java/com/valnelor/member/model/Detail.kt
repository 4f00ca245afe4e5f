package com.valnelor.member.model

import java.io.Serializable

/**
 * Defaults are empty strings and false; Serializable lets instances travel in intent extras.
 */
data class Detail(
    var voucherCode: String? = "",
    var pass: String? = "",
    var check: Boolean? = false
):Serializable
