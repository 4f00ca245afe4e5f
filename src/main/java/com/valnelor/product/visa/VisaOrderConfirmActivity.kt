package com.valnelor.product.visa

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valnelor.R
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.payment.b2ecoupon.model.DiscountModel
import com.valnelor.product.OrderConfirmActivity
import com.valnelor.product.visa.model.VisaProdModel
import com.valnelor.tool.event.TrackerEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.discount.ui.DiscountFragment
import app.util2.DateUtil
import app.util2.WebUrlBuilder
import app.visa.adapter.VisaOrderConfirmFragment

class VisaOrderConfirmActivity : OrderConfirmActivity(), DiscountFragment.DiscountListener, VisaOrderConfirmFragment.VisaOrderConfirmListener {

    override fun onDialogResult(isConfirmed: Boolean, type: String) {
        super.onDialogResult(isConfirmed, type)
        when (type) {
            DIALOG_CHECK_API -> {
                // Confirming resends the discount check. Declining closes the screen, because the
                // order cannot go on without a check result.
                if (isConfirmed) sendDiscountCheck()
                else finish()
            }
        }
    }

    private lateinit var prodModel: VisaProdModel
    private lateinit var orderConfirmFragment: VisaOrderConfirmFragment

    override fun onDiscountAccepted() {
        val discountFragment = supportFragmentManager.findFragmentByTag("coupon")
        (discountFragment as DiscountFragment?)?.openDiscountSelect()
    }

    override fun onDiscountCleared() {
        this.discountCode = null
        pendingIndex = 0
        orderConfirmFragment.run {
            refreshPriceLabels()
            setPriceText("-0")
        }
    }

    override fun onTotalChanged() {
        // A changed total invalidates any applied code, so the discount is cleared before the code
        // check is requested again.
        onDiscountCleared()
        sendDiscountCheck()
    }

    override fun goPay() {
        super.goPay()
        // The order fragment is looked up again by tag, so the fragment actually attached is read,
        // not a stale reference. If it is not attached, nothing is started.
        if (supportFragmentManager.findFragmentByTag("visaConfirmFg") != null) {
            orderConfirmFragment = supportFragmentManager.findFragmentByTag("visaConfirmFg") as VisaOrderConfirmFragment
            val intent = Intent(this, VisaOrderContactActivity::class.java)
            intent.putExtra("prodNo", prodModel.prod_no)
            intent.putExtra("docType", prodModel.doc_type)
            intent.putExtra("fromDt", orderConfirmFragment.getOrderDate())
            intent.putExtra("qty", orderConfirmFragment.getCount())
            intent.putExtra("ecommerce", prodModel.ecommerce)
            // The extra is added only when a discount is applied, so the next screen can tell "no
            // code" by the extra being absent.
            if (discountCode != null) intent.putExtra("discountCode", discountCode)
            startActivity(intent)
            prodModel.ecommerce?.also { TrackerEvent.trackOrderForm(this, it) }
        }
    }

    class B2eCheckTypeToken : TypeToken<B2eCheckModel>()

