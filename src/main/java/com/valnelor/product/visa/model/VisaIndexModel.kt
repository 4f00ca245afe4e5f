package com.valnelor.product.visa.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field is nullable, so callers must handle missing pass or visa lists and links.
 */
data class VisaIndexModel(
    var pass: ArrayList<Data>?,
    var visa: ArrayList<Data>?,
    var visaMoreLink: String?,
    var studentURL: String?,
    var mofaURL: String?
) : Serializable
