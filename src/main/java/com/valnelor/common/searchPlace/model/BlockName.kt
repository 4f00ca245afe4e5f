package com.valnelor.common.searchPlace.model

import java.io.Serializable

/**
 * Serializable so instances can travel in an Intent or Bundle extra.
 */
@Suppress("unused")
data class BlockName(
        var key: String,
        var title: String
) : Serializable
