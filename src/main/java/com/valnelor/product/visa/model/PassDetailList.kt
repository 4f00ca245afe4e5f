package com.valnelor.product.visa.model

import java.io.Serializable

// item按下後的dialog 列表
data class PassDetailList (
    var subTitle: String? = "",
    var expire: String? = "",
    var items: ArrayList<DetailItems>? = arrayListOf()
):Serializable
