package com.valnelor.member.esunBank

import java.io.Serializable

/**
 * Response of the bind and unbind calls; status is compared against "SUCCESS".
 */
data class MBREsunBindModel(
    var status: String,
    var message: String?,
    var redirectURL: String?
): Serializable
