package com.valnelor.product.vacation.liner.model

import java.io.Serializable

/**
 * Both fields are plain strings; Serializable lets a Route carrying arrive and depart Moves be
 * serialized.
 */
data class Move(
        var desc: String,
        var time: String
) : Serializable
