package com.valnelor.product.visa.model

import java.io.Serializable

/**
 * Both lists are nullable; an absent filter bar or location list arrives as null.
 */
data class VisaListModel(
    var filterBar: List<FilterBar>?,
    var locations: List<ListModel>?
) : Serializable
