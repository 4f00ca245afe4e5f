/*
 * Shows a paged list of travel search results in a RecyclerView and reports filter, condition,
 * tags, share info and progress back to the host activity through TWResultsFilterListener. A
 * search starts from either a launch URL on the intent or a Condition, and sends a GET through
 * RestApiClient with this fragment as the callback. onApiResponse parses the JSON into ResultList,
 * then replaces or appends rows according to the page number, and updateLoadState pushes the state
 * into TWResultsRecyclerAdapter. Scroll events drive both the back-to-top control and
 * loadNextPage, guarded by the loading flag and hasMore. pageNo, loadMoreEnded, priceFiltered and
 * results are shared by the request methods, the response handler and the scroll listener.
 */
package com.valnelor.product.vacation.traveltw

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiCallback
import com.valnelor.common.apiclient.ApiRequestParams
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.vacation.traveltw.model.searchresult.Condition
import com.valnelor.product.vacation.traveltw.model.searchresult.Filter
import com.valnelor.product.vacation.traveltw.model.searchresult.ProjInfo
import com.valnelor.product.vacation.traveltw.model.searchresult.ProjResults
import com.valnelor.product.vacation.traveltw.model.searchresult.Result
import com.valnelor.product.vacation.traveltw.model.searchresult.ResultList
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.google.gson.Gson
import app.binding.RecyclerBinding
import org.json.JSONObject
import app.util2.ImageLoadCallback
import app.util2.ImageLoader
import app.util2.UiUtil

@StabilityInferred(parameters = 0)
class TWResultsFragment : Fragment(), ApiCallback {
    /**
     * Null until onCreateView inflates it; the non-null assertion when returning the root relies
     * on that inflate happening just before.
     */
    private var binding: RecyclerBinding? = null
    private var condition: Condition? = null
    /**
     * Last parsed response; its orderBy, pageCount, isEnd and defaultTab steer the scroll
     * tracking, paging and tab choice.
     */
    private var resultModel: ResultList? = null
    /**
     * Rows handed to the adapter. A page of 1 or lower replaces them, later pages append to them,
     * and a tab selection swaps them for that tab's group.
     */
    private var results: ArrayList<Result?>? = null
    /**
     * Per-tab groups of rows; tabIndex and the server's defaultTab index into this list.
     */
    private var projResults: List<ProjResults>? = null
    private var projInfo: ProjInfo? = null
    private var filter: Filter? = null
    /**
     * Tab labels, reset to null on every response that is parsed; while null or empty, the
     * back-to-top control stays hidden.
     */
    private var tags: ArrayList<String?>? = null
    private var tabIndex = 0
    private var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
    private var apiClient = RestApiClient.getInstance()
    /**
     * Recomputed in updateLoadState; the scroll listener requests a page only while it is true.
     */
    private var hasMore = true
    /**
     * Page last reported by the server, or the page being requested by loadNextPage.
     */
    private var pageNo = 0
    /**
     * Once set, it forces hasMore to false until the next non-null response clears it.
     */
    private var loadMoreEnded = false
    private var priceFiltered = false
    private var headerBitmap: Bitmap? = null
    /**
     * Running sum of dy since the list was last at its top, compared against the header height.
     */
    private var scrollOffset = 0
    private var listener: TWResultsFilterListener? = null
    /**
     * Set just before a condition or paging request is sent, and cleared at the end of
     * onApiResponse.
     */
    private var loading = false

    /**
     * Host callbacks; onAttach requires the activity to implement them.
     */
    interface TWResultsFilterListener {
        /**
         * hasResults is true when either the flat rows or the project groups are non-empty.
         */
        fun updateFilter(filter: Filter?, orderBy: Boolean, hasResults: Boolean)
        fun updateShareInfo(projTitle: String, shareUrl: String, shareTitle: String)
        fun setProgressVisible(visible: Boolean)
        fun updateCondition(condition: Condition)
        fun updateTags(tags: ArrayList<*>?, tabIndex: Int)
        fun setBackToTopVisible(visible: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement the listener; any other host fails at attach time
            // with a clear message.
            listener = context as TWResultsFilterListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TWResultsFilterListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null when no arguments were given. In that case a later searchWithCondition needs
        // the intent to carry apiUrl, because it dereferences the condition otherwise.
        condition = arguments?.getParcelable("condition")
        // Every new fragment starts with sort order "1" regardless of what the arguments carried.
        condition?.orderBy = "1"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerBinding.inflate(inflater, container, false)
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = this@TWResultsFragment.layoutManager
            itemAnimator = DefaultItemAnimator()
        }
        // The scroll listener is attached before the first search, so the first response's rows
        // are already tracked.
        setupScrollListener()
        val apiUrl = activity?.intent?.getStringExtra("apiUrl")
        // A launch URL on the intent takes priority over the condition from the arguments.
        if (apiUrl != null) searchByApiUrl() else searchWithCondition(condition)
        return binding!!.root
    }

