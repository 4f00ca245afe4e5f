/*
 * Shows a paged list of orders: loadPage posts one page request, onApiResponse parses the answer
 * into MBROrderResultModel items, and the list reaches the adapter through the view model's orders
 * LiveData. Page number, hasMore and loading state live in OrderViewModel, so the scroll listener
 * and the response handler agree on which page comes next. Every request carries a tag that names
 * its page or action, and onApiResponse branches on that tag. checkOrderProduct runs a separate
 * request whose answer opens either a URL or the order detail screen.
 */
package com.valnelor.member.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RefreshListBinding
import app.order.detail.OrderListAdapter
import app.order.viewmodel.OrderViewModel
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiCallback
import com.valnelor.common.apiclient.OrderUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.home.StatusBarFragment
import com.valnelor.member.order.model.MBROrderResultModel
import com.valnelor.tool.common.UrlTool
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 訂單列表（訂單分頁與訪客訂單查詢）。參數 "orderType" 選擇列表種類，"guestMap" 帶訪客查詢條件（email）。
 * 每頁由 /order/member/{type}/{page} 取得；下拉重新整理回到第一頁，捲到底時載入下一頁。
 */
class MBROrdersFragment : StatusBarFragment(), ApiCallback {

    /**
     * The type string becomes a path segment of the list URL through getMemberOrderUrl.
     */
    enum class OrderType(val type: String) {
        ALL("all")
    }

    private lateinit var binding: RefreshListBinding
    private lateinit var viewModel: OrderViewModel
    private lateinit var adapter: OrderListAdapter
    private val apiClient: RestApiClient = RestApiClient.getInstance()
    private var orderType: String = OrderType.ALL.type
    private var guestMap: HashMap<String, String> = HashMap()
    /**
     * -1 means no row was opened; setPressIndex stores a non-negative index, and onResume turns it
     * into one reload of page 1 before resetting it.
     */
    private var pressIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments leave the defaults, the all list and an empty guest map; the as? cast
        // only checks for a HashMap, so any other Serializable leaves guestMap unchanged.
        arguments?.let { args ->
            args.getString("orderType")?.let { orderType = it }
            @Suppress("UNCHECKED_CAST")
            (args.getSerializable("guestMap") as? HashMap<String, String>)?.let { guestMap = it }
        }
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        binding = RefreshListBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        adapter = OrderListAdapter(this, requireActivity(), viewModel.orderList, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list sits at its bottom; hasMore and
                // isLoading keep repeated scroll events from asking again, so after page 2 exactly
                // one request for page 3 goes out.
                if (!recyclerView.canScrollVertically(1) && viewModel.hasMore && !viewModel.isLoading) {
                    loadPage(viewModel.page + 1)
                }
            }
        })
        binding.refreshLayout.setOnRefreshListener { loadPage(1) }
        // Fires after onApiResponse sets orders.value, and hasMore is written before that, so the
        // value read here belongs to the same response.
        viewModel.orders.observe(viewLifecycleOwner) { orders ->
            adapter.setOrders(orders, viewModel.hasMore)
            adapter.notifyDataSetChanged()
        }
        loadPage(1)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // 從訂單內容或訊息回來時重新取得列表，讓狀態與未讀數更新
        if (pressIndex >= 0) {
            pressIndex = -1
            loadPage(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs as the view goes away; onApiResponse writes to binding, which belongs to that view.
        apiClient.cancelPendingCallbacks()
    }

    fun setPressIndex(index: Int) {
        pressIndex = index
    }

    fun loadPage(page: Int) {
        viewModel.loading.value = true
        // The progress view shows only for a first page that the pull gesture did not start, since
        // the refresh layout draws its own spinner in that case.
        binding.progressLayout.visibility = if (page == 1 && !binding.refreshLayout.isRefreshing) View.VISIBLE else View.GONE
        val params = HashMap<String, Any>()
        // Guest criteria go in the POST body; for members the map is empty and the body has no
        // fields.
        params.putAll(guestMap)
        // The tag embeds the page, for example orderList:3, so the answer knows which page it
        // carries.
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne,
            OrderUrlBuilder().getMemberOrderUrl(orderType, page),
            apiClient.createCallback(this, "orderList:$page"), params)
    }

    /**
     * 新產品訂單或訪客訂單先送出檢查，依伺服器回覆開啟網址或訂單內容
     */
    fun checkOrderProduct(aesOrderNo: String?, isChkNewOrderProd: Boolean) {
        (activity as? BaseActivity)?.showLoadingDialog()
        val params = HashMap<String, Any>()
        // A null number is still sent, as an empty value, so the orderNo key is always present.
        params["orderNo"] = aesOrderNo ?: ""
        params["chkNewOrderProd"] = isChkNewOrderProd
        params.putAll(guestMap)
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, OrderUrlBuilder().openUrl,
            apiClient.createCallback(this, "openUrl"), params)
    }

    override fun onApiResponse(response: Any?, tag: String) {
        // Answers that arrive while no activity is attached are dropped.
        val host = activity ?: return
        if (tag.startsWith("orderList:")) {
            // orderList:3 yields 3; these tags come only from loadPage, so the part after the
            // colon is always an integer.
            val page = tag.substringAfter(':').toInt()
            viewModel.loading.value = false
            binding.refreshLayout.isRefreshing = false
            binding.progressLayout.visibility = View.GONE
            // On a failed call the list keeps what it showed and page stays unchanged, so
            // scrolling to the bottom asks for the same next page again.
            if (response == null) {
                (host as? BaseActivity)?.showAlert2("無法取得訂單", "請檢查網路連線後再試", null)
                return
            }
            val json = JSONObject(response.toString())
            val gson = Gson()
            // Page 1 starts from an empty list; later pages copy the shown list and append, so 20
            // shown plus 20 received gives 40 in a new list object.
            val orders = if (page == 1) ArrayList() else ArrayList(viewModel.orderList ?: ArrayList())
            json.optJSONArray("orders")?.let { array ->
                for (i in 0 until array.length()) {
                    orders.add(gson.fromJson(array.getJSONObject(i).toString(), MBROrderResultModel::class.java))
                }
            }
            viewModel.page = page
            // A missing hasMore counts as false, which ends paging.
            viewModel.hasMore = json.optBoolean("hasMore", false)
            json.optJSONObject("announcement")?.let { ann ->
                val map = HashMap<String, Any>()
                // Each announcement key keeps its raw org.json value; without an announcement
                // block the adapter keeps whatever it had before.
                ann.keys().forEach { key -> map[key] = ann.get(key) }
                adapter.setAnnouncement(map)
            }
            // the binding's footerLayout is the root of refresh_list; no_value_layout (progressLayout)
            // is the "no orders" view
            binding.progressLayout.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
            viewModel.orders.value = orders
        } else if (tag == "openUrl") {
            (host as? BaseActivity)?.dismissLoadingDelayed()
            val json = if (response != null) JSONObject(response.toString()) else null
            // A url wins over an orderNo when both are present; a null answer, or one with neither
            // key, shows the not-found alert.
            if (json != null && json.has("url")) {
                startActivity(UrlTool().resolveIntent(json.getString("url"), host, null))
            } else if (json != null && json.has("orderNo")) {
                val intent = Intent(host, MBROrderDetailActivity::class.java)
                intent.putExtra("aesOrderNo", json.getString("orderNo"))
                startActivity(intent)
            } else {
                (host as? BaseActivity)?.showAlert2("查無訂單", "請稍後再試", null)
            }
        }
    }
}
