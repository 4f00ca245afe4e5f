package com.valnelor.member.model

import java.io.Serializable

/**
 * Serializable so it can travel in a Bundle or Intent; nullable fields mark values that may be
 * absent.
 */
data class MBREmoneyQuotaModel(
    var emoney: Int = 0,
    var oriEmoney: Int = 0,
    var totalEmoneyDesc: String? = null,
    var startYear: Int? = null,
    var latelyEmoney: Int = 0,
    var latelyEmoneyDt: String? = null,
    var exchangeRate: Int? = null,
    var basicNeed: Int = 0
) : Serializable
