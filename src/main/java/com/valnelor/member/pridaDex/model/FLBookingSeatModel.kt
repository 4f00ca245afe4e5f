package com.valnelor.member.pridaDex.model

import java.io.Serializable

/**
 * 最後選位回傳資料
 */
data class FLBookingSeatModel(
    var success: Boolean? = false, //是否訂位成功
    var title: String? = "", //標題
    var msg: String? = ""  //訊息

) : Serializable
