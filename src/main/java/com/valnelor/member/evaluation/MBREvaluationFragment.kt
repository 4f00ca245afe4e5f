package com.valnelor.member.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valnelor.R
import com.valnelor.common.apiclient.ApiCallback
import com.valnelor.common.apiclient.HotelUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import adapters.EvaluationAdapter
import java.io.Serializable
import app.util2.ColorResolver
import app.util2.UiUtil
import org.json.JSONObject

/**
 * Shows the hotel review list for one status, loads it on view creation and on pull-to-refresh,
 * and falls back to a reload panel when empty or failed.
 */
class MBREvaluationFragment: Fragment(), ApiCallback, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var adapter:EvaluationAdapter

    private var type:Int = 0

    private var evaluationItems:ArrayList<EvaluationItem> = arrayListOf()

    private lateinit var restApiIndicator: RestApiClient
    enum class Status {
        UNDONE, DONE
    }

    private lateinit var reloadFragment: ReloadFragment;

    override fun onApiResponse(result: Any?, type: String?) {
        if(view == null) return
        if(result != null && "reviewList" == type){
            val jsonObj = result as JSONObject
            if(jsonObj.has("item")){
                val listType = EvaluationItemListType().type
                // Replaces the list reference, so the adapter built in setupRecyclerView keeps the
                // old list and only setItems hands it the new one.
                evaluationItems = Gson().fromJson<Any>(jsonObj["item"].toString(), listType) as ArrayList<EvaluationItem>
                // An empty array is a valid reply and gets the no-data message, not the error
                // panel.
                if(evaluationItems.size > 0){
                    adapter.setItems(evaluationItems)
                    adapter.notifyDataSetChanged()
                }else{
                    showStatus("noData")
                }
            }else{
                showStatus("err")
            }
        }else{
            showStatus("err")
        }
        // Runs on every branch so the refresh spinner started in loadReviews always stops.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mbr_orders_list_swiperefresh).isRefreshing = false
    }




    private fun setupViews(){
        setupSwipeRefresh()
        setupReloadFragment()
        setupRecyclerView()
    }

    private fun setupReloadFragment(){
        reloadFragment = ReloadFragment()
        // The child fragment is attached before anything can call showStatus, which uses
        // reloadFragment.
        childFragmentManager.beginTransaction().replace(requireView().findViewById<FrameLayout>(R.id.no_value_layout).id, reloadFragment, "reload").commitAllowingStateLoss()
        requireView().findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
    }

    private fun showStatus(type:String){
        if("noData"  == type){
            reloadFragment.setType("noItems", "尚未有評鑑記錄", "在星辰旅行訂購並且完成住宿即可給予評價\n您的意見就是我們進步的動力", null, false)
            requireView().findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.VISIBLE
        }else {
            // With no connection the retry variant is shown; otherwise the generic error without
            // retry.
            if (!UiUtil().isNetworkConnected(context)) {
                reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
            } else {
                reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
            }
            requireView().findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.VISIBLE
        }
    }
    private fun setupRecyclerView(){
        requireView().findViewById<RecyclerView>(R.id.mbr_orders_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.mbr_orders_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mbr_orders_list).itemAnimator = DefaultItemAnimator()
        // Needs type already read from arguments, which is why setupViews runs after it in
        // onViewCreated.
        adapter = EvaluationAdapter(context, evaluationItems, type)
        requireView().findViewById<RecyclerView>(R.id.mbr_orders_list).adapter =
                adapter
    }
    private fun setupSwipeRefresh(){
        requireView().findViewById<SwipeRefreshLayout>(R.id.mbr_orders_list_swiperefresh).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.mbr_orders_list_swiperefresh).setColorSchemeColors(ColorResolver().getColor(context, R.color.pullToRefreshColor))
        requireView().findViewById<SwipeRefreshLayout>(R.id.mbr_orders_list_swiperefresh).isRefreshing = false
    }

    private fun loadReviews(){
        requireView().findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.mbr_orders_list_swiperefresh).isRefreshing = true
        // Clears the list the adapter was built with, so stale rows vanish while the request runs.
        evaluationItems.clear()
        adapter.notifyDataSetChanged()

        var urlBuilder = HotelUrlBuilder()
        // Matches the ordinal of DONE, so type 1 queries done reviews and any other value queries
        // undone ones.
        var urlString = if(Status.DONE.ordinal == type) urlBuilder.queryHtlDoneReviewUrl
        else urlBuilder.queryUndoneReviewUrl
        restApiIndicator.sendRequest(restApiIndicator.getMethod, restApiIndicator.getModeOne(), urlString, restApiIndicator.createCallback(this, "reviewList"), null)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.mbr_evaluation_layout, container, false)
        restApiIndicator = RestApiClient.getInstance()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt never returns null, so this always takes the argument branch and a missing "type"
        // leaves the cast to handle whatever get returns.
        type = if(arguments?.getInt("type") != null) arguments?.get("type") as Int
        else 0

        // Order matters: loadReviews uses the adapter and the swipe layout set up here.
        setupViews()

        loadReviews()
    }

    override fun onRefresh() {
        loadReviews()
    }

    data class EvaluationItem(
        var orderNo: String,
        var prodNo: String,
        var prodNm: String,
        var photoUrl: String,
        var fromDtFmt: String,
        var endDtFmt: String,
        var roomType: String,
        var score: String,
        var isEvaluation: String,
        var cryptoOrderNo: String,
        var cryptoProdNo: String
    ) : Serializable

}
