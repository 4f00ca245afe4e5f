package com.valnelor.member.model

import java.io.Serializable

/**
 * Both fields default to empty strings, not null, when omitted.
 */
data class Alert(
    var title: String? = "",
    var message: String? = ""
):Serializable
