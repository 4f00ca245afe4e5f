package com.valnelor.product.ticketHsr.model

import java.io.Serializable

class TicketHsrOrderAllData : Serializable {
    var selectDate: String? = null
    var selectPage: Int = 0
    var selectPos: Int = -1
    var selectProduct: TicketHsrTripDetail.Products? = null
    var selectQty: Int = 0
    var totalNum: Int = 0
    var totalPrice: Int = 0
    var outTrainClassCode: String = ""
    var outDiscountRate: Int = 0
    var inTrainClassCode: String = ""
    var inDiscountRate: Int = 0
    var trainOrderMap: HashMap<String, HashMap<String, Any?>> = HashMap()

    var ticketHsrTripDetail: TicketHsrTripDetail? = null

    private fun getHash(key: String, data: Any): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map[key] = data
        return map
    }


    /**
     * Any missing level in the price lookup (trip detail, class code, passenger type or discount
     * rate) yields 0 instead of throwing, so an unpriced fare silently adds nothing to the total.
     */
    private fun getPaxPrice(classCode: String, paxType: String, discountRate: String): Int = try {
        this.ticketHsrTripDetail!!.price!![classCode]!![paxType]!![discountRate]!!.sitePrice
    } catch (e: Exception) {
        0
    }


    // Sums the ticket prices of one direction and stores each passenger's site price in its order entry.
    private fun getTrainPrice(outIn: String, discountRate: Int): Int {
        var resultList =
            trainOrderMap["outbound"]?.get("ticketOrder")
        var classCode = outTrainClassCode
        var discount = discountRate
        if (selectProduct != null) {
            // A selected product's discount rate replaces the one passed in, so the caller's rate
            // only applies when no product is selected.
            discount = selectProduct!!.outDiscountRate
        }
        // Starts from outbound values and overrides them for "in"; any other value of outIn is
        // treated as outbound.
        if (outIn == "in") {
            resultList = trainOrderMap["inbound"]?.get("ticketOrder")
            classCode = inTrainClassCode
            if (selectProduct != null) {
                selectProduct!!.inDiscountRate?.let { discount = it.toInt() }
            }
            if (trainOrderMap["inbound"] != null) {
                val txrFareSeqNo = selectProduct?.txrFareSeqNo
                if (txrFareSeqNo != null) {
                    trainOrderMap["inbound"]!!["txrFareSeqNo"] =
                        txrFareSeqNo.inbound
                }
            }
        } else {
            if (trainOrderMap["outbound"] != null) {
                val txrFareSeqNo = selectProduct?.txrFareSeqNo
                if (txrFareSeqNo != null) {
                    trainOrderMap["outbound"]!!["txrFareSeqNo"] =
                        txrFareSeqNo.outbound
                }
            }
        }
        var totalTrainPrice = 0
        // A direction with no ticket list contributes 0, but the fare sequence number above has
        // already been stored.
        if (resultList == null) return 0

        // Each entry must hold "paxType" as a String and "orderQty" as an Int, or the casts throw;
        // the computed "sitePrice" is written back into the shared order map.
        for (result in resultList as ArrayList<HashMap<String, Any>>) {
            val paxType = result["paxType"] as String
            val price = getPaxPrice(classCode, paxType, discount.toString())
            val orderQty = result["orderQty"] as Int

            result["sitePrice"] = price
            totalTrainPrice += price * orderQty
        }

        return totalTrainPrice
    }

    /**
     * Builds the order payload as a one-element list; with no selected product it holds a single
     * empty map.
     */
    val productOrder: ArrayList<HashMap<String, Any>>
        get() {
            val returnList =  ArrayList<HashMap<String, Any>>()
            val infoHash = HashMap<String, Any>()
            if (selectProduct != null) {
                infoHash["prodNo"] = selectProduct?.prodNo!!
                infoHash["source"] = selectProduct?.source!!
                val listSelct = ArrayList<HashMap<String, Any>>()
                val selectHash1 = HashMap<String, Any>()
                selectHash1["itemNo"] = selectProduct?.itemNo!!
                val selectHash2 = HashMap<String, Any>()
                selectHash2["qtyInfo"] = getHash("selectedQty", selectQty)
                val HashInsideHash = HashMap<String, Any>()
                HashInsideHash["sitePrice"] = selectProduct?.sitePrice!!
                if (selectProduct?.marketPrice != null) {
                    HashInsideHash["marketPrice"] =
                        selectProduct?.marketPrice!!.toInt()
                }
                // A null selectDate looks up the "" key, while the date-time map below uses "ALL"
                // for the same case.
                if (selectProduct?.dateMap?.get(if (selectDate != null) selectDate else "") !=
                        null
                ) {
                   val hsrData =
                       selectProduct?.dateMap?.get(if (selectDate != null) selectDate else "")
                    val costInfo = hsrData?.costInfo
                    if (costInfo != null) {
                        selectHash2["costInfo"] = getHash(
                            "encCost",
                            costInfo.encCost
                        )
                    }
                }
                selectHash2["priceInfo"] = HashInsideHash
                selectHash1["dateTimeMap"] = getHash(
                    if (selectDate != null) selectDate!! else "ALL",
                    getHash(
                        if (selectProduct?.time != null) selectProduct?.time!! else "ALL",
                        getHash(
                            "skuMap",
                            getHash(selectProduct?.skuNo!!, selectHash2)
                        )
                    )
                )
                listSelct.add(selectHash1)
                infoHash["selectedItems"] = listSelct
            }
            returnList.add(infoHash)
            return returnList
        }

    fun getTicketOrderQty(paxType: String): Int {
        if (trainOrderMap["outbound"] != null) {
            if (trainOrderMap["outbound"]!!["ticketOrder"] != null) {
                val tickets =
                trainOrderMap["outbound"]!!["ticketOrder"] as ArrayList<HashMap<String, Any>>

                var orderQty = 0
                for (ticket in tickets) {
                    if (ticket["paxType"] != null) {
                        val ticketPaxType = ticket["paxType"] as String
                        // The last matching entry wins if a passenger type appears more than once;
                        // only the outbound list is counted.
                        if (ticketPaxType == paxType) orderQty = ticket["orderQty"] as Int
                    }
                }
                return orderQty
            }
        }
        return 0
    }


    /**
     * Pricing both directions also writes site prices and fare sequence numbers into trainOrderMap
     * as a side effect.
     */
    fun calculateTotalPrice(outRate: Int, inRate: Int): Int {
        val outPrice = this.getTrainPrice("out", outRate)
        val inPrice =
            getTrainPrice("in", inRate)
        totalPrice = outPrice + inPrice
        if (selectDate != null) if (selectProduct != null) {
            // The product's site price is overwritten from the selected date's entry, or 0 when
            // that date has none, before being multiplied by the quantity.
            selectProduct?.sitePrice =
                selectProduct?.dateMap?.get(selectDate)?.sitePrice ?: 0
        }
        // Example: outbound 1000, inbound 1000, product site price 300 with selectQty 2 gives
        // 2600.
        totalPrice += if (selectProduct != null) (selectProduct?.sitePrice!! * selectQty) else 0
        return totalPrice
    }

    fun calculateTotalPrice(): Int {
        if (ticketHsrTripDetail == null) return 0

        // selectPage must be a valid index into productGroups with a lowest discount rate, or this
        // throws.
        return calculateTotalPrice(
            ticketHsrTripDetail!!.productGroups!![selectPage]!!.lowestDiscountRate!!
                .outbound,
            ticketHsrTripDetail!!.productGroups!![selectPage]!!.lowestDiscountRate!!
                .inbound
        )
    }
}
