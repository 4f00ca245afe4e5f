package com.valnelor.product.visa.model

import java.io.Serializable

/**
 * Both fields are nullable with no defaults, so every construction must pass name and url
 * explicitly.
 */
data class Data (var name: String?,
            var url: String?):Serializable
