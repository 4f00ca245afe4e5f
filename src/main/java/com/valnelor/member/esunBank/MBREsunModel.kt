package com.valnelor.member.esunBank

import java.io.Serializable

/**
 * Card info response. status is compared against "BIND" and "FAIL", and defaults to empty when
 * absent.
 */
class MBREsunModel : Serializable {
    var status: String = ""
    var cardNumber : String ?= null
    var cardDate: String?= null
    var cardImg: String?= null
    var content: String?= null
    var message: String?= null
    var moreUrl: String?= null
    var title: String?= null
}
