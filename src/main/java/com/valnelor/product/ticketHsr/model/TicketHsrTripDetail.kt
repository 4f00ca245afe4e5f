package com.valnelor.product.ticketHsr.model

import java.io.Serializable

/**
 * Every field must stay Serializable so the whole object can be serialized; ecommerce is typed
 * Any?, so a non-serializable value there fails only at runtime.
 */
class TicketHsrTripDetail(
    var productGroups : ArrayList<ProductGroup>,
    var ticketInfos : ArrayList<TicketInfo>?,
    var orderInfo : String,
    var price : HashMap<String, HashMap<String, HashMap<String,HsrDate>>>,
    var ecommerce : Any? = null,
    var alert : Alert? = null
    ) : Serializable {
    /**
     * Concrete ArrayList and HashMap types are used because both are Serializable, unlike the List
     * and Map interfaces.
     */
    data class ProductGroup(
        var title : String,
        var discountRate : Int,
        var alertRateStr : String,
        var lowestDiscountRate : TxrFareSeqNo,
        var products: ArrayList<Products>
    ) : Serializable

    data class Products(
        var prodNo : String,
        var prodNm : String,
        var itemNo : String,
        var skuNo : String,
        var prodImg : String?,
        var source : String,
        var time : String?,
        var txrFareSeqNo: TxrFareSeqNo,
        var dateMap : HashMap<String,HsrDate>,
        var sitePrice: Int,
        var marketPrice: Int?,
        var tripTag: String?,
        var outDiscountRate: Int,
        var inDiscountRate: Int?
    ) : Serializable

    /**
     * Holds one value for the outbound leg and one for the inbound leg.
     */
    data class TxrFareSeqNo(var outbound: Int, var inbound: Int): Serializable

    data class HsrDate(
        var marketPrice: Int?,
        var sitePrice: Int,
        var maxQty: Int,
        var costInfo: CostInfo?
    ) : Serializable

    data class CostInfo(var encCost : String) : Serializable

    data class TicketInfo(var desc : String, var focus : Boolean) : Serializable

    /**
     * Fields default to empty strings but still accept null, so readers must handle both.
     */
    data class Alert(
        var title : String? = "",
        var message : String? = "",
        var behavior : String? = ""
    ) : Serializable
}
