package com.valnelor.member.model

import java.io.Serializable

/**
 * Every field defaults to an empty string, not null, yet still accepts null.
 */
class MBRHomeInfoModel(
    var email: String? = "",
    var mobile: String? = "",
    var mobileCheckDt: String? = "",
    var emailCheckDt: String? = "",
    var subscribeEmail: String? = ""
) : Serializable
