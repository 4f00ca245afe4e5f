package com.valnelor.product.visa.model

import java.io.Serializable

// 通用旅遊證件CIQ產品查詢 顯示的item PassListModel
data class PassListModel (
   var title: String?,
   var prod_no: String?,
   var doc_type: String?,
   var price:Int?,
   var expire:String?,
   var days:String?
): Serializable
