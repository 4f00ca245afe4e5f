package com.valnelor.product.visa

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.ColorResolver
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.ad.common.AdActivity
import com.valnelor.common.ad.tool.AdScrollView
import com.valnelor.common.apiclient.ApiConfig
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.visa.model.Data
import com.valnelor.product.visa.model.VisaIndexModel
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson

class VisaMainActivity : AdActivity(), ReloadFragment.ReloadApi {

    private lateinit var restApiIndicator: RestApiClient
    private lateinit var api: ApiConfig
    private lateinit var visaIndexModel: VisaIndexModel
    private lateinit var reloadFragment: ReloadFragment

    private var horizontalPadding = 0
    private var itemGap = 0

    private val colorHelper = ColorResolver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_visa)

        restApiIndicator = RestApiClient()
        api = ApiConfig()

        horizontalPadding = resources.getDimensionPixelSize(R.dimen.visa_index_item_padding_H)
        itemGap = resources.getDimensionPixelSize(R.dimen.visa_index_item_gap_margin)

        setupViews()
        addReloadFragment()
        bindClickListeners()
        loadIndex()

        TrackerEvent.trackEventType(this, TrackerEvent.EventType.visa.toString())
    }

    private fun setupViews() {
        val scrollView = findViewById<AdScrollView>(R.id.visa_main_scroll)
        adScrollView = scrollView

        val topMaskView = findViewById<View>(R.id.visa_main_fake_shadow)
        fakeShadow = topMaskView
        // Called after both scroll view and shadow are registered with the base class.
        onReset()

        initToolbar("護照簽證")
        val topImg: ImageView = findViewById(R.id.visa_main_top_img)
        updateTopView(topImg, "護照簽證")

        val statusBarHeight = this.statusBarHeight
        // Grows the header by the status bar height so the image still fills its visible area when
        // drawn under the status bar.
        topImg.layoutParams.height = topImg.layoutParams.height + statusBarHeight
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.visa_main_passport)
            .setOnClickListener { v -> openPassportResult(this, v) }

        findViewById<LinearLayout>(R.id.visa_main_visa)
            .setOnClickListener { v -> openVisaResult(this, v) }

        // Starts as a no-op and is replaced in onApiResponse once visaMoreLink is present, so taps
        // before the index loads do nothing.
        findViewById<LinearLayout>(R.id.visa_main_visa_more)
            .setOnClickListener { v -> onVisaMoreEmptyClick(v) }

        // Same as visa-more: a no-op until studentURL arrives, and it stays inert if the payload
        // has none.
        findViewById<LinearLayout>(R.id.visa_main_isic)
            .setOnClickListener { v -> onIsicEmptyClick(v) }
    }

    private fun onVisaMoreClick(activity: VisaMainActivity, v: View) {
        val intent = UrlTool().resolveIntent(visaIndexModel.visaMoreLink, activity, null)
        if (intent != null) activity.startActivity(intent)
    }

    private fun onVisaMoreEmptyClick(v: View) {}

    private fun onIsicClick(activity: VisaMainActivity, v: View) {
        val intent = UrlTool().resolveIntent(visaIndexModel.studentURL, activity, null)
        if (intent != null) activity.startActivity(intent)
    }

    private fun onIsicEmptyClick(v: View) {}

    private fun loadIndex() {
        showLoadingDialog()
        restApiIndicator.sendRequest(
            restApiIndicator.getMethod,
            restApiIndicator.modeOne,
            api.visaIndexUrl,
            restApiIndicator.createCallback(this, "index"),
            null
        )
    }

    private fun openPassportResult(activity: VisaMainActivity, v: View) {
        activity.startActivity(Intent(activity, PassportResultActivity::class.java))
    }

    private fun openVisaResult(activity: VisaMainActivity, v: View) {
        activity.startActivity(Intent(activity, VisaResultActivity::class.java))
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        when (tag) {
            "index" -> {
                // A null or empty response is treated as a failure and routed to the reload panel
                // instead of being parsed.
                if (response != null && response.toString().isNotEmpty()) {
                    // visaIndexModel is lateinit and is first assigned here, so the visa-more and
                    // ISIC click handlers read it only after this succeeds; they are attached
                    // below only once the payload is parsed.
                    visaIndexModel = Gson().fromJson(response.toString(), VisaIndexModel::class.java)

                    val pass = visaIndexModel.pass
                    if (pass != null && pass.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.visa_main_passport_view).visibility = View.VISIBLE
                        populateFlow(
                            findViewById(R.id.visa_main_passport_items),
                            findViewById(R.id.visa_main_passport_items_flow),
                            pass
                        )
                    }

                    visaIndexModel.visa?.let { visa ->
                        if (visa.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.visa_main_visa_view).visibility = View.VISIBLE
                            populateFlow(
                                findViewById(R.id.visa_main_visa_items),
                                findViewById(R.id.visa_main_visa_items_flow),
                                visa
                            )
                        }

                        // The visa-more handler is attached only inside the visa block, so a
                        // payload with visaMoreLink but no visa list leaves the tap inert.
                        visaIndexModel.visaMoreLink?.let {
                            findViewById<LinearLayout>(R.id.visa_main_visa_more)
                                .setOnClickListener { view -> onVisaMoreClick(this, view) }
                        }
                    }

                    visaIndexModel.studentURL?.let {
                        findViewById<LinearLayout>(R.id.visa_main_isic)
                            .setOnClickListener { view -> onIsicClick(this, view) }
                    }

                    visaIndexModel.mofaURL?.let { url ->
                        findViewById<LinearLayout>(R.id.visa_main_visafree)
                            .setOnClickListener { view -> openMofaUrl(url, this, view) }
                    }

                    findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
                } else {
                    // No network shows the Wi-Fi variant of the reload panel, anything else the
                    // generic one.
                    if (!UiUtil().isNetworkAvailable(this)) {
                        reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
                    } else {
                        reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                    }
                    findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.VISIBLE
                }
                // Runs on both success and failure paths so the loading dialog from loadIndex is
                // always dismissed.
                dismissLoadingDelayed()
            }
        }
    }

    private fun addReloadFragment() {
        reloadFragment = ReloadFragment()
        supportFragmentManager.beginTransaction()
            .replace(findViewById<FrameLayout>(R.id.no_value_layout).id, reloadFragment, "reload")
            .commitAllowingStateLoss()
        findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
    }

    /**
     * Retry from the reload panel is a no-op; the index is not requested again.
     */
    override fun reload(tag: String?) {}

    private fun openMofaUrl(url: String, activity: VisaMainActivity, v: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Opens the link only when some app can handle ACTION_VIEW, so a device without a browser
        // does not crash on startActivity.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    private fun openItemUrl(url: String?, activity: VisaMainActivity, v: View) {
        val intent = UrlTool().resolveIntent(url, activity, "")
        if (intent != null) activity.startActivity(intent)
    }

    private fun createItemView(title: String?, url: String?): TextView {
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Built with the application context; the text color below is resolved against the
        // activity instead.
        val item = TextView(applicationContext)
        item.layoutParams = layoutParams
        // The same itemGap is the vertical padding inside each item and the gap between items in
        // the Flow.
        item.setPadding(horizontalPadding, itemGap, horizontalPadding, itemGap)
        item.setBackgroundResource(R.drawable.visa_index_item_bg)
        item.gravity = Gravity.CENTER
        item.text = title
        item.setTextColor(colorHelper.resolveColor(this, R.color.visa_index_item))
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Flow references children by id, so each generated view needs its own unique id.
        item.id = View.generateViewId()
        item.setOnClickListener { v -> openItemUrl(url, this, v) }
        return item
    }

    /**
     * Adds one TextView per entry to the ConstraintLayout and hands their ids to the Flow, which
     * arranges them left-aligned and wrapping, e.g. three items give three ids in list order.
     */
    private fun populateFlow(layout: ConstraintLayout, flow: Flow, items: ArrayList<Data>) {
        val size = items.size
        val ids = ArrayList<Int>()
        // With an empty list no views are added and the Flow gets an empty id array.
        if (size > 0) {
            for (i in 0 until size) {
                val item = createItemView(items[i].name, items[i].url)
                layout.addView(item)
                ids.add(item.id)
            }
        }
        // Packed chains with bias 0 keep each row left-aligned instead of spreading items across
        // the width.
        flow.setWrapMode(Flow.WRAP_CHAIN)
        flow.setHorizontalStyle(Flow.CHAIN_PACKED)
        flow.setHorizontalBias(0f)
        flow.setHorizontalGap(itemGap)
        flow.setVerticalGap(itemGap)
        flow.setReferencedIds(toIntArray(ids))
    }

    // Streams are only available from API 24; older devices copy the list by hand
    private fun toIntArray(list: List<Int>): IntArray {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unboxing with !! is safe only because the list holds ids taken from views and never
            // null.
            list.stream().mapToInt { i: Int? -> i!! }.toArray()
        } else {
            val ret = IntArray(list.size)
            for (i in ret.indices) ret[i] = list[i]
            ret
        }
    }
}
