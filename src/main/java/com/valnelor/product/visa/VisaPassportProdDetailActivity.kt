package com.valnelor.product.visa

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.util2.UiUtil
import app.visa.adapter.VisaInfoFragment
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiConfig
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.visa.model.VisaProdModel
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson

/**
 * Detail screen for one sub-item of a "multiple" product. It loads that item's info and starts an
 * order carrying the price and name passed in by the list screen.
 */
class VisaPassportProdDetailActivity : BaseActivity(), ReloadFragment.ReloadApi {

    override fun onSessionExpired() {
        super.onSessionExpired()
    }

    /**
     * Reload requests are ignored here, so the reload fragment shown on failure starts no new
     * request.
     */
    override fun reload(reloadAction: String?) {

    }

    private lateinit var orderBtn: Button
    private lateinit var itemsLl: LinearLayout

    private lateinit var prodNo: String
    private lateinit var docType: String
    private lateinit var api: ApiConfig
    private lateinit var restApiIndicator: RestApiClient
    private lateinit var reloadFragment: ReloadFragment
    private var model: VisaProdModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visa_passport_prod_detail)

        initToolbar("詳細內容")
        prodNo = getIntentString("prodNo")
        docType = getIntentString("docType")
        restApiIndicator = RestApiClient();
        api = ApiConfig()

        init()
        requestDetail()
    }

    private fun requestDetail() {
        showLoadingDialog()
        restApiIndicator
            .sendRequest(
                restApiIndicator.getMethod,
                restApiIndicator.modeOne,
                api.getProductDetailUrl(prodNo, docType),
                restApiIndicator.createCallback(this, "prodDetail"),
                null
            )
    }

    @Throws(Exception::class)
    override fun onApiResponse(response: Any?, apiTag: String?) {
        super.onApiResponse(response, apiTag)
        if (apiTag == "prodDetail") {
            if (response != null) {
                model = Gson().fromJson(response.toString(), VisaProdModel::class.java)
                model?.let {
                    // The model has been checked for null by the let just above, so the forced
                    // unwrap cannot fail here.
                    showItemInfo(model!!)
                    orderBtn.visibility = View.VISIBLE
                    orderBtn.setOnClickListener { requireLogin("loginForOrder") } // Goto order confirm
                }
            } else {
                if (!UiUtil().isNetworkAvailable(this)) {
                    // The second argument differs from the error branch below and from the list
                    // screen, which passes false in both cases.
                    reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
                } else {
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                }
                (findViewById<FrameLayout>(R.id.no_value_layout)).visibility = View.VISIBLE
            }
            dismissLoadingDelayed()
        }
    }

    private fun init() {
        itemsLl = findViewById(R.id.pass_prod_detail_items_layout)
        orderBtn = findViewById(R.id.pass_prod_detail_order_button)
        // init must run before requestDetail, because the response handler reads reloadFragment
        // and fails if it is not set.
        showReloadFragment()
    }

    private fun goToOrderConfirm() {
        // Nothing happens if login succeeds before the detail has loaded.
        model?.let {
            val intent = Intent(this, VisaOrderConfirmActivity::class.java)
            // The loaded model is changed in place. Type becomes "multiple", and price and
            // itemName are taken from the intent instead of the response, empty if they were
            // absent.
            it.type = "multiple"
            it.price = getIntentString("price")
            it.itemName = getIntentString("itemName")
            intent.putExtra("prodModel", it)
            startActivity(intent)
        }
    }

    private fun getIntentString(key: String): String {
        return intent.getStringExtra(key) ?: ""
    }

    private fun showReloadFragment() {
        reloadFragment = ReloadFragment()
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        // The container id is looked up here, since this screen keeps no field for the no-value
        // layout.
        transaction.replace(findViewById<FrameLayout>(R.id.no_value_layout).id, reloadFragment, "reload").commitAllowingStateLoss()
        (findViewById(R.id.no_value_layout) as FrameLayout).visibility = View.GONE
    }

    private fun showItemInfo(it: VisaProdModel) {
        itemsLl.visibility = View.VISIBLE
        // Removing the views clears plain child views only. A second response adds another
        // VisaInfoFragment under the same "info" tag.
        itemsLl.removeAllViews()
        val infoFragment = VisaInfoFragment()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        val bundle = Bundle()
        bundle.putSerializable("data", it)
        infoFragment.arguments = bundle
        transaction.add(itemsLl.id, infoFragment, "info").commitAllowingStateLoss()
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        goToOrderConfirm()
    }
}
