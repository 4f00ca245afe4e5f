package com.valnelor.product.ticket.model

import java.io.Serializable

/**
 * Java serialization of this model also serializes every nested object, so ecommerce, typed Any,
 * must hold a Serializable value at runtime or writing fails with NotSerializableException.
 */
data class TicketResultModel(
    var results: ArrayList<TicketResultsItemModel>?,
    var filter: Filter?,
    var totalPage: Int,
    var condition: Condition?,
    var ecommerce: Any?,
    var title: String,

    var shareUrl: String?,
    var supportMap: Boolean?
) : Serializable {
    data class Filter(
        var destinationList: ArrayList<FilterItem?>?,
        var categoryList: ArrayList<FilterItem>?,
        var guideLangList: ArrayList<FilterItem>?,
        var otherList: ArrayList<FilterItem>?
    ): Serializable
    
    /**
     * Every field, page included, is held as a nullable String.
     */
    data class Condition(
        var q: String?,
        var sortBy: String?,
        var page: String?,
        var destination: String?,
        var isInstant: String?,
        var filterDestCds: String?,
        var filterCatTypeCds: String?,
        var filterGuideLangs: String?,
        var lon: String?,
        var lat: String?,
        var distance: String?
    ): Serializable

    /**
     * Filter items nest through subList, whose entries may be null, so walkers must skip nulls.
     */
    data class FilterItem(
        var code: String,
        var name: String?,
        var type: String?,
        var subList: ArrayList<FilterItem?>?
    ): Serializable

}
