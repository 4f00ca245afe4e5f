package com.valnelor.member

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.WebUrlBuilder
import com.valnelor.common.BaseActivity
import com.valnelor.common.StoreMapActivity
import com.valnelor.common.webview.WebViewStoreActivity
import com.valnelor.home.EzHomeBottomNavigationActivity
import com.valnelor.home.StatusBarFragment
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.EzToolbar

/**
 * 門市/諮詢 fragment.
 */
class StoreContactFragment : StatusBarFragment() {

    private lateinit var rootView: View

    // Top-level list items
    private lateinit var storeInfoBtn: View
    private lateinit var storeLocationBtn: View

    // Contact submenu items
    private lateinit var contactOrderBtn: View
    private lateinit var contactFbBtn: View
    private lateinit var contactLineBtn: View
    private lateinit var contactPhoneBtn: View

    // FAQ
    private lateinit var faqBtn: View

    private val storeHours = "線上諮詢時間依官網為準"

    private var storeAddress: String? = null
    private var storePhone: String? = null

    // --- Lifecycle ---

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views are bound in order before the toolbar and listeners use them.
        rootView = inflater.inflate(R.layout.home_tab_item_service, container, false)
        bindViews()
        setupToolbar()
        adjustRootHeight()
        bindClickListeners()
        return rootView
    }

    // --- Setup ---

    private fun adjustRootHeight() {
        // rect.top of the visible display frame is the height taken by the status bar. The root
        // layout is sized to it, so it acts as a status-bar spacer.
        val rect = Rect()
        // If the fragment has no activity yet, rect stays empty and the height becomes 0.
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val headerHeight = rect.top
        val lp = rootView.findViewById<View>(R.id.storeRootLayout).layoutParams
        lp.height = headerHeight
        rootView.findViewById<View>(R.id.storeRootLayout).layoutParams = lp
    }

    private fun setupToolbar() {
        val toolbar = rootView.findViewById<EzToolbar>(R.id.storeToolbar)
        toolbar.init("門市/諮詢", "")
        toolbar.elevation = 0f

        val padding = resources.getDimensionPixelOffset(R.dimen.actionbar_title_padding)
        toolbar.ezTitleLayout?.setPadding(padding, 0, 0, 0)
        toolbar.ezBackIcon?.visibility = View.GONE
    }

    private fun bindViews() {
        // Top-level list
        storeInfoBtn = rootView.findViewById(R.id.store_info_btn)
        storeLocationBtn = rootView.findViewById(R.id.store_location_btn)

        // Contact submenu
        contactOrderBtn = rootView.findViewById(R.id.contact_order_btn)
        contactFbBtn = rootView.findViewById(R.id.contact_fbms_btn)
        contactLineBtn = rootView.findViewById(R.id.contact_line_btn)
        contactPhoneBtn = rootView.findViewById(R.id.contact_phone_btn)

        // FAQ
        faqBtn = rootView.findViewById(R.id.store_faq_layout)

        // Populate store info
        bindStoreInfo()
    }

    private fun bindStoreInfo() {
        rootView.findViewById<TextView>(R.id.store_address).apply {
            // Values are read only once, while the view is being created. Setting the address or
            // phone afterwards is not shown until the view is rebuilt. A null value falls back to
            // the online-hours notice.
            text = getStoreAddress() ?: storeHours
        }
        rootView.findViewById<TextView>(R.id.contact_phone_number).apply {
            text = getStorePhone() ?: storeHours
        }
    }

    private fun bindClickListeners() {
        // 店家資訊
        storeInfoBtn.setOnClickListener { openStoreInfoPage(it) }
        // 門市位置
        storeLocationBtn.setOnClickListener { openStoreMapPage(it) }
        // 聯絡 - submenu
        contactOrderBtn.setOnClickListener { openOrderPage(it) }
        contactFbBtn.setOnClickListener { openFacebookPage(it) }
        contactLineBtn.setOnClickListener { openLinePage(it) }
        contactPhoneBtn.setOnClickListener { showCallDialog(it) }
        // FAQ
        faqBtn.setOnClickListener { openFaqPage(it) }
    }

    // --- Navigation methods ---

    fun openStoreInfoPage(view: View) {
        val intent = Intent(activity, WebViewStoreActivity::class.java)
        intent.putExtra("url", WebUrlBuilder().branchesUrl())
        intent.putExtra("parent", "actionbar")
        startActivity(intent)
    }

    fun openStoreMapPage(view: View) {
        startActivity(Intent(activity, StoreMapActivity::class.java))
    }

    fun openOrderPage(view: View) {
        (activity as EzHomeBottomNavigationActivity).selectBottomTab("btnOrder")
    }

    fun openFacebookPage(view: View) {
        val fbIntent = Intent(Intent.ACTION_VIEW)
        fbIntent.data = Uri.parse(WebUrlBuilder().fbMessengerUrl())
        startActivity(fbIntent)
    }

    fun openLinePage(view: View) {
        val lineIntent = Intent(Intent.ACTION_VIEW)
        lineIntent.data = Uri.parse(WebUrlBuilder().lineOfficialUrl())
        startActivity(lineIntent)
    }

    fun showCallDialog(view: View) {
        (activity as BaseActivity).showDialog("撥打付費電話\n02-5550100", "", "call", "撥打", "取消")
    }

    fun dialStorePhone() {
        // ACTION_CALL dials immediately and needs the CALL_PHONE permission at runtime. Without
        // it, startActivity throws a SecurityException.
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:02-5550100")
        startActivity(callIntent)
    }

    fun openFaqPage(view: View) {
        val url = "ezapp://faq"
        // The internal scheme is resolved by UrlTool rather than the system, so the FAQ page opens
        // in-app.
        startActivity(UrlTool().resolveIntent(url, context, null))
    }

    // --- Public API ---

    fun setStoreAddress(address: String?) {
        storeAddress = address
    }

    fun setStorePhone(phone: String?) {
        storePhone = phone
    }

    fun getStoreAddress(): String? = storeAddress

    fun getStorePhone(): String? = storePhone
}
