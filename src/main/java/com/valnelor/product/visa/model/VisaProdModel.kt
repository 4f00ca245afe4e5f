package com.valnelor.product.visa.model

import com.valnelor.tool.event.ECommerceModel
import java.io.Serializable
import java.util.ArrayList

/**
 * Price, expire, days and dates are kept as strings, so any arithmetic or date comparison needs
 * parsing first. itemName defaults to an empty string rather than null.
 */
data class VisaProdModel(
    var title: String?,
    var type: String?,
    var price: String?,// 費用
    var pageType: String?,// 頁面種類
    var list: ArrayList<PassDetailList>?,// 多筆
    var prod_no: String?,// 產品代號
    var doc_type: String?,// 證件種類
    var expire: String?,// 效期
    var days: String?,// 可停留天數
    var stay: String?,// 可停留時間
    var needDocs: ArrayList<String>?,// 需準備文件
    var htmlDesc: String?,// 備注
    var begAreaDt: String?,// 開始時間
    var endAreaDt: String?,// 結束時間

    // 商品資訊與ga能利用的資訊
    var ecommerce: ECommerceModel?,
    var itemName: String = ""
) : Serializable
