package com.valnelor.payment.b2ecoupon

import android.content.Intent
import android.os.Bundle
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import app.discount.ui.DiscountActivity
import app.discount.ui.DiscountListFragment

/**
 * An order-page variant of DiscountActivity. pageType must be set before super.onCreate, and the
 * coupon list is fetched for the order.
 */
class DiscountSelectActivity : DiscountActivity() {
    private var h5DiscountData: HashMap<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        pageType = "order"
        super.onCreate(savedInstanceState)

        val discount = intent.getSerializableExtra("h5DiscountData")
        if (discount != null) {
            // H5 discount data, when present, takes priority over extraMap in both the list
            // request and the claim request.
            h5DiscountData = discount as HashMap<String, Any>?
        }
        val prodsInfo = intent.getSerializableExtra("prodsInfo")
        if (prodsInfo != null) {
            claimMap = prodsInfo as HashMap<String, Any>
        }
        reloadData()
    }

    override fun reloadData() {
        super.reloadData()

        showLoadingDialog()
        val json: HashMap<String, Any?> = hashMapOf()
        // The list request always includes the prodsInfo key, even when claimMap is null.
        json["prodsInfo"] = claimMap
        if (h5DiscountData != null) {
            json["discount"] = h5DiscountData!!
        } else {
            json["discount"] = extraMap
        }
        restApiIndicator.sendRequest(restApiIndicator.postMethod, restApiIndicator.modeOne, api.getDiscountOrderUrl(line), restApiIndicator.createCallback(this@DiscountSelectActivity, "list"), json)
    }

    override fun submitDiscountCode(code: String?, type: String) {
        val json: HashMap<String, Any> = hashMapOf()
        // A null code sends an empty body, but claimDiscount is still called with the type.
        if (code != null) {
            if (h5DiscountData != null) {
                json["discount"] = h5DiscountData!!
            } else {
                // prodsInfo is sent only when no H5 discount data is present.
                if (extraMap != null) {
                    json["discount"] = extraMap!!
                }
                if (claimMap != null) {
                    json["prodsInfo"] = claimMap!!
                }
            }

            // Typed-in codes are sent as discountCode and list selections as projNo. Any other
            // type adds neither field.
            if (type == "keyIn") {
                json["discountCode"] = code
            } else if (type == "available") {
                json["projNo"] = code
            }
            if (line != null) {
                json["lineType"] = line!!
            }
        }
        claimDiscount(json, type)
    }

    override fun onCouponClick(selectDiscount: DiscountCodesModel, index: Int) {
        super.onCouponClick(selectDiscount, index)

        // The status comes from selectedDiscount, which the superclass call is expected to set.
        // CLAIM starts a claim, IN_USE and VALID close the page and keep the code, and any other
        // status does nothing.
        when (selectedDiscount.btnStatus) {
            "CLAIM" -> {
                val fragment: DiscountListFragment = adapter.getFragment(0) as DiscountListFragment
                fragment.setItemStatus(index, "RECEIVING")

                submitDiscountCode(selectedDiscount.projNo, "available")
            }
            "IN_USE","VALID" -> {
                clearDiscountCode = false
                finish()
            }
        }
    }

    override fun onActivityResult(receivedRequestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(receivedRequestCode, resultCode, intent)
        // Handles the result returned by the popup's detail-only mode, using its discountType,
        // discountCodeModel and itemIndex extras. The itemIndex defaults to 0.
        if (receivedRequestCode == requestCode && resultCode == RESULT_OK && intent != null) {
            val discountType: String? = intent.getStringExtra("discountType")
            val discountCode = intent.getSerializableExtra("discountCodeModel") as DiscountCodesModel
            selectedIndex = intent.getIntExtra("itemIndex", 0)
            if (discountType == "VALID") {
                val fragment: DiscountListFragment = adapter.getFragment(0) as DiscountListFragment
                // Only a VALID discountType is acted on. A VALID item replays the normal click
                // path for that list item, so the same status rules apply.
                when(discountCode.btnStatus) {
                    "CLAIM" -> {
                        val fragment2: DiscountListFragment = adapter.getFragment(0) as DiscountListFragment
                        fragment2.setItemStatus(selectedIndex, "RECEIVING")
                        submitDiscountCode(discountCode.projNo, "available")
                    }
                    "IN_USE" -> {
                        fragment.markItemValid(selectedIndex)
                        clearDiscountCode = true
                    }
                    "VALID" -> {
                        onCouponClick(fragment.getItems()[selectedIndex], selectedIndex)
                    }
                }
            }
        }
    }
}
