package com.valnelor.game.catchcoin.GameObject

import java.io.Serializable

/**
 * Every field is nullable; success defaults to false when not supplied.
 */
data class CheckPhoneModel(
    var success: Boolean? = false,
    var alert: Alert? = null,
    var tel: String? = null
) : Serializable
