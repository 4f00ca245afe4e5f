package com.valnelor.product.visa

import app.visa.adapter.VisaListAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiConfig
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.visa.model.FilterBar
import com.valnelor.product.visa.model.ListModel
import com.valnelor.product.visa.model.VisaListModel
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import app.util2.ColorResolver
import app.util2.UiUtil

class VisaResultActivity : BaseActivity(), ReloadFragment.ReloadApi {
    var visaListModel: VisaListModel? = null
    lateinit var versionDetect: ColorResolver
    lateinit var restApiIndicator: RestApiClient
    lateinit var api: ApiConfig
    lateinit var tabsLl: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var selectTagTv: TextView
    lateinit var reloadFragment: ReloadFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visa_result)

        versionDetect = ColorResolver()
        restApiIndicator = RestApiClient()
        api = ApiConfig()

        initToolbar("各國簽證")
        toolbar.elevation = 0f
        init()
        initReloadFragment()
        loadVisaList()
    }

    fun init() {
        tabsLl = findViewById(R.id.visa_result_tags_view)
        recyclerView = findViewById(R.id.visa_result_recycler_view)
    }

    fun initReloadFragment() {
        reloadFragment = ReloadFragment()
        val mgt = supportFragmentManager.beginTransaction()
        // The fragment is attached while its container stays hidden; it is only revealed when a
        // request fails or a line has no locations. commitAllowingStateLoss lets the transaction
        // go through even after the state has been saved.
        mgt.replace(findViewById<FrameLayout>(R.id.no_value_layout).id,
            reloadFragment,
            "reload").commitAllowingStateLoss()
        findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
    }

    fun renderTabs(filterBar: List<FilterBar?>) {
        // Clearing first lets a later response rebuild the tabs without leaving old ones behind.
        tabsLl.removeAllViews()
        tabsLl.visibility = View.VISIBLE

        val buttonHPadding = resources.getDimensionPixelSize(R.dimen.padding_2facial_d)
        val buttonVPadding = resources.getDimensionPixelSize(R.dimen.padding_3facial_d)
        val buttonRightMargin = resources.getDimensionPixelSize(R.dimen.padding_4facial_d)
        val buttonLeftMargin = resources.getDimensionPixelSize(R.dimen.margin_3facial_d)

        val firstBtnParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        val notFirstBtnParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Only the first tab gets a left margin; every tab gets the same right margin as spacing
        // to the next.
        firstBtnParams.setMargins(buttonLeftMargin, 0, buttonRightMargin, 0)
        notFirstBtnParams.setMargins(0, 0, buttonRightMargin, 0)

        for (i in filterBar.indices) {
            val tv = TextView(this)
            tv.layoutParams = if (i == 0) firstBtnParams else notFirstBtnParams
            tv.text = filterBar[i]?.name
            tv.setPadding(buttonHPadding, buttonVPadding, buttonHPadding, buttonVPadding)
            tv.gravity = Gravity.CENTER
            tv.textSize = 12F
            tv.tag = i

            // Tab 0 starts selected and becomes selectTagTv; the click handler reads
            // selectTagTv.tag, so it has to be set before any tab is tapped.
            if (i == 0) {
                selectTagTv = tv
                tv.setBackgroundResource(R.drawable.btn_check_left)
                tv.setTextColor(versionDetect.getColor(this,
                    R.color.check_text_color))
            } else {
                tv.setBackgroundResource(R.drawable.btn_uncheck_bordered_r50)
                tv.setTextColor(versionDetect.getColor(this,
                    R.color.uncheck_text_color))
            }

            // Switch the selected tab and show the locations of its line
            tv.setOnClickListener { view ->
                if (selectTagTv.tag != view.tag) {
                    selectTagTv.setBackgroundResource(R.drawable.btn_uncheck_bordered_r50)
                    selectTagTv.setTextColor(versionDetect.getColor(this, R.color.uncheck_text_color))
                    selectTagTv = view as TextView
                    // The listener captures tv, and view is that same TextView, so restyling tv
                    // styles the tab that was tapped.
                    tv.setBackgroundResource(R.drawable.btn_check_left)
                    tv.setTextColor(versionDetect.getColor(this, R.color.check_text_color))
                    val location = visaListModel?.locations
                    if (location != null) {
                        // The tag set in renderTabs is the tab's index, so it also indexes
                        // filterBar to find the line code for the newly selected tab.
                        val position = selectTagTv.tag as Int
                        showLocations(filterBar[position]?.code, location)
                    }
                }
            }

            tabsLl.addView(tv)
        }
    }

    fun loadVisaList() {
        showLoadingDialog()
        val method = restApiIndicator.getGetMethod()
        val mode = restApiIndicator.getModeOne()
        val url = api.getVisaListUrl()
        // "visaList" is the type string that onApiResponse checks to route this response.
        val futureCallback = restApiIndicator.createCallback(this, "visaList")
        restApiIndicator.sendRequest(method, mode, url, futureCallback, null)
    }

    override fun onApiResponse(response: Any?, type: String?) {
        super.onApiResponse(response, type)
        if (type == "visaList") {
            if (response != null) {
                visaListModel = Gson().fromJson(response.toString(), VisaListModel::class.java)
                if (visaListModel != null) {
                    if (visaListModel!!.filterBar != null) {
                        val filterBar: List<FilterBar?> = visaListModel!!.filterBar!!
                        renderTabs(filterBar)
                        if (visaListModel!!.locations != null) {
                            val location: List<ListModel?> = visaListModel!!.locations!!
                            // The first tab is the one marked selected by renderTabs, so its line
                            // decides the initial list. If filterBar is empty, renderTabs adds no
                            // tabs and there is no line, so the empty state is shown.
                            showLocations(filterBar.firstOrNull()?.code, location)
                        }
                    }
                    // The list-view event is tracked for every parsed response, even when
                    // filterBar or locations is missing.
                    val ecModel = ECommerceModel()
                    ecModel.put("ltype", TrackerEvent.EventType.visa.toString())
                    TrackerEvent.trackListView(this, ecModel)
                }
            } else {
                // A null response is treated as a failure. The no-network state is shown when the
                // device is offline, and the "oops" state otherwise.
                val uiUtil = UiUtil()
                if (!uiUtil.isNetworkAvailable(this)) {
                    reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
                } else {
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                }
                findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.VISIBLE
            }
            // The loading dialog is dismissed on both the success path and the failure path.
            dismissLoadingDelayed()
        }

    }

    fun showLocations(firstLine: String?, locations: List<ListModel?>) {
        val locationFiltered: ArrayList<ListModel> = ArrayList<ListModel>()
        for (model in locations) {
            // An entry is kept only when its line is non-empty and equals the tab's code. A null
            // code therefore matches nothing and shows the empty state.
            if (model != null && !TextUtils.isEmpty(model.line) && model.line == firstLine) {
                locationFiltered.add(model)
            }
        }
        // With no matching locations, the list is hidden and the reload layout shows the "oops"
        // state in its place.
        if (locationFiltered.size > 0) {
            val visaListAdapter = VisaListAdapter(this, locationFiltered)
            recyclerView.adapter = visaListAdapter
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = linearLayoutManager
            visaListAdapter.notifyDataSetChanged()
            recyclerView.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.VISIBLE
            reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
        }
    }

    override fun reload(type: String) {

    }
}
