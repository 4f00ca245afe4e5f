/*
 * Builds on DiscountActivity. Every reload posts an empty body to the member discount URL with the
 * tag "list". A submitted code is wrapped in a map and passed with its type to claimDiscount.
 */
package com.valnelor.member

import android.os.Bundle
import app.discount.ui.DiscountActivity

/**
 * 會員折扣碼頁：會員頁面版本的折扣碼列表（pageType "member"，訂單頁版本為 DiscountSelectActivity）。
 * The list is the member's codes (MemberUrlBuilder.getDiscountUrl); a keyed-in code is claimed.
 */
class MBRCouponMainActivity : DiscountActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reloadData()
    }

    override fun reloadData() {
        super.reloadData()
        showLoadingDialog()
        restApiIndicator.sendRequest(restApiIndicator.postMethod, restApiIndicator.modeOne, api.getDiscountUrl(),
            restApiIndicator.createCallback(this, "list"), HashMap<String, Any>())
    }

    override fun submitDiscountCode(code: String?, type: String) {
        val json: HashMap<String, Any> = hashMapOf()
        // A null code sends an empty map, so the claim goes out without a discountCode key.
        if (code != null) {
            json["discountCode"] = code
        }
        claimDiscount(json, type)
    }
}
