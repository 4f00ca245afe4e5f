package com.valnelor.payment.b2ecoupon

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.valnelor.photowall.HackyViewPager
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.payment.b2ecoupon.model.DiscountInputData
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.reflect.TypeToken
import app.discount.ui.DiscountCodeDetailFragment
import app.discount.ui.DiscountPopupFragment
import app.discount.ui.DiscountSelectRecyclerAdapter
import org.json.JSONObject
import app.util2.IntentExtractor

/**
 * Bottom-sheet style popup with a locked two-page pager. Page 0 lists the available coupons and
 * page 1 shows a coupon's detail. showType decides whether the activity opens on the list or goes
 * straight to the detail.
 */
class DiscountPopupActivity : BaseActivity(), DiscountCodeDetailFragment.DiscountDetailListener, DiscountSelectRecyclerAdapter.DiscountActionListener, ReloadFragment.ReloadApi {
    private var showType = 0 // 0: 可用優惠券, 1:優惠券詳情
    var discountInputData: DiscountInputData? = null
    private var lineType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 and 27 only, a different theme is applied before super.onCreate so that it
        // takes effect before any view is inflated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            setTheme(R.style.Transparent_api8)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_popup)
        setTransparentStatusBar()
        val gap = findViewById<View>(R.id.top_gap)
        val param = gap.layoutParams
        // The top spacer grows by the status bar height because the status bar is made transparent
        // and the card would otherwise sit under it.
        param.height += statusBarHeight
        gap.requestLayout()

