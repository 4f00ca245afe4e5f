package com.valnelor.product.ticket.result

import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiHelper
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.searchPlace.SearchPlaceActivity
import com.valnelor.common.searchPlace.model.Item
import com.valnelor.product.ticket.model.TicketResultModel
import com.valnelor.product.ticket.model.TicketResultsItemModel
import com.valnelor.product.ticket.prod.TicketProdActivity
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.EzToolbar
import com.valnelor.tool.others.ReloadFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util2.BitmapHelper
import app.util2.ColorResolver
import app.util2.DeviceUtil
import app.util2.UiUtil

@StabilityInferred(parameters = 0)
class TicketResultsActivity :
    BaseActivity(),
    TicketResultsRecyclerAdapter.FilterListener,
    ReloadFragment.ReloadApi,
    TicketResultsMapFragment.TicketResultsMapListener {
    private val apiClient = RestApiClient.getInstance()
    private val requestBuilder = ApiHelper()

    private val TAB1_CLICK = "tab1Click"
    private val TAB1 = "tab1"
    private val TAB2_CLICK = "tab2Click"
    private val TAB2_CHOSEN_CLICK = "tab2ChosenClick"
    private val TAB2 = "tab2"
    private val TAB2_CHOSEN = "tab2Chosen"
    private val TAB3 = "tab3"
    private val TAB3_CLICK = "tab3Click"

    private val FILTER_TYPE_DESTINATION = "destination"
    private val FILTER_TYPE_CATEGORY = "category"
    private val FILTER_TYPE_GUIDE_LANG = "guideLang"
    private val FILTER_TYPE_OTHER = "other"

    private val sortKeys = arrayOf("pop", "price", "score", "distance")

    private var resultModel: TicketResultModel? = null
    private var results = arrayListOf<TicketResultsItemModel>()

    private var adapter: TicketResultsRecyclerAdapter? = null

    private var filterOptions = linkedMapOf<String, ArrayList<TicketResultModel.FilterItem>>()

    private var selectedFilters = linkedMapOf<String, String>()
    private var isLoading = false
    private var hasMore = true
    private var hasFilters = false // 是否有設定耕選
    private var searchCondition = SearchCondition()

    private var destination: Item? = null
    private var requestCode = 0
    private var rightMarginPx: Int = 0

    private var locationManager: LocationManager? = null

    private var lastLat: String? = null
    private var lastLon: String? = null

    private var mapFragment = TicketResultsMapFragment()
    private var sortIndex: Int? = null
    private var distanceFilter: String? = null
    private var listMode = true
    private var locationShown = false

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            locationShown = true
            mapFragment.setShowLocation(true)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    private val EXTRA_API_URL = "apiUrl"
    private var endReached = false
    private var apiUrl: String? = null
    private var scrollOffset = 0
    private val colorResolver: ColorResolver = ColorResolver()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tkt_results)
        rightMarginPx = resources.getDimensionPixelSize(R.dimen.margin16dp)
        readIntentExtras()
        init()
        onReset()
        bindOptionListeners()
        bindTabClicks()

        loadResults()
    }

    override fun onReset() {
        toolbar = findViewById(R.id.eztoolbar)
        initToolbarWithTitle("", "")
    }

    override fun initToolbarWithTitle(title: String?, subtitle: String?) {
        super.initToolbarWithTitle(title, subtitle)
        findViewById<EzToolbar>(R.id.eztoolbar).elevation = 0f
        findViewById<EzToolbar>(R.id.eztoolbar).ezBackIcon?.setOnClickListener { handleBack() }

        toolbar.setMenuStyle("", toolbar.tagShare)

        findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight?.visibility = View.GONE
        switchToolbarMode("oneSearchPlaceView")

        findViewById<TextInputLayout>(R.id.toolbar_text_input_layout).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_keyword_fake).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_keyword_fake).hint = getString(R.string.search_place_search_hint_tkt)
        findViewById<TextView>(R.id.toolbar_keyword_fake).setOnClickListener {
            // 關閉filter與options
            hideFilterTab2()
            hideOptions()
            hideFilterTab3()
            if (findViewById<LinearLayout>(R.id.tab1).tag.toString() == TAB1_CLICK) {
                findViewById<LinearLayout>(R.id.tab1).tag = TAB1
                setTabState(findViewById<LinearLayout>(R.id.tab1), false, false)
            }
            if (findViewById<LinearLayout>(R.id.tab3).tag.toString() == TAB3_CLICK) {
                findViewById<LinearLayout>(R.id.tab3).tag = TAB3
                setTabState(findViewById<LinearLayout>(R.id.tab3), false, false)
            }
            dismissLoadingSafely()

            val intent = Intent(this, SearchPlaceActivity::class.java).apply {
                putExtra("type", "tkt")
                putExtra("destination", gson.toJson(destination))
            }
            startActivityForResult(intent, requestCode)
        }
    }

    private fun readIntentExtras() {
        apiUrl = intent.getStringExtra(EXTRA_API_URL)
        destination = intent.getParcelableExtra<Item>("item")
        destination?.let { item ->
            if (item.keywords != null) {
                searchCondition.query = item.keywords
            } else {
                searchCondition.destination = item.code
            }
            searchCondition.lon = item.lon
            searchCondition.lat = item.lat
            lastLat = item.lat
            lastLon = item.lon
        }
    }

    private fun init() {
        // 初始標籤 tag
        // tab1 預設為 tab1
        findViewById<LinearLayout>(R.id.tab1).tag = TAB1

        // tab2 預設為 tab2
        findViewById<LinearLayout>(R.id.tab2).tag = TAB2

        // tab3 預設為 tab3
        findViewById<LinearLayout>(R.id.tab3).tag = TAB3

        updateSortLabel()

        findViewById<RecyclerView>(R.id.resultRv).setHasFixedSize(true)
        val rvManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.resultRv).setLayoutManager(rvManager)
        findViewById<RecyclerView>(R.id.resultRv).setItemAnimator(DefaultItemAnimator())
        findViewById<RecyclerView>(R.id.resultRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                val visibleCount = rvManager.childCount
                val totalCount = rvManager.itemCount
                val firstVisible = rvManager.findFirstVisibleItemPosition()
                val offset = visibleCount + firstVisible
                // Paging starts when the last visible row is at or past the second-to-last item.
                // Example: 3 visible rows from position 7 give 10, and with 11 items 10 >= 10
                // triggers a load. The isLoading and hasMore checks keep each scroll from sending
                // duplicate requests.
                if (!isLoading && results != null && results.size > 0 && hasMore && offset >= totalCount - 1) {
                    loadResults()
                }
            }
        })
    }

    private fun showMapFragment() {
        // A new fragment is created each time so that it gets the current results and centre in
        // its arguments; replace drops the previous one.
        mapFragment = TicketResultsMapFragment()
        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putString("localeLon", searchCondition.lon)
        bundle.putString("localeLat", searchCondition.lat)
        bundle.putSerializable("results", results)
        val distance = resultModel?.condition?.distance
        bundle.putString("distance", distance)
        bundle.putBoolean("showLocation", locationShown)
        mapFragment.arguments = bundle
        transaction.replace(findViewById<FrameLayout>(R.id.ticketMapView).id, mapFragment, "map")
            .commitAllowingStateLoss()
        requestLocation()
    }

    private fun loadResults() {
        if (UiUtil().isNetworkAvailable(this@TicketResultsActivity)) {
            isLoading = true
            // The blocking dialog is only for the first page; later pages use the list footer.
            if (searchCondition.page == 1) {
                showLoadingDialog()
            }
            if (apiUrl == null) {
                requestResults()
            } else {
                loadNextPage()
            }
        } else {
            // 網路異常時
            if (!listMode) {
                // 如果是地圖模式
                if (!endReached) {
                    endReached = true
                    showMessage(getString(R.string.check_network_message))
                }
                showMapFragment()
                initResultsView()
                return
            }
            if (searchCondition.page == 1) {
                initResultsView()
            } else {
                if (!endReached) {
                    showMessage(getString(R.string.check_network_message))
                }
                stopLoadMore()
            }
        }
    }

    private fun requestResults() {
        searchCondition.distance = distanceFilter
        if (!TextUtils.isEmpty(searchCondition.lat) && !TextUtils.isEmpty(searchCondition.lon)) {
            // A location equal to the one the search started from counts as the user's own
            // position; any other point came from moving the map, and both are sent to the server
            // as localeType.
            if (lastLat == searchCondition.lat && lastLon == searchCondition.lon) {
                searchCondition.localeType = "user"
            } else {
                searchCondition.localeType = "map"
            }
        } else {
            searchCondition.localeType = null
        }
        val params = requestBuilder.buildQueryParams(searchCondition, selectedFilters)
        apiClient.sendRequest(
            apiClient.getGetMethod(),
            apiClient.getModeOne(),
            params,
            apiClient.createCallback(this, "tkt"),
            null
        )
    }

    private fun loadNextPage() {
        apiClient.sendRequest(
            apiClient.getGetMethod(),
            apiClient.getModeOne(),
            requestBuilder.baseUrl + apiUrl,
            apiClient.createCallback(this, "tkt"),
            null
        )
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        if ("tkt" == tag) {
            var responseSuccess = false
            hasFilters = false
            // Filter selections are rebuilt from each response, so whatever the server echoes in
            // condition becomes the current selection. Any filter it leaves out ends up empty.
            selectedFilters.clear()
            endReached = false
            if (response != null) {
                // Clearing apiUrl makes the URL from the intent apply to the first request only;
                // later pages go through requestResults with searchCondition.
                apiUrl = null
                resultModel = gson.fromJson(response.toString(), TicketResultModel::class.java)
                if (resultModel != null) {
                    responseSuccess = true
                    if (resultModel?.filter?.destinationList != null) {
                        filterOptions[FILTER_TYPE_DESTINATION] = ArrayList(resultModel!!.filter!!.destinationList!!.filterNotNull())
                        // An empty string marks a filter group as present with nothing chosen; the
                        // drawer reads these keys to decide which groups to show.
                        selectedFilters[FILTER_TYPE_DESTINATION] = ""
                    }
                    if (resultModel?.filter?.categoryList != null) {
                        filterOptions[FILTER_TYPE_CATEGORY] = resultModel!!.filter!!.categoryList!!
                        selectedFilters[FILTER_TYPE_CATEGORY] = ""
                    }
                    if (resultModel?.filter?.guideLangList != null) {
                        filterOptions[FILTER_TYPE_GUIDE_LANG] = resultModel!!.filter!!.guideLangList!!
                        selectedFilters[FILTER_TYPE_GUIDE_LANG] = ""
                    }
                    if (resultModel?.filter?.otherList != null) {
                        filterOptions[FILTER_TYPE_OTHER] = resultModel!!.filter!!.otherList!!
                        selectedFilters[FILTER_TYPE_OTHER] = ""
                    }
                    // Items are appended rather than replaced, so results builds up across pages
                    // until resetAndReload or onSearchLocation clears it.
                    if (resultModel!!.results != null) {
                        for (item in resultModel!!.results!!) {
                            results.add(item)
                        }
                    }
                    if (resultModel!!.condition != null) {
                        if (resultModel!!.condition!!.q != null) {
                            searchCondition.query = resultModel!!.condition!!.q
                        }
                        if (resultModel!!.condition!!.destination != null) {
                            searchCondition.destination = resultModel!!.condition!!.destination
                        }
                        if (resultModel!!.condition!!.sortBy != null) {
                            searchCondition.sortBy = resultModel!!.condition!!.sortBy!!
                            if (sortKeys.contains(searchCondition.sortBy)) {
                                sortIndex = sortKeys.indexOf(searchCondition.sortBy)
                            }
                        }
                        if (resultModel!!.condition!!.filterGuideLangs != null) {
                            selectedFilters[FILTER_TYPE_GUIDE_LANG] = resultModel!!.condition!!.filterGuideLangs!!
                            hasFilters = true
                        }
                        if (resultModel!!.condition!!.filterDestCds != null) {
                            selectedFilters[FILTER_TYPE_DESTINATION] = resultModel!!.condition!!.filterDestCds!!
                            hasFilters = true
                        }
                        if (resultModel!!.condition!!.filterCatTypeCds != null) {
                            selectedFilters[FILTER_TYPE_CATEGORY] = resultModel!!.condition!!.filterCatTypeCds!!
                            hasFilters = true
                        }
                        searchCondition.lon = resultModel!!.condition!!.lon
                        searchCondition.lat = resultModel!!.condition!!.lat
                        searchCondition.distance = resultModel!!.condition!!.distance
                        distanceFilter = resultModel!!.condition!!.distance
                        updateDistanceTab()
                        // 加入 isInstant 到 selectedFilters 的 FILTER_TYPE_OTHER
                        var otherFilterState = ""
                        if (resultModel!!.condition!!.isInstant != null) {
                            // Only isInstant feeds this value today, so the comma branch is never
                            // taken; it lets further "key=value" pairs join the FILTER_TYPE_OTHER
                            // entry.
                            otherFilterState += if (otherFilterState.isNotEmpty()) ",isInstant=${resultModel!!.condition!!.isInstant}" else "isInstant=${resultModel!!.condition!!.isInstant}"
                        }
                        if (otherFilterState.isNotEmpty()) {
                            selectedFilters[FILTER_TYPE_OTHER] = otherFilterState
                            hasFilters = true
                        }
                    }

                    findViewById<TextView>(R.id.toolbar_keyword_fake).text = resultModel!!.title
                    toolbar.findViewById<TextView>(R.id.toolbar_title).text = resultModel!!.title
                    setupToolbarMenu(resultModel!!.shareUrl)
                    isLoading = false
                }
            }
            // A null or unparsable response goes through stopLoadMore, which hides the footer only
            // on pages past the first.
            if (!responseSuccess) {
                stopLoadMore()
            }

            // In map mode an empty result has no list to show, so a message is shown instead.
            // Setting endReached also stops paging further down.
            if (results.size == 0 && !listMode) {
                endReached = true
                showMessage(getString(R.string.msgSearchResultEmpty))
            }

            if (resultModel != null && resultModel!!.supportMap == true) {
                showMapFragment()
            }

            if (resultModel != null && resultModel!!.condition != null && resultModel!!.condition!!.page != null) {
                // The server echoes the page it just served; the next request asks for that page
                // plus one. Example: page "2" with totalPage 5 leaves hasMore true and sets the
                // next page to 3, while page "5" of 5 sets hasMore false.
                val currentPage = Integer.parseInt(resultModel!!.condition!!.page.toString())
                // Once endReached is set, paging stops even when the server reports more pages, so
                // a failed or empty load does not keep retrying from the scroll listener.
                hasMore = if (endReached) {
                    false
                } else {
                    currentPage < resultModel!!.totalPage
                }
                searchCondition.page = currentPage + 1

                // Only the first page reports a list view to tracking, so later pages do not count
                // the same listing again.
                if (Integer.parseInt(resultModel!!.condition!!.page) == 1) {
                    val ecommerce = resultModel?.ecommerce
                    if (ecommerce != null) {
                        val ecommerceModel = ECommerceModel()
                        val ecommerceObj: HashMap<String, Any?> = gson.fromJson(
                            gson.toJson(ecommerce),
                            object : TypeToken<HashMap<String, Any?>>() {}.type
                        )
                        ecommerceModel.allDataMap = ecommerceObj
                        val rawProdList = ecommerceModel["prodList"]
                        // Each prodList entry goes through a JSON round trip into a map so its
                        // prodNo can be read whatever type Gson produced. Entries without prodNo
                        // add an empty string, which keeps the list aligned with prodList.
                        val prodNoList: ArrayList<Any?> = (rawProdList as? ArrayList<*>)?.map { item ->
                            // 推斷每個元素的型態
                            val itemMap = gson.fromJson<HashMap<Any?, Any?>>(gson.toJson(item), object : TypeToken<HashMap<Any?, Any?>>() {}.type)
                            if (itemMap.containsKey("prodNo")) itemMap["prodNo"] else ""
                        }?.let { ArrayList(it) } ?: arrayListOf()
                        ecommerceModel.put("content_id", prodNoList)
                        TrackerEvent.trackListView(this, ecommerceModel)
                    }
                }
            } else {
                hasMore = false
            }

            // The adapter is reused on later pages so the RecyclerView keeps its scroll position;
            // a new one is only created on the first response.
            if (adapter != null) {
                adapter!!.updateItems(results, hasMore, !responseSuccess)
                adapter!!.notifyDataSetChanged()
            } else {
                adapter = TicketResultsRecyclerAdapter(this, results, hasMore, !responseSuccess)
                findViewById<RecyclerView>(R.id.resultRv).adapter = adapter
            }

            if (responseSuccess) {
                if (resultModel!!.title != null) {
                    findViewById<TextView>(R.id.toolbar_keyword_fake).text = resultModel!!.title
                }
            }else{
                if(results.isEmpty()) {
                    findViewById<TextView>(R.id.toolbar_keyword_fake).text = "票券搜尋結果"
                }
            }

            updateSortLabel()
            setTabState(findViewById<LinearLayout>(R.id.tab2), false, hasFilters)
            // The filter tab stays unclickable until a response supplies filter options;
            // resetAndReload disables it again while a load is running.
            findViewById<LinearLayout>(R.id.tab2).isClickable = filterOptions.isNotEmpty()
            dismissLoadingDelayed()
        }
    }

    private fun resetAndReload() {
        results.clear()
        searchCondition.page = 1
        findViewById<LinearLayout>(R.id.tab2).isClickable = false
        hasMore = true
        scrollOffset = 0
        updateDistanceTab()
        loadResults()
    }

    private fun stopLoadMore() {
        // A failure on the first page is left for initResultsView or the adapter's error state,
        // and endReached keeps the footer from being hidden twice.
        if (searchCondition.page <= 1 || endReached) {
            return
        }
        endReached = true
        if (adapter != null) {
            adapter!!.setShowFooter(false)
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun updateSortLabel() {
        var label = "熱門程度"
        if (sortIndex == 0) {
            label = "熱門程度"
        } else if (sortIndex == 1) {
            label = "價格低至高"
        } else if (sortIndex == 2) {
            label = "關聯性"
        } else if (sortIndex == 3) {
            label = "距離"
        }
        (findViewById<LinearLayout>(R.id.tab1).getChildAt(0) as TextView).text = label
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.requestCode == requestCode && data != null) {
            val dest = data.getStringExtra("destination")
            if (dest != null) {
                val destItem = Gson().fromJson(dest, Item::class.java)

                // 票劵頁查景點
                if (destItem.type == "prod") {
                    // 票劵商品，查完進到單店結果
                    val prodIntent = Intent(this, TicketProdActivity::class.java)
                    prodIntent.putExtra("prodNo", destItem.code)
                    startActivity(prodIntent)
                } else {
                    // A change counts as new when the destination code differs, or, for keyword
                    // searches, when the keywords differ. With no previous code or keywords it
                    // always counts as changed.
                    val kwChanged = destination?.code?.let { destItem.code != it }
                        ?: (destination?.keywords?.let { destItem.keywords != it } ?: true)

                    if (kwChanged) {
                        destination = destItem
                        // A fresh SearchCondition drops the old page, sort and distance so the new
                        // destination starts from page 1 with default sorting.
                        searchCondition = SearchCondition()
                        if (destItem.keywords != null) {
                            searchCondition.query = destItem.keywords
                        } else {
                            searchCondition.destination = destItem.code
                        }
                        searchCondition.lon = destItem.lon
                        searchCondition.lat = destItem.lat
                        lastLon = destItem.lon
                        lastLat = destItem.lat
                        distanceFilter = null
                        sortIndex = null
                        updateSortLabel()

                        toolbar.setMenuStyle("", toolbar.tagShare)
                        if (findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight != null) {
                            findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight?.visibility = View.GONE
                        }

                        clearFilters()
                        resetAndReload()
                        if (destItem.name != null) {
                            DeviceUtil().addDestination(this, "tktKLookDestRecord", dest)
                        }
                    }
                }
            }
        }
    }

    private fun showOptionsPanel() {
        val childCount = findViewById<LinearLayout>(R.id.optionsInnerLl).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Only even children are options; the odd ones are dividers. Each option's tag
                // holds its index into sortKeys.
                if (i % 2 == 0) {
                    val child = findViewById<LinearLayout>(R.id.optionsInnerLl).getChildAt(i) as TextView
                    // The tag must parse as an integer, or Integer.parseInt throws.
                    val selectedIndex = Integer.parseInt(child.tag.toString())
                    if (sortIndex == null || sortIndex != selectedIndex) {
                        child.setTextColor(colorResolver.getColor(this, R.color.color767676))
                    } else {
                        child.setTextColor(colorResolver.getColor(this, R.color.color2F9E55))
                    }
                }
            }
        }
        showOptionsBackground()
        findViewById<LinearLayout>(R.id.optionsLl).run {
            visibility = View.VISIBLE
            alpha = 0f
            translationY = -300f
            animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300L)
                .setListener(null)
        }
    }

    private fun showOptionsBackground() {
        findViewById<FrameLayout>(R.id.optionsBg).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.optionsBg).requestFocus()
        findViewById<FrameLayout>(R.id.optionsBg).isClickable = true
    }

    private fun hideOptions() {
        findViewById<FrameLayout>(R.id.optionsBg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.optionsLl).visibility = View.GONE
    }

    private fun hideFilterTab3() {
        findViewById<FrameLayout>(R.id.optionsBg).visibility = View.GONE
        findViewById<FrameLayout>(R.id.filterTab3DistanceFl).visibility = View.GONE
    }

    private fun hideFilterTab2() {
        // A "chosen" state survives closing the panel, so the tab keeps showing that filters are
        // active.
        when (findViewById<LinearLayout>(R.id.tab2).tag.toString()) {
            TAB2_CLICK -> findViewById<LinearLayout>(R.id.tab2).tag = TAB2
            TAB2_CHOSEN_CLICK -> findViewById<LinearLayout>(R.id.tab2).tag = TAB2_CHOSEN
        }

        setTabState(findViewById<LinearLayout>(R.id.tab2), false, hasFilters)

        findViewById<FrameLayout>(R.id.filterTab2Fl).visibility = View.GONE
        findViewById<View>(R.id.grayLine).visibility = View.VISIBLE

        // Reset filter adapter selections when closing panel
        supportFragmentManager.findFragmentByTag("tktFilterDrawer")?.let {
            (it as TicketFilter2Fragment).run {
                resetAdapter()
                setPageSafely(0)
            }
        }
    }

    /**
     * selected means the tab's panel is open and active means a filter is applied; the four pairs
     * pick the text colour and indicator drawable.
     */
    private fun setTabState(tab: LinearLayout, selected: Boolean, active: Boolean) {
        val tColor = if (selected) R.color.color2F9E55 else R.color.color666666
        val drawableRes = if (selected) {
            if (active) R.drawable.tkt_filter_selected_active else R.drawable.tkt_filter_selected_base
        } else {
            if (active) R.drawable.tkt_filter_active else R.drawable.tkt_filter_base
        }
        (tab.getChildAt(0) as TextView).setTextColor(colorResolver.getColor(baseContext, tColor))
        (tab.getChildAt(1) as ImageView).setImageDrawable(colorResolver.getDrawable(baseContext, drawableRes))
    }

    private fun bindTabClicks() {
        findViewById<LinearLayout>(R.id.tab1).setOnClickListener { view ->
            hideLoadingDialog()
            hideFilterTab2()
            val tag = view.tag.toString()
            if (tag == TAB1) {
                if (findViewById<LinearLayout>(R.id.tab3).tag.toString() == TAB3_CLICK) {
                    findViewById<LinearLayout>(R.id.tab3).tag = TAB3
                    setTabState(findViewById<LinearLayout>(R.id.tab3), false, false)
                }
                hideFilterTab3()
                view.tag = TAB1_CLICK
                setTabState(findViewById<LinearLayout>(R.id.tab1), true, false)
                showOptionsPanel()
            } else {
                // Tab tags are either a bare name ("tab1") or that name plus a suffix
                // ("tab1Click"). The first four characters always give back the bare name, and
                // this relies on the "tabN" prefix being exactly four characters long.
                view.tag = tag.substring(0, 4)
                setTabState(findViewById<LinearLayout>(R.id.tab1), false, false)
                hideOptions()
                if (results.size == 0) {
                    dismissLoadingSafely()
                }
            }
        }

        findViewById<LinearLayout>(R.id.tab2).setOnClickListener { view ->
            val tag = view.tag.toString()
            if (tag == TAB2_CLICK || tag == TAB2_CHOSEN_CLICK) {
                hideFilterTab2()
                if (results.size == 0) {
                    dismissLoadingSafely()
                }
            } else {
                hideLoadingDialog()
                if (findViewById<LinearLayout>(R.id.tab1).tag.toString() == TAB1_CLICK) {
                    findViewById<LinearLayout>(R.id.tab1).tag = TAB1
                    setTabState(findViewById<LinearLayout>(R.id.tab1), false, false)
                }
                hideOptions()
                if (findViewById<LinearLayout>(R.id.tab3).tag.toString() == TAB3_CLICK) {
                    findViewById<LinearLayout>(R.id.tab3).tag = TAB3
                    setTabState(findViewById<LinearLayout>(R.id.tab3), false, false)
                }
                hideFilterTab3()
                if (tag == TAB2) {
                    view.tag = TAB2_CLICK
                } else if (tag == TAB2_CHOSEN) {
                    view.tag = TAB2_CHOSEN_CLICK
                }
                setTabState(findViewById<LinearLayout>(R.id.tab2), true, hasFilters)
                showFilterDrawer()
                showFilterTab2Panel()
            }
        }

        findViewById<LinearLayout>(R.id.tab3).setOnClickListener { view ->
            hideLoadingDialog()
            hideFilterTab2()
            if (view.tag.toString() == TAB3) {
                if (findViewById<LinearLayout>(R.id.tab1).tag.toString() == TAB1_CLICK) {
                    findViewById<LinearLayout>(R.id.tab1).tag = TAB1
                    setTabState(findViewById<LinearLayout>(R.id.tab1), false, false)
                }
                hideOptions()
                view.tag = TAB3_CLICK
                setTabState(findViewById<LinearLayout>(R.id.tab3), true, false)
                showFilterTab3Panel()
                if (results.size == 0) {
                    dismissLoadingSafely()
                }
            } else {
                view.tag = view.tag.toString().substring(0, 4)
                setTabState(findViewById<LinearLayout>(R.id.tab3), false, false)
                hideFilterTab3()
                if (results.size == 0) {
                    dismissLoadingSafely()
                }
            }
        }
    }

    private fun showFilterDrawer() {
        // The drawer fragment is built once and reused. The button listeners are bound only on
        // first creation, so they are attached once.
        var fragment = supportFragmentManager.findFragmentByTag("tktFilterDrawer")
        if (fragment == null) {
            fragment = TicketFilter2Fragment()
            (fragment as TicketFilter2Fragment).setFilterData(selectedFilters, filterOptions)
            supportFragmentManager.beginTransaction()
                .add(R.id.filterTab2Fl, fragment, "tktFilterDrawer")
                .commitAllowingStateLoss()
            bindFilterButtons()
        } else {
            (fragment as TicketFilter2Fragment).updateFilterChoices(selectedFilters)
        }
    }

    private fun bindFilterButtons() {
        findViewById<AppCompatButton>(R.id.filterBtn2).setOnClickListener {
            val fragment = supportFragmentManager.findFragmentByTag("tktFilterDrawer") as TicketFilter2Fragment?
            var shouldReset = false
            fragment?.let {
                val chosen = it.refreshTabIndicators()
                // The apply button reloads only when the chosen filters differ from the current
                // ones, so applying an unchanged set costs no request.
                if (selectedFilters != chosen) {
                    selectedFilters = it.refreshTabIndicators()
                    shouldReset = true
                }
                // The loop breaks at the first non-empty group. If every group is empty, it
                // finishes with the plain TAB2_CLICK tag and hasFilters false.
                for (entry in selectedFilters.entries) {
                    if (entry.value.isNotEmpty()) {
                        hasFilters = true
                        findViewById<LinearLayout>(R.id.tab2).tag = TAB2_CHOSEN_CLICK
                        break
                    }
                    findViewById<LinearLayout>(R.id.tab2).tag = TAB2_CLICK
                    hasFilters = false
                }
            }
            if (shouldReset) {
                resetAndReload()
            }
            hideFilterTab2()
        }

        findViewById<AppCompatButton>(R.id.filterClear2).setOnClickListener {
            val fragment = supportFragmentManager.findFragmentByTag("tktFilterDrawer") as TicketFilter2Fragment?
            fragment?.refreshCurrentPage()
        }
    }

    private fun clearFilters() {
        filterOptions.clear()
        selectedFilters.clear()
        hasFilters = false
        hideOptions()
        supportFragmentManager.findFragmentByTag("tktFilterDrawer")?.let {
            // Removing the fragment makes the next drawer open build one again from the new
            // filterOptions instead of showing stale groups.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            hideFilterTab2()
            setTabState(findViewById<LinearLayout>(R.id.tab2), false, hasFilters)
        }
        hideFilterTab3()
    }

    private fun initResultsView() {
        // Network failure on the first page: an adapter with no footer and the error flag set
        // shows the empty or error state instead of a spinner.
        adapter = TicketResultsRecyclerAdapter(this, results, false, true)
        findViewById<RecyclerView>(R.id.resultRv).adapter = adapter
        findViewById<TextView>(R.id.toolbar_keyword_fake).text = "票券搜尋結果"
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = "票券搜尋結果"
    }

    override fun reload(type: String?) {
        when (type) {
            "filter" -> {
                clearFilters()
                setTabState(findViewById<LinearLayout>(R.id.tab2), false, hasFilters)
                resetAndReload()
            }
            "oops", "wifi" -> resetAndReload()
        }
    }

    private fun bindOptionListeners() {
        findViewById<FrameLayout>(R.id.optionsBg).setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                findViewById<LinearLayout>(R.id.tab1).run {
                    // Tapping the dim background closes the sort and distance panels and returns
                    // their tabs to the closed state. Returning false lets the touch carry on to
                    // other handlers.
                    tag = findViewById<LinearLayout>(R.id.tab1).tag.toString().substring(0, 4)
                    setTabState(findViewById(R.id.tab1), false, false)
                }
                hideOptions()
                findViewById<LinearLayout>(R.id.tab3).run {
                    tag = findViewById<LinearLayout>(R.id.tab3).tag.toString().substring(0, 4)
                    setTabState(findViewById(R.id.tab3), false, false)
                }
                hideFilterTab3()
                if (results.size == 0) {
                    dismissLoadingSafely()
                }
            }
            false
        }

        val optionsCount = findViewById<LinearLayout>(R.id.optionsInnerLl).childCount
        if (optionsCount > 0) {
            for (i in 0 until optionsCount) {
                if (i % 2 == 0) {
                    findViewById<LinearLayout>(R.id.optionsInnerLl).getChildAt(i)
                        .setOnClickListener(OptionClickListener())
                }
            }
        }

        val tab3Count = findViewById<LinearLayoutCompat>(R.id.filterTab3Inner).childCount
        if (tab3Count > 0) {
            for (i in 0 until tab3Count) {
                findViewById<LinearLayoutCompat>(R.id.filterTab3Inner).getChildAt(i)
                    .setOnClickListener(Tab3ItemClickListener())
            }
        }
    }

    inner class OptionClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            val selectedIndex = Integer.parseInt(view?.tag.toString())
            findViewById<LinearLayout>(R.id.tab1).run {
                tag = TAB1
                setTabState(findViewById(R.id.tab1), false, false)
            }
            if (sortIndex == null || sortIndex != selectedIndex) {
                sortIndex = selectedIndex
                // A tag past the end of sortKeys still updates sortIndex and reloads, but keeps
                // the previous sortBy.
                if (selectedIndex < sortKeys.size) {
                    searchCondition.sortBy = sortKeys[selectedIndex]
                }
                resetAndReload()
                updateSortLabel()
            }
            hideOptions()
            if (results.size == 0) {
                dismissLoadingSafely()
            }
        }
    }

    private fun showFilterTab2Panel() {
        findViewById<FrameLayout>(R.id.filterTab2Fl).run {
            visibility = View.VISIBLE
            alpha = 0f
            translationY = -2000f
            animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300L)
                .setListener(null)
        }
        findViewById<View>(R.id.grayLine).visibility = View.GONE
    }

    private fun showFilterTab3Panel() {
        val childCount = findViewById<LinearLayoutCompat>(R.id.filterTab3Inner).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = findViewById<LinearLayoutCompat>(R.id.filterTab3Inner).getChildAt(i) as TextView
                val value = view.tag.toString()
                // Distance options are matched by tag against distanceFilter, which holds the
                // server's distance value, not its label.
                if (distanceFilter == value) {
                    view.setTextColor(colorResolver.getColor(this, R.color.color2F9E55))
                } else {
                    view.setTextColor(colorResolver.getColor(this, R.color.color767676))
                }
            }
        }
        showOptionsBackground()
        findViewById<FrameLayout>(R.id.filterTab3DistanceFl).run {
            visibility = View.VISIBLE
            alpha = 0f
            translationY = -300f
            animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300L)
                .setListener(null)
        }
    }

    inner class Tab3ItemClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            val selectedValue = view?.tag.toString()
            findViewById<LinearLayout>(R.id.tab3).run {
                tag = TAB3
                setTabState(findViewById(R.id.tab3), false, false)
                (getChildAt(0) as TextView).text = (view as TextView).text.toString()
            }
            hideFilterTab3()
            if (results.size == 0) {
                dismissLoadingSafely()
            }
            if (distanceFilter != selectedValue) {
                distanceFilter = selectedValue
                resetAndReload()
            }
        }
    }

    private fun updateDistanceTab() {
        // A null or empty distance means the server gave no location-based search, so the distance
        // tab and the distance sort entry are hidden.
        if (distanceFilter == null || distanceFilter!!.isEmpty()) {
            findViewById<View>(R.id.order_by_distance_line).visibility = View.GONE
            findViewById<TextView>(R.id.order_by_distance).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tab3).visibility = View.GONE
            return
        }
        findViewById<View>(R.id.order_by_distance_line).visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_by_distance).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.tab3).visibility = View.VISIBLE
        val tab = findViewById<LinearLayout>(R.id.tab3).getChildAt(0) as TextView
        // The tab label comes from the option whose tag matches; when none matches, the tab text
        // is left null.
        val distanceLabel = findViewById<LinearLayoutCompat>(R.id.filterTab3Inner).findViewWithTag<TextView>(distanceFilter)
        tab.text = distanceLabel?.text
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Back closes whichever panel is open first (sort, then filter, then distance) and only
     * finishes the activity when none is open.
     */
    private fun handleBack() {
        if (findViewById<LinearLayout>(R.id.tab1).tag.toString() == TAB1_CLICK) {
            findViewById<LinearLayout>(R.id.tab1).tag = TAB1
            setTabState(findViewById<LinearLayout>(R.id.tab1), false, false)
            hideOptions()
            if (results.size == 0) {
                dismissLoadingSafely()
            }
        } else {
            if (findViewById<LinearLayout>(R.id.tab2).tag.toString() == TAB2_CLICK ||
                findViewById<LinearLayout>(R.id.tab2).tag.toString() == TAB2_CHOSEN_CLICK) {
                hideFilterTab2()
                if (results.size == 0) {
                    dismissLoadingSafely()
                }
            } else {
                if (findViewById<LinearLayout>(R.id.tab3).tag.toString() == TAB3_CLICK) {
                    findViewById<LinearLayout>(R.id.tab3).tag = TAB3
                    setTabState(findViewById<LinearLayout>(R.id.tab3), false, false)
                    hideFilterTab3()
                    if (results.size == 0) {
                        dismissLoadingSafely()
                    }
                } else {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        locationManager?.removeUpdates(locationListener)
        super.onDestroy()
        BitmapHelper().recycleViewTree(findViewById<RelativeLayout>(R.id.tkt_results_layout))
        System.gc()
    }

    /**
     * A new map point starts over from page 1. Because it differs from lastLat and lastLon,
     * requestResults sends it as a "map" locale.
     */
    override fun onSearchLocation(lat: String, lon: String) {
        searchCondition.lat = lat
        searchCondition.lon = lon
        results.clear()
        searchCondition.page = 1
        hasMore = true
        scrollOffset = 0
        loadResults()
    }

    override fun isFilterActive(): Boolean {
        return hasFilters
    }

    private fun setMenuRightMargin(rightMargin: Int) {
        val params = findViewById<EzToolbar>(R.id.eztoolbar).ezMenuLeft?.layoutParams as android.widget.LinearLayout.LayoutParams
        params.setMargins(0, 0, rightMargin, 0)
        findViewById<EzToolbar>(R.id.eztoolbar).ezMenuLeft?.layoutParams = params
    }

    private fun setupToolbarMenu(shareUrl: String?) {
        // The list/map toggle appears only when the server sets supportMap; otherwise the toolbar
        // shows share alone.
        if (resultModel == null || resultModel!!.supportMap != true) {
            switchToolbarMode("oneSearchPlaceView")
            toolbar.setMenuStyle("", toolbar.tagShare)
        } else {
            if (listMode) {
                switchToolbarMode("oneSearchPlaceView")
                toolbar.setMenuStyle(toolbar.tagMap, toolbar.tagShare)
                findViewById<FrameLayout>(R.id.ticketMapView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.resultRv).visibility = View.VISIBLE
            } else {
                switchToolbarMode("default")
                toolbar.setMenuStyle(toolbar.tagList, toolbar.tagShare)
                findViewById<FrameLayout>(R.id.ticketMapView).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.resultRv).visibility = View.GONE
            }

            // Each toggle flips listMode and rebuilds the toolbar, which swaps which of the map
            // and list is visible.
            findViewById<EzToolbar>(R.id.eztoolbar).ezMenuLeft?.setOnClickListener {
                listMode = !listMode
                setupToolbarMenu(shareUrl)
            }
        }

        if (findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight != null) {
            if (TextUtils.isEmpty(shareUrl)) {
                setMenuRightMargin(0)
                findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight?.visibility = View.GONE
            } else {
                setMenuRightMargin(rightMarginPx)
                findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight?.visibility = View.VISIBLE
                findViewById<EzToolbar>(R.id.eztoolbar).ezMenuRight?.setOnClickListener {
                    val urlTool = UrlTool()
                    val trackUrl = urlTool.appendUtmParam(shareUrl, UrlTool.Line.TKT)
                    val title = findViewById<TextView>(R.id.toolbar_keyword_fake).text.toString()
                    urlTool.shareText(title, trackUrl, "分享此列表", this)
                }
            }
        }
    }

    private fun requestLocation() {
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager?
        try {
            if (locationManager != null) {
                // A minimum time of 0 and a distance of 0 ask for every network fix. The first fix
                // turns on the location marker in the map.
                locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, locationListener)
            }
        } catch (e: SecurityException) {
            locationShown = false
            mapFragment.setShowLocation(false)
        }
    }

    /**
     * Mutable query state sent by requestResults. page starts at 1 and is advanced from each
     * response.
     */
    @StabilityInferred(parameters = 0)
    class SearchCondition {
        var query: String? = null
        var sortBy: String = ""
        var page: Int = 1
        var destination: String? = null
        var lon: String? = null
        var lat: String? = null
        var distance: String? = null
        var localeType: String? = null
    }
}
