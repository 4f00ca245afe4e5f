package com.valnelor.member.pridaDex.model

import java.io.Serializable

/**
 * Serializable so it can ride inside PnrSeats; every field is nullable and defaults to null.
 */
data class PaxInfosModel(
    var paxSeq: Int? = null,
    var surname: String? = null,
    var firstName: String? = null,
    var paxType: String? = null
) : Serializable