    private fun setupScrollListener() {
        // 180 dp converted to pixels for this screen, computed once per listener.
        val topHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 180f, resources.displayMetrics
        )
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The back-to-top control is tracked only for results that are not in sort-order
                // mode.
                if (resultModel != null && !resultModel!!.orderBy) {
                    val headerOffset = if (headerBitmap != null) topHeight else 0f
                    val pi = projInfo
                    val headerEmpty = pi?.projImage.isNullOrEmpty()
                    // The header height counts only when the project has an image and its bitmap
                    // has loaded; 180 dp converted to pixels.
                    val effectiveOffset = if (headerEmpty) 0f else headerOffset
                    // Only the sign of the argument is used, and -(offset + 1) is always negative,
                    // so this only asks whether the list can still scroll up.
                    val canScrollUp = binding?.recyclerView?.canScrollVertically(-(effectiveOffset.toInt() + 1)) == true
                    // Reaching the top resets the running offset, so drift from summed dy values
                    // does not accumulate.
                    if (!canScrollUp) scrollOffset = 0
                    scrollOffset += dy
                    // The control is shown only after scrolling past the header and only when tags
                    // exist.
                    if (scrollOffset > effectiveOffset && tags != null && tags!!.size > 0) {
                        listener?.setBackToTopVisible(true)
                    } else {
                        listener?.setBackToTopVisible(false)
                    }
                }
                val visibleItems = layoutManager.childCount
                val totalItems = layoutManager.itemCount
                // The cast holds because the field is built as a LinearLayoutManager.
                val lm = layoutManager as LinearLayoutManager
                val currentItem = lm.findFirstVisibleItemPosition()
                // While a request is in flight, further scroll events must not queue another page.
                if (loading) return
                if (results == null || results!!.size <= 0) return
                // Request the next page once the list is scrolled to its last item
                if (hasMore && visibleItems + currentItem >= totalItems - 1) {
                    loadNextPage()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending callbacks are cancelled so a late response does not reach a destroyed fragment.
        apiClient.cancelPendingCallbacks()
    }

