package com.valnelor.game.model

import java.io.Serializable

/**
 * Success defaults to false; key and name stay null unless given.
 */
class ClaimModel(var success: Boolean? = false, var key: String? = null, var name: String? = null) :
    Serializable
