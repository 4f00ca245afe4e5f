package com.valnelor.product.visa.model

import java.io.Serializable

// 快搜按鈕清單
data class FilterBar (
    var name: String? = "",
    var code: String? =""
):Serializable
