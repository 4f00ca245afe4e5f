package com.valnelor.game

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.ListContainerBinding

import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ActivityUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.game.model.Prize
import com.valnelor.tool.others.NetworkUtil
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import prize.ui.PrizeListViewModel

import org.json.JSONObject

class GiftsListActivity : BaseActivity(), GiftAdapter.OnAdapterListener, ReloadFragment.ReloadApi {

    lateinit var binding: ListContainerBinding
    private val apiClient = RestApiClient.getInstance()
    private val reloadFragment = ReloadFragment()

    override fun onHeightMeasured(itemHeight: Int) {
    }

    fun isOnline(): Boolean {
        NetworkUtil.getConnectivityStatusCode(this)
        return (NetworkUtil.netWorkStatusCode != 0) //連線狀態
    }

    private val viewModel = PrizeListViewModel()
    fun observeViewModel() {
        // An empty or null list sets loading to true, which the loading observer shows as the
        // error or empty state.
        viewModel.prizes.observe(this, { data ->

            if (null != data && data.size > 0) {

                // Every prize is marked as going to detail so the adapter attaches a click
                // handler.
                for (i in 0..data.size - 1) {
                    data[i]?.isGoDetail = true
                }
                if (binding.recyclerView.adapter == null) {
                    binding.recyclerView.adapter = GiftAdapter(this, data)
                } else {
                    val adapter: GiftAdapter =
                            binding.recyclerView.adapter as GiftAdapter
                    adapter.prizes = data
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
                viewModel.loading.setValue(false)
            } else {
                viewModel.loading.setValue(true)
            }

        })

        viewModel.loading.observe(this, { shouldShowLoading ->
            if (viewModel.isVisible || shouldShowLoading != true) {
                binding.frameLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                // error or no data
                binding.frameLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE

                viewModel.prizes.value.let {
                    // A null list reaching here is shown as an offline or generic error. An
                    // empty list falls through to the "no record" message.
                    if (it == null) {
                        if (!isOnline()) {
                            reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
                        } else {
                            reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                        }
                        return@observe
                    }
                }
                reloadFragment.setType(
                        "other",
                        "目前沒有紀錄", "", "回首頁", true)
            }
        })

    }

    fun showReloadFragment() {
        supportFragmentManager.beginTransaction()
                .replace(binding.frameLayout.id, reloadFragment, "reload")
                .commitAllowingStateLoss()
        // The frame is hidden until the loading state decides whether the reload panel is needed.
        binding.frameLayout.visibility = View.GONE
    }

    fun loadGifts() {
        val urlBuilder = ActivityUrlBuilder()

        // Clears the old list so a failed reload is not mistaken for cached data.
        viewModel.prizes.value = null
        viewModel.isVisible = true
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        showLoadingDialog()

        val url = urlBuilder.getPrizesUrl()
        apiClient.sendRequest(apiClient.postMethod,
                apiClient.modeOne,
                url,
                apiClient.createCallback(this, "info"),
                HashMap<String, Any>())
    }

    @Throws(Exception::class)
    override fun onApiResponse(result: Any?, method: String?) {
        super.onApiResponse(result, method)

        viewModel.isVisible = false


        if (null != result) {
            val gson = Gson()
            // Only a response whose text contains "prizes" is parsed. Anything else is treated as
            // no data.
            if (result.toString().contains("prizes")) {
                val jsonObject = JSONObject(result.toString())

                val orderListType = object : TypeToken<ArrayList<Prize?>?>() {}.type
                val prizes = gson.fromJson<ArrayList<Prize?>>(
                        jsonObject.getJSONArray("prizes").toString(),
                        orderListType)

                viewModel.prizes.setValue(prizes)
            } else {
                viewModel.loading.value = true
            }

            val handler = Handler(Looper.getMainLooper())
            // The 100 ms delay lets the list observer update before the loading dialog closes.
            handler.postDelayed({
                dismissLoadingDelayed()
            }, 100)

        } else {
            viewModel.loading.value = true
            dismissLoadingDelayed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gifts_list)
        binding.setState(viewModel)
        initToolbar("中獎紀錄")
        showReloadFragment()

        observeViewModel()
        loadGifts()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending callbacks from reaching this destroyed activity.
        apiClient.cancelPendingCallbacks()
        System.gc()
    }

    override fun reload(type: String?) {
        // Only the "other" type, the no-record panel, navigates home. Other reload types do
        // nothing here.
        if ("other" == type) {
            openHomeTab(null)
        }
}

}
