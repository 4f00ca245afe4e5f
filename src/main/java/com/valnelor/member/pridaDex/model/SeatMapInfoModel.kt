package com.valnelor.member.pridaDex.model

import java.io.Serializable

/**
 * Boolean flags are nullable but default to false, so missing values read as false unless
 * explicitly null.
 */
data class SeatMapInfoModel(
    var type: String? = null,
    var column: String? = null,
    var row: Int? = null,
    var overwing: Boolean? = false,
    var deck: String? = null,
    var available: Boolean? = false,
    var isBassinet: Boolean? = false,
    var facility: String? = null,
    var overwingRight: Boolean? = false,
    var overwingLeft: Boolean? = false
) : Serializable
