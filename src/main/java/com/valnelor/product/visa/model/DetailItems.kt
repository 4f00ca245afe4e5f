package com.valnelor.product.visa.model

import java.io.Serializable

/**
 * Every field, including price, is a nullable string defaulting to empty, so no-argument
 * construction works.
 */
data class DetailItems (
    var prod_no: String? = "",
    var doc_type: String? = "",
    var type:String? = "",
    var days:String? = "",
    var price: String? ="",

):Serializable
