package com.valnelor.product.visa.model

import java.io.Serializable

// 應用有效期限 顯示的item ListModel
data class ListModel (

    var title: String? = "",
    var prod_no: String? = "",
    var doc_type: String? = "",
    var price:Int = 0,
    var expire:String? = "",
    var days:String? = "",
    var line:String?  = ""
):Serializable
