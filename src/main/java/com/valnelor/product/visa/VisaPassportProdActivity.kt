package com.valnelor.product.visa

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.util2.NumberFormatter
import app.util2.UiUtil
import app.visa.adapter.VisaInfoFragment
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiConfig
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.visa.model.DetailItems
import com.valnelor.product.visa.model.PassDetailList
import com.valnelor.product.visa.model.VisaProdModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson

/**
 * Shows one visa or passport product. A "multiple" page lists sub-items that open the detail
 * screen, and a "single" page shows one info fragment with an order button that asks for login
 * first.
 */
class VisaPassportProdActivity : BaseActivity(), ReloadFragment.ReloadApi {

    override fun onSessionExpired() {
        super.onSessionExpired()
    }

    override fun reload(reloadAction: String?) {

    }

    private lateinit var priceTv: TextView
    private lateinit var unitTv: TextView
    private lateinit var orderBtn: Button
    private lateinit var orderSpace: View
    private lateinit var titleTv: TextView
    private lateinit var noValueFl: FrameLayout
    private lateinit var allLayout: LinearLayout
    private lateinit var detailLayout: LinearLayout

    /**
     * prodNo and docType come from the intent, and a missing extra becomes an empty string, so
     * they are always set before requestProduct builds the URL.
     */
    private lateinit var prodNo: String
    private lateinit var docType: String
    private lateinit var api: ApiConfig
    private lateinit var restApiIndicator: RestApiClient
    private lateinit var reloadFragment: ReloadFragment