    override fun onResume() {
        super.onResume()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onApiResponse(data: Any?, apiName: String) {
        if (data != null) {
            loadMoreEnded = false
            val parsed = Gson().fromJson(data.toString(), ResultList::class.java)
            resultModel = parsed
            if (parsed != null) {
                projResults = parsed.projResults
                val cond = parsed.condition
                if (cond != null) {
                    condition = cond
                    // The page number comes from the condition echoed in the response, so later
                    // paging continues from what the server reports.
                    pageNo = condition!!.pageInt

                    val priceFilter = parsed.filter?.price
                    // Without a price filter in the response, both bounds default to 0.
                    val maxPrice = priceFilter?.max ?: 0
                    val minPrice = priceFilter?.min ?: 0

                    // Any condition outside the defaults marks the results as filtered
                    if (TextUtils.isEmpty(cond.tourTypeList)) {
                        if (TextUtils.isEmpty(cond.trafficList)) {
                            if (TextUtils.isEmpty(cond.travelDayList)) {
                                // The results count as filtered when a tour type, traffic or
                                // travel day list is set, when the start price is above the lower
                                // bound, or when the end price lies in [min, max). With min 1000
                                // and max 5000, an end of 3000 sets the flag and an end of 5000
                                // does not. The flag is only ever set here; searchWithCondition
                                // clears it before each new search.
                                if (cond.priceBegInt <= minPrice) {
                                    val priceEnd = cond.priceEndInt
                                    if (minPrice <= priceEnd && priceEnd < maxPrice) {
                                        priceFiltered = true
                                    }
                                } else {
                                    priceFiltered = true
                                }
                            } else {
                                priceFiltered = true
                            }
                        } else {
                            priceFiltered = true
                        }
                    } else {
                        priceFiltered = true
                    }

                    var pname = parsed.projInfo?.projTitile
                    if (TextUtils.isEmpty(cond.projNo)) pname = cond.arrNm
                    // The title falls back to the area name when no project number is set, and to
                    // a fixed label when both are empty.
                    if (pname == null || pname == "") pname = "專案名稱"
                    if (listener != null) {
                        listener!!.updateShareInfo(pname, parsed.shareUrl, parsed.shareTitle)
                    }
                    // The extra is dropped once a response with a condition arrives, so later
                    // searches are built from the condition rather than the launch URL.
                    activity?.intent?.removeExtra("apiUrl")
                    listener?.updateCondition(cond)
                }

                val resultList = parsed.results
                if (resultList != null) {
                    // Page 1 or lower replaces the list and later pages append to it. A missing
                    // list on a later page means there is nothing more, so load-more is closed
                    // instead of clearing what is shown.
                    if (pageNo <= 1) {
                        // The cast relies on Gson building List fields as ArrayList.
                        results = resultList as ArrayList<Result?>
                    } else if (results != null) {
                        results!!.addAll(resultList as ArrayList<Result>)
                    }
                } else if (pageNo <= 1) {
                    results = ArrayList()
                } else {
                    markLoadMoreDone()
                }

                // Tracking runs only for the first page, so appended pages are not reported again
                // as list views.
                if (pageNo == 1) {
                    try {
                        // A response that is not a JSONObject throws here, and the catch below
                        // only prints it, so tracking is skipped.
                        val json = data as JSONObject
                        if (json.has("ecommerce")) {
                            val e0 = Gson().fromJson(json.get("ecommerce").toString(), ECommerceModel::class.java)
                            e0.put("url", parsed.shareUrl)
                            e0.put("startdate", condition?.depDateFrom)
                            e0.put("enddate", condition?.depDateTo)
                            e0.put("availability", if (condition?.availableOnly == true) "可報名" else "不限")
                            e0.put("origin", parsed.condition.depNm)
                            e0.put("dest", parsed.condition.arrNm)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On API 24 and up the prodNo values are collected with a stream;
                                // the loop below gives the same array, in list order, on older
                                // versions.
                                e0.put("content_id", e0.prodList.stream()
                                    .map { prod -> (prod as Map<String?, Any?>)["prodNo"] }.toArray())
                            } else {
                                val prodNos = ArrayList<Any?>()
                                for (p in e0.prodList) {
                                    val mp = p as Map<String?, Any?>
                                    prodNos.add(mp["prodNo"])
                                }
                                e0.put("content_id", prodNos.toTypedArray())
                            }
                            TrackerEvent.trackListView(activity, e0)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // Without projInfo in the response, the previous projInfo and header bitmap are
                // kept.
                if (parsed.projInfo != null) {
                    projInfo = parsed.projInfo
                    loadHeaderImage(projInfo!!.projImage, "header")
                }
                filter = parsed.filter
                if (listener != null) {
                    listener!!.updateFilter(
                        filter,
                        parsed.orderBy,
                        (results?.size ?: 0) > 0 || (projResults?.size ?: 0) > 0
                    )
                }
                tags = null
                val respTags = parsed.tags
                // When the response carries tags, the flat list is discarded and the rows come
                // from the group at the current tab index.
                if (respTags != null && respTags.size > 0) {
                    tags = respTags as ArrayList<String?>
                    results!!.clear()
                    // tabIndex is carried over from the last selection and must be a valid index
                    // into projResults.
                    val pr = projResults?.get(tabIndex)
                    if (pr != null) {
                        results = pr.results as ArrayList<Result?>?
                    }
                    if (!parsed.orderBy) {
                        listener?.updateTags(tags, tabIndex)
                    }
                }
            }
        } else {
            // On failure, paging is closed only beyond page 1, and the host gets empty share info
            // and a has-results flag based on the data already held.
            markLoadMoreDone()
            listener?.updateShareInfo("", "", "")
            listener?.setProgressVisible(false)
            listener?.updateFilter(
                null, false,
                (results?.size ?: 0) > 0 || (projResults?.size ?: 0) > 0
            )
        }
        // Runs on both the success and failure paths, so the adapter always reflects the current
        // fields before a default tab is applied.
        updateLoadState()
        val defaultTab = resultModel?.defaultTab
        // The server may name a tab to open; its string is parsed as the index into projResults.
        if (defaultTab != null && defaultTab.isNotEmpty()) selectTab(defaultTab.toInt())
        // Cleared only after all processing, so scroll events during the update do not start
        // another page.
        loading = false
        hideLoading()
    }

    /**
     * Example: with pageCount 3, pageNo 2 gives hasMore true and pageNo 3 gives false; a closed
     * load-more gives false either way.
     */
    private fun updateLoadState() {
        val isEnd = resultModel?.isEnd == true
        hasMore = if (loadMoreEnded) false
                  else (resultModel?.let { it.pageCount > pageNo } == true)
        val adapter = binding?.recyclerView?.adapter
        if (adapter != null) {
            // Jump back to the top only when a first page with rows was loaded, so appended pages
            // keep the scroll position.
            if (results != null && results!!.size > 0 && condition != null && condition!!.pageInt == 1) {
                binding?.recyclerView?.layoutManager?.scrollToPosition(0)
            }
            // The adapter is only ever created as TWResultsRecyclerAdapter, below.
            val wrapper = adapter as TWResultsRecyclerAdapter
            wrapper.updateData(results as ArrayList<Result>?, projInfo, tags as ArrayList<String>?, tabIndex, hasMore)
            wrapper.updateProjImage(headerBitmap)
            wrapper.updateFlags(priceFiltered, isEnd)
            adapter.notifyDataSetChanged()
        } else {
            // The first response builds the adapter with the current rows and needs the fragment
            // to be attached to an activity.
            val view = binding?.recyclerView
            if (view != null) {
                view.adapter = TWResultsRecyclerAdapter(
                    activity!!, results as ArrayList<Result>?, projInfo, tags as ArrayList<String>?, tabIndex, hasMore
                )
            }
            val adapterNow = binding?.recyclerView?.adapter
            if (adapterNow != null) {
                val wrapperNow = adapterNow as TWResultsRecyclerAdapter
                wrapperNow.updateProjImage(headerBitmap)
                wrapperNow.updateFlags(priceFiltered, isEnd)
                adapterNow.notifyDataSetChanged()
            }
        }
    }

    fun selectTab(index: Int) {
        tabIndex = index
        // The index must be within projResults; the tab's rows replace the current list and the
        // view returns to the top.
        val pr = projResults?.get(index)
        // Replaces the rows with the tab's group, or with null when projResults is absent.
        results = pr?.results as ArrayList<Result?>?
        val adapter = binding?.recyclerView?.adapter
        if (adapter != null) {
            val wrapper = adapter as TWResultsRecyclerAdapter
            wrapper.updateResults(results as ArrayList<Result>?)
            wrapper.updateTabs(tags as ArrayList<String>?, index)
            adapter.notifyDataSetChanged()
        }
        binding?.recyclerView?.scrollToPosition(0)
    }

    private fun loadHeaderImage(url: String?, tag: String) {
        // A null or empty URL loads nothing and leaves headerBitmap unchanged.
        if (url != null && url.isNotEmpty()) {
            val loader = ImageLoader(activity, object : ImageLoadCallback {
                override fun getImgBitmap(bitmap: Bitmap, imgPath: String, success: Boolean) {
                    // A failed load passes null, so the adapter drops the header image.
                    if (success) updateImage(imgPath, bitmap) else updateImage(imgPath, null)
                }
                override fun getImgSuccess(imgPath: String, success: Boolean) {}
            })
            if ("header" == tag) {
                // The header image is loaded scaled to 400 by 400; other tags load at full size.
                loader.loadScaled(url, tag, 400, 400)
            } else {
                loader.load(url, tag)
            }
            loader.setDefaultImage(R.drawable.ic_no_image)
        }
    }

    private fun updateImage(tag: String?, bitmap: Bitmap?) {
        // Only the header tag updates the kept bitmap; a failed load stores null, which also
        // removes the header offset.
        if (tag == "header") headerBitmap = bitmap
        val adapter = binding?.recyclerView?.adapter
        if (adapter != null) {
            val wrapper = adapter as TWResultsRecyclerAdapter
            wrapper.updateProjImage(headerBitmap)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showLoading() {
        // The host must be a BaseActivity for the loading dialog calls.
        if (activity != null) (activity as BaseActivity).showLoadingDialog()
    }

    private fun hideLoading() {
        if (activity != null) (activity as BaseActivity).dismissLoadingDelayed()
    }

    /**
     * Unlike searchWithCondition, this ignores the launch URL, leaves the price bounds and the
     * kept condition untouched, and always asks for page 1.
     */
    fun search(condition: Condition?) {
        listener?.setProgressVisible(false)
        // Starting a plain search empties the list so the response is not appended to old rows.
        results = ArrayList()
        if (!UiUtil().isNetworkAvailable(activity)) {
            showDefaultTab()
            return
        }
        showLoading()
        val url = ApiRequestParams().buildSearchUrl(condition, "1")
        loading = true
        apiClient.sendRequest(
            apiClient.getGetWithCookieMethod(), apiClient.getModeOne(),
            url, apiClient.createCallback(this, "travels"), null
        )
    }

    fun searchWithCondition(condition: Condition?) {
        listener?.setProgressVisible(false)
        val intent = activity!!.intent
        if (!TextUtils.isEmpty(intent.getStringExtra("apiUrl"))) {
            searchByApiUrl()
            return
        }
        if (!UiUtil().isNetworkAvailable(activity)) {
            showDefaultTab()
            return
        }
        showLoading()
        // Cleared before the request; onApiResponse sets it again if the returned condition is
        // outside the defaults.
        priceFiltered = false
        val requestParams = ApiRequestParams()
        var minPrice = 0
        var maxPrice = 0
        // Before any filter has arrived, both bounds are 0, so a start of 0 or less and an end of
        // 0 or more are both blanked.
        if (filter != null && filter!!.price != null) {
            minPrice = filter!!.price!!.min
            maxPrice = filter!!.price!!.max
        }
        // Bounds that match or fall outside the filter's price range are blanked so they are not
        // sent as a constraint. With min 1000 and max 5000, a start of 800 and an end of 5000 are
        // both cleared.
        if (condition!!.priceBegInt <= minPrice) {
            // The blanking is written into the caller's object, before the copy below is taken.
            condition.priceBeg = ""
        }
        if (condition.priceEndInt < minPrice || condition.priceEndInt >= maxPrice) {
            condition.priceEnd = ""
        }
        // The request uses a copy, so the caller's condition and the one kept here can change
        // independently.
        val cond = Condition(condition)
        this.condition = cond
        val url = requestParams.buildSearchUrl(cond, "1")
        loading = true
        apiClient.sendRequest(
            apiClient.getGetWithCookieMethod(), apiClient.getModeOne(),
            url, apiClient.createCallback(this, "travels"), null
        )
    }

    /**
     * Clears the rows and gives an empty sort order the value "1" before searching, so the first
     * page replaces the list.
     */
    fun resetAndSearch(condition: Condition) {
        results = ArrayList()
        if (TextUtils.isEmpty(condition.orderBy)) {
            condition.orderBy = "1"
        }
        searchWithCondition(condition)
    }

    /**
     * Unlike the other searches, this builds its URL from the intent extra instead of a Condition.
     */
    fun searchByApiUrl() {
        listener?.setProgressVisible(false)
        if (!UiUtil().isNetworkAvailable(activity)) {
            showDefaultTab()
            return
        }
        showLoading()
        val requestParams = ApiRequestParams()
        // The intent extra is a path appended to the base URL, and it is removed after sending so
        // it is used once.
        val url = requestParams.getBaseUrl() + activity?.intent?.getStringExtra("apiUrl")
        apiClient.sendRequest(
            apiClient.getGetWithCookieMethod(), apiClient.getModeOne(),
            url, apiClient.createCallback(this, "travels"), null
        )
        activity?.intent?.removeExtra("apiUrl")
    }

    fun showDefaultTab() {
        // With no network, the adapter is still refreshed from the data already held, and the
        // share info is cleared.
        updateLoadState()
        val defaultTab = resultModel?.defaultTab
        if (defaultTab != null && defaultTab.isNotEmpty()) selectTab(defaultTab.toInt())
        listener?.updateShareInfo("", "", "")
    }

    fun markLoadMoreDone() {
        // This acts only once and only while paging beyond the first page, so a first-page failure
        // does not close load-more.
        if (pageNo > 1 && !loadMoreEnded) {
            loadMoreEnded = true
            val adapter = binding?.recyclerView?.adapter
            if (adapter != null) {
                val wrapper = adapter as TWResultsRecyclerAdapter
                wrapper.updateFooter(false)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Called from the scroll listener when the last row is reached while hasMore is true and no
     * request is loading.
     */
    fun loadNextPage() {
        val connected = UiUtil().isNetworkAvailable(activity)
        // The next page number is set before the network check, so a failed attempt still leaves
        // pageNo one past the condition's page, which lets markLoadMoreDone act.
        pageNo = condition!!.pageInt + 1
        if (!connected) {
            // The offline message is shown only the first time, before load-more is closed.
            if (!loadMoreEnded) {
                (activity as BaseActivity).showMessage(getString(R.string.common_network_abnormal))
            }
            markLoadMoreDone()
            return
        }
        val adapter = binding?.recyclerView?.adapter as TWResultsRecyclerAdapter?
        adapter?.updateFooter(true)
        val requestParams = ApiRequestParams()
        // No request is sent past the last reported page, but the adapter has already been told it
        // is loading more.
        if (pageNo <= resultModel!!.pageCount) {
            // The page number is passed as its decimal string.
            val url = requestParams.buildSearchUrl(condition, "" + pageNo)
            loading = true
            apiClient.sendRequest(
                apiClient.getGetWithCookieMethod(), apiClient.getModeOne(),
                url, apiClient.createCallback(this, "travels"), null
            )
        }
    }

    companion object
}
