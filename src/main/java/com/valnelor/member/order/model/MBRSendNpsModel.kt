package com.valnelor.member.order.model

import java.io.Serializable

/**
 * All fields nullable with defaults, so missing JSON keys stay null or default.
 */
data class MBRSendNpsModel (
    var success:Boolean? = false ,

    var title:String? = "",
    var subtitle:String? = "",
    var errMsg:String? = ""

) : Serializable