    private var prodModel: VisaProdModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visa_passport_prod)

        restApiIndicator = RestApiClient();
        api = ApiConfig()
        prodNo = getIntentString("prodNo")
        docType = getIntentString("docType")

        init()
        showReloadFragment()
        // The toolbar title depends only on the product number prefix, so any other prefix,
        // including an empty one, gets the visa title.
        if (prodNo.startsWith("VSA")) {
            initToolbar("護照")
        } else {
            initToolbar("簽證")
        }
        requestProduct()
    }

    private fun init() {
        noValueFl = findViewById(R.id.no_value_layout)
        allLayout = findViewById(R.id.pass_prod_all_layout)
        titleTv = findViewById(R.id.pass_prod_title)
        priceTv = findViewById(R.id.pass_prod_price)
        unitTv = findViewById(R.id.pass_prod_price_unit)
        detailLayout = findViewById(R.id.pass_prod_detail_layout)
        orderBtn = findViewById(R.id.pass_prod_order_button)
        orderSpace = findViewById(R.id.pass_prod_order_space)
    }

    // Detail information is shown on Fragment
    private fun showSingleDetail(it: VisaProdModel) {
        // Removing the views first keeps a repeated response from stacking layouts, but fragments
        // added earlier are still held by the fragment manager.
        detailLayout.removeAllViews()
        val infoFragment = VisaInfoFragment()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        val bundle = Bundle()
        bundle.putSerializable("data", it)
        infoFragment.arguments = bundle
        // Allowing state loss lets the commit go through even when the response arrives after the
        // activity has saved its state. In that case the fragment may not be restored.
        transaction.add(detailLayout.id, infoFragment, "info").commitAllowingStateLoss()
    }

    private fun showMultipleDetails(list: ArrayList<PassDetailList>) {
        detailLayout.removeAllViews()
        val listSize = list.size
        // An empty list leaves the detail area blank, because the caller shows this path only when
        // the list size is above zero.
        if (listSize > 0) {
            var index = 0
            while (index < listSize) {
                val itemView = layoutInflater.inflate(R.layout.fragment_passport_prod_multiple, null)
                val typeDetailTv: TextView = itemView.findViewById(R.id.fragment_prod_multiple_title)
                val expireTv: TextView = itemView.findViewById(R.id.fragment_prod_multiple_expire)
                val items: LinearLayout = itemView.findViewById(R.id.fragment_prod_multiple_items_layout)

                typeDetailTv.text = list[index].subTitle;
                expireTv.text = "效期 " + list[index].expire// Set the parent tile
                val itemList = list[index].items
                // A group with a null items list still shows its subtitle and expiry, just with no
                // rows.
                if (itemList != null) {
                    items.removeAllViews()
                    for (detail in itemList) {
                        val view = createItemView(detail) // Create the child view and add into the view group
                        items.addView(view)
                    }
                }
                detailLayout.addView(itemView)
                index++
            }
        }
    }

    // This method is to create the child view of each pass title item
    private fun createItemView(items: DetailItems): View {
        val itemView = layoutInflater.inflate(R.layout.item_view_multiple, null)
        val typeTv = itemView.findViewById<TextView>(R.id.item_multiple_type)
        val daysTv = itemView.findViewById<TextView>(R.id.item_multiple_days)
        val priceTv = itemView.findViewById<TextView>(R.id.item_multiple_price)
        typeTv.text = items.type
        daysTv.text = "辦理天數 ${items.days}天"
        // Each row carries its own product number, doc type, price and name to the detail screen,
        // which uses price and itemName for the order.
        priceTv.text = NumberFormatter().formatNumber(items.price)

        itemView.setOnClickListener{
            val intent = Intent(this, VisaPassportProdDetailActivity::class.java)
            intent.putExtra("prodNo", items.prod_no)
            intent.putExtra("docType", items.doc_type)
            intent.putExtra("price", items.price)
            intent.putExtra("itemName", items.type)
            startActivity(intent)
        }

        return itemView
    }
    private fun getIntentString(key: String): String {
        return intent.getStringExtra(key) ?: ""
    }
    private fun showReloadFragment() {
        reloadFragment = ReloadFragment()
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        // The reload fragment is attached at once but stays hidden until a null response shows its
        // container.
        transaction.replace(noValueFl.id, reloadFragment, "reload").commitAllowingStateLoss()
        (findViewById(R.id.no_value_layout) as FrameLayout).visibility = View.GONE
    }

    private fun goToOrderConfirm() {
        val intent = Intent(this, VisaOrderConfirmActivity::class.java)
        // prodModel is null until the "prod" response has been parsed, so an early login or
        // session callback passes a null extra.
        intent.putExtra("prodModel", prodModel)
        startActivity(intent)
    }

    private fun requestProduct() {
        showLoadingDialog()
        restApiIndicator
            .sendRequest(
                restApiIndicator.getMethod,
                restApiIndicator.modeOne,
                api.getProductUrl(prodNo, docType),
                restApiIndicator.createCallback(this, "prod"),
                null
            )
    }

    @Throws(Exception::class)
    override fun onApiResponse(response: Any?, apiTag: String?) {
        super.onApiResponse(response, apiTag)
        if (apiTag == "prod") {
            if (response != null) {
                allLayout.visibility = View.VISIBLE
                noValueFl.visibility = View.GONE
                // The parsed model replaces any earlier one. Its fields decide both the layout and
                // what is sent on to ordering.
                prodModel = Gson().fromJson(response.toString(), VisaProdModel::class.java)
                prodModel?.let {
                    titleTv.text = it.title
                    // Price and unit are hidden together when the price text is null or empty, so
                    // a blank price never shows a lone unit.
                    if (!TextUtils.isEmpty(it.price)){
                        priceTv.text = NumberFormatter().formatNumber(it.price)
                    } else {
                        priceTv.visibility = View.GONE
                        unitTv.visibility = View.GONE
                    }
                    // This condition throws if a "multiple" page has a null list. The "multiple"
                    // branch also hides the price even when one was set.
                    if (it.pageType == "multiple" && it.list!!.size > 0) {
                        showMultipleDetails(it.list!!)
                        // hide button, price, unit
                        orderBtn.visibility = View.GONE
                        orderSpace.visibility = View.GONE
                        priceTv.visibility = View.GONE
                        unitTv.visibility = View.GONE

                    } else if (it.pageType == "single") {
                        showSingleDetail(it)
                        orderBtn.visibility = View.VISIBLE
                        orderSpace.visibility = View.VISIBLE
                        // Ordering needs a login. onLoginSuccess then opens order confirmation.
                        orderBtn.setOnClickListener { requireLogin("loginForOrder") } // Goto order confirm
                    }
                    it.ecommerce?.let { ecommerce ->
                        TrackerEvent.trackProductView(this, ecommerce)
                    }
                }
            } else {
                allLayout.visibility = View.GONE
                noValueFl.visibility = View.VISIBLE
                // With no network the reload fragment shows the Wi-Fi type, and otherwise the
                // generic error type.
                if (!UiUtil().isNetworkAvailable(this)) {
                    reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
                } else {
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                }
            }
            // The loading dialog is dismissed only for the "prod" tag, on both the success and
            // failure paths.
            dismissLoadingDelayed()
        }
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        goToOrderConfirm()
    }

    // The order button asks for the login with "loginForOrder", whose hook is onOrderLogin.
    override fun onOrderLogin() = goToOrderConfirm()
}