        overridePendingTransition(0, 0)
        val slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_anim_0042)
        val cardView: CardView? = findViewById(R.id.cardview)
        cardView?.startAnimation(slideInAnim)
        // Nothing loads until login succeeds. onLoginSuccess calls init, and a cancelled login
        // closes the popup through onResultCancelled.
        requireLogin("loginForMember")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            // When opened directly on the detail (showType 1) there is no list to return to, so
            // back closes the popup. Otherwise back first returns from the detail to the list.
            if (showType == 1) {
                finish()
            } else if (findViewById<HackyViewPager>(R.id.discount_pager).currentItem != 0) {
                findViewById<HackyViewPager>(R.id.discount_pager).currentItem = 0
            } else {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResultCancelled() {
        super.onResultCancelled()
        // This calls super.finish directly, which skips the 300 ms slide-out delay in the
        // overridden finish.
        super.finish()
    }

    /**
     * Plays the slide-out animation, then hides the card and the bottom view. The real finish runs
     * 300 ms later so the exit can be seen; the transition is zeroed to avoid a second system
     * animation.
     */
    override fun finish() {
        val slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_anim)
        val cardView: CardView? = findViewById(R.id.cardview)
        cardView?.startAnimation(slideInAnim)
        findViewById<CardView>(R.id.cardview).visibility = View.GONE
        findViewById<View>(R.id.bottom_fake).visibility = View.GONE

        Handler(Looper.getMainLooper()).postDelayed({
            super.finish()
            overridePendingTransition(0, 0)
        }, 300)
    }

    override fun onCloseClick() {
        finish()
    }

    private fun init() {
        val einent = IntentExtractor()
        showType = intent.getIntExtra("showType", 0)
        // The adapter's mode is the showType. In detail-only mode page 0 is a plain Fragment, so
        // casting page 0 to DiscountPopupFragment is only valid when showType is 0.
        findViewById<HackyViewPager>(R.id.discount_pager).adapter = DiscountPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, showType)
        // The pager is locked against swiping. Page changes happen only through currentItem, as
        // set by back, close, and item actions.
        findViewById<HackyViewPager>(R.id.discount_pager).setLocked(true)
        findViewById<HackyViewPager>(R.id.discount_pager).currentItem = showType

        // The 300 ms delay gives the pager time to instantiate its fragments. getFragment returns
        // only fragments that have passed through instantiateItem, so an earlier lookup could
        // return null and the cast would fail.
        Handler(Looper.getMainLooper()).postDelayed({
            if (showType == 1) {
                lineType = einent.getExtraString(intent, "line")
                val couponInfo = intent.getSerializableExtra("info")
                val status = einent.getExtraString(intent, "discountType")
                val itemIndex = intent.getIntExtra("itemIndex", 0)
                if (couponInfo != null) {
                    val detail = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(1) as DiscountCodeDetailFragment
                    // The "info" extra must be a DiscountCodesModel, or this cast throws. Mode 1
                    // marks the detail as opened directly rather than from the list.
                    detail.data = couponInfo as DiscountCodesModel
                    detail.mode = 1
                    detail.productType = lineType
                    detail.status = status
                    detail.position = itemIndex
                    detail.renderContent()
                }
            } else {
                discountInputData = intent.getSerializableExtra("discountInputData") as DiscountInputData?
                loadDiscounts()
            }
        }, 300)
    }

    override fun onApiResponse(response: Any?, requestTag: String?) {
        super.onApiResponse(response, requestTag)

        // Responses without a tag cannot be routed and are ignored.
        if (requestTag.isNullOrEmpty()) {
            return
        }

        when {
            requestTag == "discount" -> {
                val fragment: DiscountPopupFragment = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(0) as DiscountPopupFragment
                if (response == null) {
                    fragment.showReloadLoading()
                } else {
                    val responseJson = JSONObject(response.toString())
                    if (responseJson.has("data")) {
                        // An empty list, a missing "data" key and a null response all lead to the
                        // same reload state.
                        val discounts = gson.fromJson<ArrayList<DiscountCodesModel>>(responseJson.getJSONArray("data").toString(), DiscountCodeListType().type)
                        if (discounts.size != 0) {
                            for (discount in discounts) {
                                // The button state comes from isClaimed only: claimed items show
                                // RECEIVED and the rest show CLAIM.
                                discount.btnStatus = if (discount.isClaimed) {
                                    "RECEIVED"
                                } else {
                                    "CLAIM"
                                }
                            }

                            fragment.showDiscounts(discounts, lineType)
                        } else {
                            fragment.showReloadLoading()
                        }
                    } else {
                        fragment.showReloadLoading()
                    }
                }
            }
            // Claim tags have the form "claim_<index>". For example, "claim_3" updates list item
            // 3. A tag without the underscore would throw here.
            requestTag.contains("claim") -> {
                val index = requestTag.split("_")[1].toInt()
                val fragment: DiscountPopupFragment = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(0) as DiscountPopupFragment
                if (response == null) {
                    // On a network failure the item goes back to CLAIM so the user can retry.
                    showToast("領取失敗，請稍後再試")
                    fragment.updateItemStatus(index, "CLAIM")
                } else {
                    val responseJson = JSONObject(response.toString())
                    val state = responseJson.getString("state")
                    if (state == "SUCCESS") {
                        fragment.updateItemStatus(index, "RECEIVED")
                    } else {
                        fragment.updateItemStatus(index, "CLAIM")
                    }

                    val message: String = responseJson.getString("message")
                    showToast(message)
                }
            }
        }
    }

    fun showToast(message: String) {
        // The toast uses the application context and is shown centered on screen.
        val appContext = baseContext.applicationContext
        val toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    // 可用優惠券
    private fun loadDiscounts() {
        // With no input data no request is sent, and the list keeps whatever state it had.
        if (discountInputData != null) {
            val json: HashMap<String, Any> = hashMapOf()
            if (discountInputData!!.checkPoint != null) {
                json["checkPoint"] = discountInputData!!.checkPoint!!
            }
            if (discountInputData!!.ltype != null) {
                json["line"] = discountInputData!!.ltype!!
                // lineType is remembered here so that the detail page and the list rendering get
                // the same product line that was sent in the request.
                lineType = discountInputData!!.ltype!!
            }
            if (discountInputData!!.conditionAnswers != null) {
                json["conditionAnswers"] = discountInputData!!.conditionAnswers!!
            }

            val restApiIndicator = RestApiClient.getInstance()
            val api = MemberUrlBuilder()
            restApiIndicator.sendRequest(restApiIndicator.postMethod, restApiIndicator.modeOne, api.availableDiscountUrl, restApiIndicator.createCallback(this@DiscountPopupActivity, "discount"), json)
        }
    }

    override fun onCouponAction(selectDiscount: DiscountCodesModel, discountType: String, index: Int) {
        val detail = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(1) as DiscountCodeDetailFragment
        detail.data = selectDiscount
        detail.mode = 0
        detail.productType = lineType
        detail.position = index
        detail.renderContent()
        // The detail is filled in before the page is switched, so it already shows this coupon
        // when it appears.
        findViewById<HackyViewPager>(R.id.discount_pager).currentItem = 1
    }
    override fun onCouponInUse(selectDiscount: DiscountCodesModel) {
    }

    override fun onBackClick() {
        if (showType == 1) {
            finish()
        } else {
            findViewById<HackyViewPager>(R.id.discount_pager).currentItem = 0
        }
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        init()
    }

    // 再領取
    override fun onCouponClick(selectDiscount: DiscountCodesModel, index: Int) {
        val fragment: DiscountPopupFragment = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(0) as DiscountPopupFragment
        // The item shows RECEIVING while the claim is pending. If projNo is null no request is
        // sent, and the item stays in RECEIVING.
        fragment.updateItemStatus(index, "RECEIVING")

        selectDiscount.projNo?.let { claimDiscount(it, index) }
    }

    //優惠券詳情,點選領取或使用
    override fun onApplyClick(discountType: String, discountCodeModel: DiscountCodesModel, index: Int) {
        // In detail-only mode the choice is returned to the caller as an activity result. The
        // caller's onActivityResult reads the same three extras.
        if (showType == 1) {
            val result = Intent()
            result.putExtra("discountType", discountType)
            result.putExtra("discountCodeModel", discountCodeModel)
            result.putExtra("itemIndex", index)
            setResult(Activity.RESULT_OK, result)
            finish()
        } else {
            // From the list flow, the view returns to the list and the claim runs there, with the
            // result matched back by index.
            findViewById<HackyViewPager>(R.id.discount_pager).currentItem = 0
            val fragment: DiscountPopupFragment = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(0) as DiscountPopupFragment
            fragment.updateItemStatus(index, "RECEIVING")

            discountCodeModel.projNo?.let { claimDiscount(it, index) }
        }
    }

    private fun claimDiscount(projNo: String, index: Int) {
        val json: HashMap<String, Any> = hashMapOf()
        json["projNo"] = projNo
        val restApiIndicator = RestApiClient.getInstance()
        val api = MemberUrlBuilder()
        restApiIndicator.sendRequest(restApiIndicator.postMethod, restApiIndicator.modeOne, api.discountClaimUrl, restApiIndicator.createCallback(this@DiscountPopupActivity, "claim_$index"), json)
    }

    override fun reload(tag: String?) {
        val fragment: DiscountPopupFragment = (findViewById<HackyViewPager>(R.id.discount_pager).adapter as DiscountPagerAdapter).getFragment(0) as DiscountPopupFragment
        fragment.showLoading()
        // Shows the loading state before refetching. The response then replaces it with either the
        // list or the reload view.
        fragment.playLoadingAnimations()

        loadDiscounts()
    }

    companion object

    internal class DiscountPagerAdapter(fragmentManager: FragmentManager, behavior: Int, private val mode: Int) : FragmentStatePagerAdapter(fragmentManager, behavior) {
        private val fragments = SparseArray<Fragment>()

        fun getFragment(position: Int): Fragment? {
            return fragments[position]
        }

        /**
         * The cached reference is dropped when the pager destroys a page, so getFragment never
         * returns a detached fragment.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            fragments.remove(position)
            super.destroyItem(container, position, any)
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (mode == 1) {
                        Fragment()
                    } else {
                        DiscountPopupFragment()
                    }
                }
                1 -> {
                    DiscountCodeDetailFragment()
                }
                else -> {
                    DiscountPopupFragment()
                }
            }
        }

        /**
         * super.instantiateItem may return a restored fragment instead of calling getItem, so the
         * reference is cached here to catch both cases.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                // Errors while restoring saved pager state are printed and swallowed instead of
                // crashing the activity.
                super.restoreState(state, loader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getCount(): Int {
            return 2
        }

        companion object
    }

    internal class DiscountCodeListType : TypeToken<ArrayList<DiscountCodesModel>>()
}
