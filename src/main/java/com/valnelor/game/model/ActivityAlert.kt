package com.valnelor.game.model

import java.io.Serializable

/**
 * All fields are non-null and default to empty strings.
 */
data class ActivityAlert(
    var title: String = "",
    var message: String = "",
    var tel: String = ""
) : Serializable
