package app.discount.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.util2.BitmapHelper
import app.util2.ColorResolver
import app.util2.UiUtil
import app.util2.WebUrlBuilder
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewMemberActivity
import com.valnelor.member.MBRCheckNumberActivity
import com.valnelor.member.MBRResetNumberActivity
import com.valnelor.payment.b2ecoupon.DiscountPopupActivity
import com.valnelor.payment.b2ecoupon.model.ClaimModel
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.payment.b2ecoupon.model.DiscountModel
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

open class DiscountActivity : BaseActivity(), DiscountSelectRecyclerAdapter.DiscountActionListener, ReloadFragment.ReloadApi {
    lateinit var allView: View
    lateinit var discountAddEdt: EditText
    lateinit var discountAddBtn: TextView
    lateinit var viewPager: ViewPager2
    lateinit var adapter: DiscountPagerAdapter

    var indicatorWidth = 0
    var extraMap: HashMap<String, Any>? = null
    var claimMap: HashMap<String, Any>? = null
    private var claimModel: ClaimModel? = null
    var selectedIndex = 0
    var clearDiscountCode: Boolean = false
    lateinit var deviceStatus: UiUtil
    lateinit var restApiIndicator: RestApiClient
    lateinit var api: MemberUrlBuilder
    private var discountListHashMap: HashMap<*,*>? = null
    val requestCode = 1001
    var pageType = "member"
    var line = ""
    var selectedDiscount = DiscountCodesModel()
    private var phoneNumber = ""
    private var keyInCode = ""

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // indicatorWidth stays 0 until the first tab is laid out, so scrolls before that leave
            // the indicator in place.
            if (indicatorWidth > 0) {
                // The indicator moves one tab width per page; at position 1 with offset 0.5 and
                // width 200 it sits at x = 300.
                val nextPos = (indicatorWidth * (position + positionOffset))
                findViewById<LinearLayout>(R.id.discount_indicator).x = nextPos
            }
        }

        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> updateTabColors(
                    findViewById(R.id.discount_indicator_tab_1),
                    findViewById(R.id.discount_indicator_tab_2),
                    findViewById(R.id.discount_indicator_tab_3))

                1 -> updateTabColors(
                    findViewById(R.id.discount_indicator_tab_2),
                    findViewById(R.id.discount_indicator_tab_1),
                    findViewById(R.id.discount_indicator_tab_3))

                2 -> updateTabColors(
                    findViewById(R.id.discount_indicator_tab_3),
                    findViewById(R.id.discount_indicator_tab_1),
                    findViewById(R.id.discount_indicator_tab_2))
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private inner class TabClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            viewPager.currentItem = index
        }
    }

    class HashMapTypeToken : TypeToken<HashMap<*, *>>()

    override fun onCouponInUse(selectDiscount: DiscountCodesModel) {
        selectedDiscount = selectDiscount
    }

    fun claimDiscount(map: HashMap<String, Any>, type: String) {
        if(!UiUtil().isNetworkAvailable(this)) {
            showAlert2(resources.getString(R.string.MBR00503), resources.getString(R.string.MBR00510), null)
        } else {
            showLoadingDialog()
            restApiIndicator.sendRequest(
                restApiIndicator.getPostMethod(),
                restApiIndicator.getModeOne(),
                api.getDiscountClaimUrl(),
                restApiIndicator.createCallback(this, "claimÅ$type"),
                map
            )
        }
    }

    override fun reload(tag: String?) {
        reloadData()
    }

    open fun reloadData() {
        resetState()
    }

    override fun initToolbarWithTitle(title: String?, subtitle: String?) {
        super.initToolbarWithTitle(title, subtitle)
        toolbar.elevation = 0f

        if(pageType == "member") {
            toolbar.setMenuText("說明", R.color.colorTextBlack)
            toolbar.ezMenuText?.setOnClickListener { openDiscountHelp(it) }
        }
    }

    override fun onApiResponse(o: Any?, type: String?) {
        super.onApiResponse(o, type)
        // The "list" reply is parsed twice: once as a raw map for the hotel and flight callers in
        // finish(), and once as DiscountModel for the pages.
        if("list" == type) {
            dismissLoadingDelayed()
            if(o != null) {
                discountListHashMap = gson.fromJson(o.toString(), HashMapTypeToken().type)
                val discountModel: DiscountModel? = Gson().fromJson(o.toString(), DiscountModel::class.java)
                // A new adapter is built before the data is set, so any fragment state from the
                // old adapter is lost.
                setupViewPager()

                discountModel?.let {
                    adapter.setDiscountModel(it)
                    adapter.notifyDataSetChanged()
                }

                dismissLoadingDelayed()
            }

            return
        }

        // Claim tags start with "claim"; a null type cannot match and is ignored.
        if(type == null) return

        if(type.startsWith("claim")) {
            dismissLoadingDelayed()

            // Claim results update only the first page, so its status changes rely on
            // selectedIndex set by onCouponClick.
            val fragment = adapter.getFragment(0) as DiscountListFragment
            if(o != null) {
                discountAddEdt.setText("")
                // Any non-null reply clears the typed code, whatever the outcome, so a failed
                // claim also empties the field.
                claimModel = gson.fromJson(o.toString(), ClaimModel::class.java)
                val message = claimModel?.message ?: ""

                // Every state other than "SUCCESS", including null or empty, falls into this
                // branch.
                if (claimModel?.state.isNullOrEmpty() || claimModel?.state != "SUCCESS") {
                    val count = claimModel?.tel
                    // With no tel in the reply the claim just failed; a tel value means the member
                    // must verify a phone number first.
                    if (count == null) {
                        showAlert2(message, "", "確認")
                        // The callback tag is "claimÅ" plus the type passed to claimDiscount, so
                        // the claim source is read back from the tag here.
                        if (type.contains("available", true)) {
                            resetState()
                            // On failure the list item returns to the "CLAIM" status so it can be
                            // claimed again.
                            fragment.setItemStatus(selectedIndex, "CLAIM")
                        } else
                            claimModel = null
                    } else {
                        // Kept for the "phoneConfirm" action; an empty value there opens the
                        // reset-number screen in place of the check-number one.
                        phoneNumber = count
                        // Cleared so finish() falls back to discountListHashMap rather than a
                        // failed claim's lists.
                        claimModel = null
                        showDialog(message, "", "phoneConfirm", "前往驗證", "取消")
                    }
                } else if(claimModel?.state == "SUCCESS") {
                    // A "SUCCESS" reply without a discount is treated as an invalid claim.
                    if(claimModel == null || claimModel?.discount == null){
                        if(type.contains("available", true)) {
                            resetState()
                            fragment.setItemStatus(selectedIndex, "RECEIVED")
                            showDialogWithCancel(message, "", "claimAvailableInvalid", "確認", "cancelHide", false)
                        } else {
                            claimModel = null
                            showDialogWithCancel(message, "", "claimKeyInInvalid", "確認", "cancelHide", false)
                        }
                    } else {
                        if(type.contains("available", true)) {
                            // claimModel is kept here, so finish() returns its discount and
                            // discount lists.
                            showDialogWithCancel(message, "", "claimAvailableValid", "馬上使用", "cancelHide", false)
                            fragment.setItemStatus(selectedIndex, "RECEIVED")
                        } else {
                            showDialogWithCancel(message, "", "claimKeyInValid", "確認", "cancelHide", false)
                        }
                    }
                }
            } else {
                // A null reply is a request failure; an "available" claim gets its item set back
                // to "CLAIM".
                showAlert2(resources.getString(R.string.MBR00666), resources.getString(R.string.MBR00662), resources.getString(R.string.MBR00513))
                if(type.contains("available", true)) {
                    resetState()
                    fragment.setItemStatus(selectedIndex, "CLAIM")
                } else {
                    claimModel = null
                }
            }
        }
    }

    fun setupIndicatorTabs() {
        if(pageType == "member") {
            findViewById<TextView>(R.id.discount_indicator_tab_1).text = "可使用"
            findViewById<TextView>(R.id.discount_indicator_tab_2).text = "已使用"
            findViewById<TextView>(R.id.discount_indicator_tab_3).text = "已逾期"
        } else {
            findViewById<TextView>(R.id.discount_indicator_tab_1).text = "可使用"
            findViewById<TextView>(R.id.discount_indicator_tab_2).text = "未達使用條件"
            findViewById<TextView>(R.id.discount_indicator_tab_3).visibility = View.GONE
        }

        findViewById<TextView>(R.id.discount_indicator_tab_1).setOnClickListener(TabClickListener(0))
        findViewById<TextView>(R.id.discount_indicator_tab_2).setOnClickListener(TabClickListener(1))
        findViewById<TextView>(R.id.discount_indicator_tab_3).setOnClickListener(TabClickListener(2))

        // Tab widths are known only after layout, so the first tab is measured once and the
        // listener removes itself.
        findViewById<TextView>(R.id.discount_indicator_tab_1).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<TextView>(R.id.discount_indicator_tab_1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                indicatorWidth = findViewById<TextView>(R.id.discount_indicator_tab_1).width
                findViewById<LinearLayout>(R.id.discount_indicator).layoutParams.width = indicatorWidth
                findViewById<LinearLayout>(R.id.discount_indicator).requestLayout()
            }
        })
    }

    override fun onCouponAction(selectDiscount: DiscountCodesModel, discountType: String, itemIndex: Int) {
        discountAddEdt.clearFocus()
        val intent = Intent(this, DiscountPopupActivity::class.java)
        intent.putExtra("info", selectDiscount)
        intent.putExtra("showType", 1)
        intent.putExtra("discountType", discountType)
        intent.putExtra("itemIndex", itemIndex)
        intent.putExtra("line", line)
        startActivityForResult(intent, requestCode)
    }

    override fun onCouponClick(selectDiscount: DiscountCodesModel, index: Int) {
        selectedIndex = index
        selectedDiscount = selectDiscount
    }

    fun updateTabColors(selectedTab: TextView, unselectedTab1: TextView, unselectedTab2: TextView) {
        val cl = ColorResolver()
        selectedTab.setTextColor(cl.getColor(this,R.color.fresco_primary_color))
        unselectedTab1.setTextColor(cl.getColor(this,R.color.colorTextSecondary))
        unselectedTab2.setTextColor(cl.getColor(this,R.color.colorTextSecondary))
    }

    override fun onDialogResult(confirmed: Boolean, type: String) {
        // confirmed is true only for the confirm button; cancel does nothing here.
        if(type.startsWith("claim") && confirmed) {
            when {
                type == "claimAvailableValid" -> {
                    finish()
                }

                type.contains("claimKeyIn") || type == "claimAvailableInvalid" -> {
                    reloadData()
                }
            }
        } else if (type == "phoneConfirm" && confirmed) {
            // The check-number screen is the default; an empty phone number switches to the reset
            // screen with isVerify set to false.
            var intent = Intent(this, MBRCheckNumberActivity::class.java)
            if(phoneNumber.isEmpty()) {
                intent = Intent(this, MBRResetNumberActivity::class.java)
                intent.putExtra("isVerify", false)
            }
            intent.putExtra("origin", "MOBILE")
            intent.putExtra("maskAuthInfo", phoneNumber)
            // Tells the verify screen which page to come back to; onNewIntent then sends the
            // stored code again.
            intent.putExtra("backPage", "discount-$pageType")
            startActivity(intent)
        }
    }

    fun resetState() {
        selectedDiscount = DiscountCodesModel()
        claimModel = null
        discountListHashMap = null
    }

    override fun finish() {
        // Hotel and flight callers get the raw map under "discountListHashMap"; all other lines
        // get a parcelable DiscountModel under "discountList".
        if(line == "hotel" || line == "flight") {
            intent.getStringExtra("callbackTagName")?.let { intent.putExtra("callbackTagName", it) }
            // With no claim kept, the last fetched list is returned; after a successful claim, the
            // claim's lists and discount replace it.
            if(claimModel == null) {
                discountListHashMap?.let { intent.putExtra("discountListHashMap", it) }

            } else {
                claimModel?.let {
                    intent.putExtra("discountListHashMap", it.discountList)
                    selectedDiscount = it.discount
                }
            }
        } else {
            if(claimModel == null) {
                // The map is turned back into JSON and parsed as DiscountModel, so the caller gets
                // the same shape as the "list" reply.
                discountListHashMap?.let {
                    intent.putExtra(
                        "discountList",
                        gson.fromJson(
                            gson.toJson(it),
                            DiscountModel::class.java
                        ) as Parcelable
                    )

                }

            } else {
                claimModel?.let {
                    intent.putExtra("discountList", it.discountListModel)
                    selectedDiscount = it.discount
                }
            }
        }

        // Applied after a claimed discount may have replaced selectedDiscount, so the code is
        // cleared in that case too.
        if(clearDiscountCode) selectedDiscount.discountCode = null

        // Always set with RESULT_OK, even when nothing was chosen, in which case an empty
        // DiscountCodesModel is returned.
        intent.putExtra("discount", selectedDiscount)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    fun init() {
        initToolbar("折扣碼")
        allView = findViewById(R.id.coupon_list_all_view_layout)
        discountAddEdt = findViewById(R.id.discount_add_edit_text)
        discountAddBtn = findViewById(R.id.discount_add_button)
        viewPager = findViewById(R.id.discount_viewpager)

        setupViewPager()
        setupIndicatorTabs()

        discountAddBtn.setOnClickListener { onAddButtonClick(it) }
        discountAddEdt.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(TextUtils.isEmpty(discountAddEdt.text)) {
                    discountAddBtn.setBackgroundResource(R.drawable.ic_discount_add_unselected)
                } else {
                    discountAddBtn.setBackgroundResource(R.drawable.ic_discount_add_selected)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        discountAddEdt.setOnEditorActionListener{ v: TextView?, actionId: Int, event: KeyEvent? -> onEditorAction(v, actionId, event) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount)

        deviceStatus = UiUtil()
        restApiIndicator = RestApiClient()
        api = MemberUrlBuilder()

        init()
        // line is read after init(), which has already built the adapter with the empty default,
        // but the adapter from a later "list" reply uses it.
        intent.getStringExtra("line")?.let {
            line = it
        }
        intent.getSerializableExtra("discount")?.let {
            extraMap = it as HashMap<String, Any>
        }

        deviceStatus.attachKeyboardDismiss(this, allView)
    }

    override fun onDestroy() {
        super.onDestroy()
        restApiIndicator.cancelPendingCallbacks()
        // The view tree is released after cancelPendingCallbacks, so no late callback touches it.
        BitmapHelper().recycleViewTree(findViewById(R.id.coupon_list_all_view_layout))
        System.gc()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // After phone verification returns, the last typed code is sent again without the user
        // pressing add.
        if(intent != null && intent.getStringExtra("phoneConfirm") != null && keyInCode.isNotEmpty()) {
            submitDiscountCode(keyInCode, "keyIn")
        }
    }

    fun setupViewPager() {
        val selectedCode = intent.getStringExtra("selectedCode") ?: ""
        adapter = DiscountPagerAdapter(this, selectedCode, this, line, pageType)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = adapter
        // Member pages have three tabs and others two, so all pages stay loaded.
        viewPager.offscreenPageLimit = if(pageType == "member") 3 else 2
        viewPager.registerOnPageChangeCallback(PageChangeListener())
        viewPager.requestDisallowInterceptTouchEvent(true)
    }

    open fun submitDiscountCode(code: String?, type: String) {} // Override in child

    private fun onAddButtonClick(v: View) {
        val text: CharSequence = discountAddEdt.text
        // Blank or spaces-only input is not sent.
        if(!TextUtils.isEmpty(text.trim())) {
            keyInCode = discountAddEdt.text.toString().trim()
            submitDiscountCode(keyInCode, "keyIn")
        }
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var result = false
        // Done only hides the keyboard; it never sends the code.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            deviceStatus.hideKeyboardFromFocus(this)

            result = true
        }
        return result
    }

    private fun openDiscountHelp(view : View) {
        val i = Intent(this, WebViewMemberActivity::class.java)
        i.putExtra("url", WebUrlBuilder().discountInfoUrl())
        i.putExtra("parent", "actionbar")
        startActivity(i)
    }
}
