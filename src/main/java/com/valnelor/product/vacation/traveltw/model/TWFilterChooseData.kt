package com.valnelor.product.vacation.traveltw.model

import java.io.Serializable

/**
 * Both prices default to -1, outside any real price, so a caller can tell an unset bound from a
 * chosen one.
 */
class TWFilterChooseData(var typeCode: String="",
                         var trafficCode:String="",
                         var minPrice:Int=-1,
                         var maxPrice:Int=-1) : Serializable