    fun sendDiscountCheck() {
        val map = HashMap<String, Any>()
        /**
         * pendingParams is replaced on every check so that onApiResponse passes the parameters
         * of the latest request to showCoupon.
         */
        pendingParams = HashMap()
        val listParams = ArrayList<Any>()
        val count = orderConfirmFragment.getCount()
        when {
            // A count of zero or less skips the loop, so "products" is sent as an empty list. The
            // do/while alone would still add one entry.
            count > 0 -> {
                var i = 0
                do {
                    val prodMap = HashMap<String, Any>()
                    // Every line gets the same order date, price and prodNo; only prodSeqno
                    // differs, counting from 1. A count of 3 yields three entries with prodSeqno
                    // 1, 2 and 3.
                    prodMap["fromDt"] = DateUtil().convertDateFormat(orderConfirmFragment.getOrderDate(), "yyyyMMdd", "yyyy-MM-dd 00:00:00+0800")
                    // A null price is sent as 0. A price string that is not an integer throws
                    // NumberFormatException here.
                    prodMap["price"] = (prodModel.price ?: "0").toInt()
                    prodMap["prodNo"] = prodModel.prod_no ?: ""
                    prodMap["prodSeqno"] = i + 1
                    listParams.add(prodMap)
                } while (++i < count)
            }
        }

        val conditionMap = HashMap<String, Any>()
        /**
         * Null fields are concatenated as the text "null", so a product with no doc_type gives
         * "<prod_no>-null".
         */
        conditionMap["doc"] = prodModel.prod_no + "-" + prodModel.doc_type
        pendingParams.also {
            it["products"] = listParams
            it["price"] = orderConfirmFragment.totalPrice
            it["conditionAnswers"] = conditionMap
        }
        map["discount"] = pendingParams
        sendB2eRequest("visa", map, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 9 is the result of the discount selection screen.
            9 -> {
                data?.also {
                    val tempDiscount: DiscountModel? = it.getParcelableExtra("discountList")
                    // The cast fails with an exception if the "discount" extra is missing or of
                    // another type. The result data is expected to always carry it.
                    val discountCodesModel: DiscountCodesModel = it.getSerializableExtra("discount") as DiscountCodesModel

                    // An empty code means no discount was chosen. The saving is reset to 0 so that
                    // no old discount stays applied.
                    if (TextUtils.isEmpty(discountCodesModel.discountCode)) {
                        discountCode = null
                        pendingIndex = 0
                    } else {
                        discountCode = discountCodesModel.discountCode
                        pendingIndex = discountCodesModel.totalSave
                    }
                    orderConfirmFragment.showDiscount(discountCodesModel)
                    (supportFragmentManager.findFragmentByTag("coupon") as DiscountFragment).let { discountFragment ->
                        // Runs only when every listed value is non-null
                        listOf<Any?>(discountFragment, discountCodesModel).takeIf { it.all { v -> v != null } }?.also { intent ->
                            (intent[0] as? DiscountFragment)?.also { disFragment ->
                                (intent[1] as? DiscountCodesModel)?.also { codesModel ->
                                    tempDiscount?.also { tempDisCount -> disFragment.setDiscount(tempDisCount) }
                                    disFragment.showDiscount(codesModel.projName, codesModel.totalSave)
                                    disFragment.setSelectedCode(codesModel.discountCode)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("訂單資訊確認")
        prodModel = intent.getSerializableExtra("prodModel") as VisaProdModel
        // After recreation the fragment manager restores the fragment under this tag. Adding a new
        // one would stack a duplicate, so the existing one is reused.
        if (supportFragmentManager.findFragmentByTag("visaConfirmFg") == null) {
            orderConfirmFragment = VisaOrderConfirmFragment(prodModel)
            supportFragmentManager.beginTransaction().add(R.id.orderContainer, orderConfirmFragment,
                    "visaConfirmFg").commitAllowingStateLoss()
        } else orderConfirmFragment = supportFragmentManager.findFragmentByTag("visaConfirmFg") as VisaOrderConfirmFragment
        dialogLayout.visibility = View.VISIBLE
        dialogLayout.tag = WebUrlBuilder().visaOdInfoUrl()
        initLayoutStates()
        confirmButton.setOnClickListener { proceedAfterCheck(false) }
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        when (tag) {
            CALL_B2E -> {
                dismissLoadingDelayed()
                if (response != null) {
                    // A non-null response is parsed as B2eCheckModel. A null response clears
                    // b2eCheck and asks the user to retry or leave.
                    b2eCheck = Gson().fromJson<B2eCheckModel>(response.toString(), B2eCheckTypeToken().type)
                    orderConfirmFragment.showCoupon(b2eCheck, pendingParams, savedParams)
                } else {
                    b2eCheck = null
                    showDialog(getString(R.string.dialog_title_b2e),
                            getString(R.string.dialog_msg_b2e),
                            DIALOG_CHECK_API,
                            getString(R.string.button_sure),
                            getString(R.string.dialog_neg))
                }
            }
        }
    }

    companion object {
        private const val CALL_B2E = "b2e"
        private const val DIALOG_CHECK_API = "checkApi"
    }
}
