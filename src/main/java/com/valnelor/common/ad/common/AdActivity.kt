package com.valnelor.common.ad.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.valnelor.common.BaseActivity
import com.valnelor.common.ad.tool.AdScrollView
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.event.TrackerEvent
import app.ad.AdListFragment
import app.ad.BannerAdFragment
import app.util2.BannerSlider
import app.util2.BitmapHelper
import app.util2.ColorResolver
import app.util2.DeviceUtil
import app.util2.UiUtil
import java.io.Serializable

open class AdActivity : BaseActivity(), AdListFragment.HotKeyListener, BaseSliderView.OnSliderClickListener, BannerAdFragment.TopPictureListener, View.OnClickListener {

    lateinit var adAllView: RelativeLayout
    lateinit var adScrollView: AdScrollView
    lateinit var hotKeyContentLl: LinearLayout
    lateinit var adLayout: LinearLayout
    lateinit var topBlockFl: LinearLayout
    lateinit var fakeShadow: View
    private lateinit var versionDetect: ColorResolver
    var lifecycleHelper: BannerSlider? = null
    private var statusBarSpace: View? = null
    private var statusBarHeight = 0
    private var topBlockMargin = 0
    private var topBlockPadding = 0
    private var hasBanner = false
    private var topBlockVisible = true
    private var itemHighlighted = false
    private var selectedItemView: View? = null
    private var adItemsLayout: LinearLayout? = null
    private var blockHeights: Map<Int, Int>? = null
    var backIconRes = R.drawable.ad_common_toolbar_close_default
    private var selectedPosition = -1
    private var scrollPosition = -1
    private var adUrl: String? = null
    private var adApiClient: RestApiClient? = null
    var inflater: LayoutInflater? = null
        private set

    private fun init() {
        adAllView = findViewById(R.id.ad_all_rl)
        adScrollView = findViewById(R.id.ad_sv)
        hotKeyContentLl = findViewById(R.id.ad_hotkey_content_ll) as LinearLayout
        adLayout = findViewById(R.id.ad_ly)
        topBlockFl = findViewById(R.id.ad_top_block_rl)
        fakeShadow = findViewById(R.id.ad_fake_shadow)
        initToolbar("")
    }

