package com.valnelor.game.catchcoin.GameObject

import java.io.Serializable

/**
 * Both fields are nullable yet default to empty strings, so readers must handle null and empty.
 */
data class Alert(var title: String? = "", var message: String? = "") : Serializable
