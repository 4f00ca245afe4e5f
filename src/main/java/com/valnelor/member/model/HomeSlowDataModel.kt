package com.valnelor.member.model

import java.io.Serializable

/**
 * 等待付款與優惠資料
 * */
data class HomeSlowDataModel(
    var waitPay: String? = null,
    var discount: String? = null
):Serializable