    /**
     * A request is only sent when a URL is given and the network is up; otherwise, with temp ads,
     * the ad area is hidden.
     */
    fun loadAd(url: String?, hasTempAds: Boolean) {
        adUrl = url
        var networkAvailable = true
        if (hasTempAds) {
            showLoadingDialog()
            // The network check is done only when temp ads are expected; otherwise the request
            // goes out without it.
            networkAvailable = UiUtil().ensureNetworkEnabled(this)
        }
        if (networkAvailable && url != null) {
            val client = adApiClient
            if (client != null) {
                client.sendRequest(client.getMethod, client.modeOne, url, client.createCallback(this, "adData"), null)
            }
            // Returns even when no client exists, so hideAd is skipped in that case.
            return
        }
        if (hasTempAds) {
            hideAd()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper?.resumeAutoCycle()

    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper?.pauseAutoCycle()
    }

    fun loadDimens() {
        topBlockMargin = resources.getDimensionPixelOffset(R.dimen.ad_common_toolbar_margin)
        topBlockPadding = resources.getDimensionPixelSize(R.dimen.ad_common_top_block_padding)
    }

    override fun onSliderClick(slider: BaseSliderView) {
        handleSliderClick(slider, this)
    }

    fun handleSliderClick(slider: BaseSliderView, context: Context) {
        val bundle = slider.bundle
        val category = bundle.getString("category")
        val action = bundle.getString("action")
        var label = bundle.getString("searchUrl")
        // A "type" value takes precedence over the search URL as the tracking label.
        if (bundle.getString("type") != null) {
            label = bundle.getString("type")
        }
        val urlTool = UrlTool()
        val searchUrl = bundle.getString("searchUrl")
        // Tracking only fires when there is a search URL, even if no intent resolves from it.
        if (!TextUtils.isEmpty(searchUrl)) {
            val intent = urlTool.resolveIntent(searchUrl, context, "ad")
            if (intent != null) {
                context.startActivity(intent)
            }
            TrackerEvent.trackCustomEventNoContext("ad", category, action, label)
        }
    }

    fun updateStatusBar(pictureExist: Boolean) {
        val statusBarView = statusBarSpace ?: return
        // With a plain picture-less header, the spacer shows and no offset is subtracted; with a
        // banner the bar turns transparent and its height offsets scroll targets.
        if (pictureExist) {
            statusBarView.visibility = View.VISIBLE
            statusBarHeight = 0
            DeviceUtil.setStatusBarStyle(window, resources.getColor(R.color.ad_common_overlay_light_50), false)
        } else {
            statusBarView.visibility = View.GONE
            statusBarHeight = getStatusBarHeight()
            setTransparentStatusBar()
        }
    }

    fun showAd(adMap: Map<String, Any?>?, adSpace: LinearLayout, hasTempAds: Boolean, hasBannerAds: Boolean, hasHotKeyAds: Boolean) {
        addAdFragment(adMap, adSpace, hasTempAds, hasBannerAds, hasHotKeyAds, false, supportFragmentManager)
    }

    fun showAd(adMap: Map<String, Any?>?, adSpace: LinearLayout, hasTempAds: Boolean, hasBannerAds: Boolean, hasHotKeyAds: Boolean, manager: FragmentManager) {
        addAdFragment(adMap, adSpace, hasTempAds, hasBannerAds, hasHotKeyAds, false, manager)
    }

    fun showAd(adMap: Map<String, Any?>?, adSpace: LinearLayout, hasTempAds: Boolean, hasBannerAds: Boolean, hasHotKeyAds: Boolean, adSpaceBottom: Boolean) {
        addAdFragment(adMap, adSpace, hasTempAds, hasBannerAds, hasHotKeyAds, adSpaceBottom, supportFragmentManager)
    }

    fun addAdFragment(adMap: Map<String, Any?>?, adSpace: LinearLayout, hasTempAds: Boolean, hasBannerAds: Boolean, hasHotKeyAds: Boolean, adSpaceBottom: Boolean, fm: FragmentManager) {
        hasBanner = hasBannerAds
        // The "ad" tag guards against adding a second list fragment if this is called again or the
        // fragment survived a recreation.
        if (fm.findFragmentByTag("ad") as AdListFragment? == null) {
            val adFrag: Fragment = AdListFragment()
            val arguments = Bundle()
            arguments.putBoolean("hasTopBlock", hasTempAds)
            arguments.putBoolean("isBannerInTopBlock", hasBannerAds)
            arguments.putBoolean("hotKeyOutside", hasHotKeyAds)
            arguments.putBoolean("isSpace", adSpaceBottom)
            // Put first, then overwritten by the loop if the map has a "style" key of its own.
            arguments.putString("style", adMap?.get("style") as String?)
            // Every map entry is copied into the arguments; a non-String value must be
            // Serializable or the cast throws.
            adMap?.keys?.forEach { key ->
                val value = adMap[key]
                if (value is String) {
                    arguments.putString(key, value.toString())
                } else {
                    arguments.putSerializable(key, value as Serializable?)
                }
            }
            adFrag.arguments = arguments
            // The state-loss variant keeps the commit from throwing when it runs after the
            // activity has saved its state.
            fm.beginTransaction().add(adSpace.id, adFrag, "ad").commitAllowingStateLoss()
        }
    }

    override fun bindHotKeys(adView: FrameLayout, blockHeights: Map<Int, Int>?) {
        var hasTopPadding = false
        this.blockHeights = blockHeights
        adItemsLayout = adView?.findViewById(R.id.fragment_index_ad_hotkey_ll) as LinearLayout?
        val fakeView = adView?.findViewById(R.id.fl_ad_hotkey_fake) as FrameLayout?
        val hotKeyFragment = supportFragmentManager.findFragmentByTag("ad") as AdListFragment?
        if (hotKeyFragment != null) {
            hasTopPadding = hotKeyFragment.hasTopPadding
            topBlockVisible = hotKeyFragment.getShowTopSpacing()
        }
        bindItemClicks(hasTopPadding)
        // The argument 33 is View.FOCUS_UP, so tapping the placeholder scrolls back to the top.
        fakeView?.let { it.setOnClickListener { adScrollView.fullScroll(33) } }
        this.hotKeyContentLl.addView(adView)
        val observer = adScrollView.viewTreeObserver
        // Clears the hot key highlight once the list is scrolled away from the clicked target
        observer?.addOnScrollChangedListener {
            scrollPosition = adScrollView.scrollY
            // True once the scroll reaches the bottom, where the target block can no longer reach
            // the top, so selectedPosition would never match exactly.
            val hasTwoBlocksOnScreen = adScrollView.scrollY >= adScrollView.getChildAt(0).height - adScrollView.height
            if (selectedItemView != null) {
                // Reaching the exact saved offset, or the bottom, ends the programmatic scroll and
                // keeps the highlight; itemHighlighted turns false so the next manual scroll
                // clears it.
                if (selectedPosition == scrollPosition || hasTwoBlocksOnScreen) {
                    selectedPosition = -1
                    itemHighlighted = false
                } else if (!itemHighlighted) {
                    val itemView = selectedItemView as TextView?
                    if (itemView != null) {
                        itemView.setTextColor(versionDetect.getColor(baseContext, R.color.ad_common_hotkey_item))
                    }
                    selectedItemView = null
                }
            }
        }
    }

    // Every even child is a hot key item; clicking it scrolls to the matching ad block
    fun bindItemClicks(hasTopPadding: Boolean) {
        adItemsLayout?.let {
            val childCount = it.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    if (i % 2 == 0) {
                        val index = i / 2
                        // The target offset is captured when bindItemClicks runs, so if the top
                        // block resizes later, clicks keep scrolling to the old offset until items
                        // are rebound.
                        val firstBlockHeight = topBlockFl.height
                        val secondBlockHeight = blockHeights?.get(index) ?: 0
                        if (!hasBanner) {
                            // Without a banner the padding is zeroed for good, so later calls in
                            // this activity also subtract nothing.
                            topBlockPadding = 0
                        }
                        // The first item drops the toolbar margin only when the top block is
                        // hidden as well; the others need just the missing top padding.
                        var realMargin = if (index == 0) {
                            !hasTopPadding && !topBlockVisible
                        } else !hasTopPadding
                        val topMargin = if (realMargin) topBlockMargin else 0
                        // Worked example: top block 600 px tall, block offset 400, banner padding
                        // 40, margin 56 applied, status bar 0, gives 600 + 400 - 40 - 56 - 0 = 904
                        // px to scroll to.
                        val targetScrollY = firstBlockHeight + secondBlockHeight - topBlockPadding - topMargin - statusBarHeight
                        val view = it.getChildAt(i)
                        if (view != null) {
                            (view as TextView).setOnClickListener { v ->
                                if (selectedItemView != null) {
                                    // A different item than the current one was clicked: restore
                                    // the old one's colour and mark that a scroll is in progress.
                                    if (v != selectedItemView) {
                                        (selectedItemView as TextView).setTextColor(versionDetect.getColor(baseContext, R.color.ad_common_hotkey_item))
                                        itemHighlighted = true
                                    } else itemHighlighted = false
                                } else itemHighlighted = true
                                selectedItemView = v
                                // Saved so the scroll listener can tell when the smooth scroll has
                                // landed.
                                selectedPosition = targetScrollY
                                (v as TextView).setTextColor(versionDetect.getColor(baseContext, R.color.ad_common_hotkey_item_selected))
                                adScrollView.smoothScrollTo(0, targetScrollY)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The status bar height counts only when the activity uses the banner theme; any lookup
     * failure yields 0.
     */
    private val statusBarHeightCalculate: Int
        get() {
            var currentHeight = 0
            try {
                val info = packageManager.getActivityInfo(componentName, 0)
                if (R.style.Theme_AdApp_Banner == info.getThemeResource()) {
                    currentHeight = getStatusBarHeight()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return currentHeight
        }

    fun initStatusBarSpace() {
        statusBarHeight = statusBarHeightCalculate
        statusBarSpace = findViewById(R.id.ad_status_bar_space)

        statusBarSpace?.let {
            // The spacer is sized now but stays hidden until updateStatusBar shows it.
            it.layoutParams.height = statusBarHeight
            it.requestLayout()
            it.visibility = View.GONE
        }
    }

    fun setToolbarStyle(pictureExist: Boolean, title: String?) {
        val resolver = ColorResolver()
        // Throws if the toolbar has no back icon.
        val backIcon = toolbar.ezBackIcon!!
        toolbar.setImageResource(backIcon, pictureExist)
        if (pictureExist) {
            toolbar.ezTitle?.text = title

            toolbar.ezTitle?.setTextColor(resolver.getColor(this, R.color.toolbar_title_appearance))
            toolbar.setBackground(resolver.getDrawable(this, android.R.color.white))
            fakeShadow.visibility = View.VISIBLE
        } else {
            toolbar.ezTitle?.text = ""
            toolbar.ezBackIcon?.setBackground(resolver.getDrawable(this, backIconRes))
            toolbar.setBackground(resolver.getDrawable(this, android.R.color.transparent))
            fakeShadow.visibility = View.GONE
        }

    }

    open fun updateTopView(picture: View?, title: String?) {
        hasBanner = picture != null
        // Padding is reset so a header overlaid by the toolbar starts at the very top.
        adAllView.setPadding(0, 0, 0, 0)
        if (!hasBanner) {
            setToolbarStyle(true, title)
            updateStatusBar(pictureExist = true)
        } else {
            setToolbarStyle(false, title)
            adScrollView.setTopScrollEffect(picture, this, toolbar, title)
            updateStatusBar(pictureExist = false)
        }
    }

    fun hideAd() {
        checkNetworkAndOpen("ad")
        adAllView.visibility = View.GONE
        // Passing null makes updateTopView use the plain toolbar, as with no banner.
        updateTopView(null, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ads are reloaded only if the network is available after returning from Wi-Fi settings.
        if (requestCode == WIFI_REQUEST_CODE && UiUtil().isNetworkAvailable(this)) {
            loadAd(adUrl, true)
            adAllView.visibility = View.VISIBLE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_common_activity)
        adApiClient = RestApiClient.getInstance()
        inflater = LayoutInflater.from(this)
        versionDetect = ColorResolver()
        init()
        loadDimens()
        // init must run before onReset and the other methods because the lateinit views are
        // assigned there.
        onReset()
    }

    public override fun onDestroy() {
        // The checks guard against onDestroy running before init assigned these views.
        if (::adScrollView.isInitialized) {
            adScrollView.clearScrollListener()
        }
        if (::hotKeyContentLl.isInitialized) {
            hotKeyContentLl.removeAllViews()
        }
        inflater = null
        BitmapHelper().recycleViewTree(findViewById(R.id.ad_all_rl))
        // Pending callbacks are cancelled so a late response is not delivered to this destroyed
        // activity.
        adApiClient?.cancelPendingCallbacks()
        super.onDestroy()
    }

    override fun onHasTopPicture(adView: View) {

    }

    override fun onClick(view: View?) {

    }

    override fun onStart() {
        super.onStart()
        // hasBanner is set in updateTopView; the scroll view must already be initialised by
        // onCreate.
        if (hasBanner) {
            adScrollView.refreshAlpha(toolbar)
        }
    }

    override fun onDialogResult(isValid: Boolean, type: String) {
        super.onDialogResult(isValid, type)
        // Opens Wi-Fi settings only for the "net" type; the result comes back through
        // onActivityResult.
        if (isValid && "net" == type) {
            val intent = Intent("android.settings.WIFI_SETTINGS")
            startActivityForResult(intent, WIFI_REQUEST_CODE)
        }
    }

    companion object {

        var WIFI_REQUEST_CODE = 101
    }

}
