package com.valnelor.member.order.model

import java.io.Serializable

/**
 * Serializable so it can travel in an Intent or Bundle extra.
 */
data class CheckOrderOwnerShip (
    var isOrderOwner : Boolean,
    var role : String,
    var isCustOrder : Boolean
) : Serializable
