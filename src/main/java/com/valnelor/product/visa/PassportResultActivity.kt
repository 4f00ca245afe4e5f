package com.valnelor.product.visa

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.UiUtil
import app.visa.adapter.PassportListAdapter
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiConfig
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.visa.model.PassListModel
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The layout gets a ReloadFragment slot, then the passport list is requested; the "list" tag
 * routes the reply back to onApiResponse.
 */
class PassportResultActivity : BaseActivity(), ReloadFragment.ReloadApi {
    lateinit var recyclerView: RecyclerView
    lateinit var api: ApiConfig
    lateinit var restApiIndicator: RestApiClient
    lateinit var reloadFragment: ReloadFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passport_result_layout)
        api = ApiConfig()
        restApiIndicator= RestApiClient()
        initToolbar("中華民國護照")
        init()
        // The reload fragment must exist before the request goes out, because the empty-reply
        // branch calls setType on it.
        addReloadFragment()
        requestPassportList()
    }

    fun init() {
        recyclerView=findViewById(R.id.passport_result_recycler_view)
    }
    fun addReloadFragment() {
        reloadFragment = ReloadFragment()
        supportFragmentManager.beginTransaction()
            .replace(
                findViewById<FrameLayout>(R.id.no_value_layout).id,
                reloadFragment,
                "reload"
            )
            .commitAllowingStateLoss()
        // The slot stays hidden until a reply comes back empty, so a good list is never covered.
        findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.GONE
    }
    fun requestPassportList(){
        showLoadingDialog()
        val method=restApiIndicator.getGetMethod()
        val mode=restApiIndicator.getModeZero()
        val url=api.getPassportListUrl()
        val callback=restApiIndicator.createCallback(this, "list")
        restApiIndicator.sendRequest(method, mode, url, callback, null)
    }
    override fun onApiResponse(json: Any?, tag: String?) {
        super.onApiResponse(json, tag)
        when(tag){
            "list"->{
                // Null, an empty string and the text of an empty reply all take the error branch;
                // any other text goes to Gson.
                if(!json?.toString().isNullOrEmpty()
                    ){
                    val mOnTypeMap=PassListTypeToken().type
                    val jSon=Gson().fromJson<ArrayList<PassListModel>>(json.toString(),mOnTypeMap)
                    val flightManager=LinearLayoutManager(this)
                    flightManager.orientation= RecyclerView.VERTICAL
                    recyclerView.layoutManager=flightManager
                    recyclerView.adapter=PassportListAdapter(jSon,this)
                    recyclerView.visibility= View.VISIBLE

                    val eCommerceModel = ECommerceModel()
                    eCommerceModel.put("ltype", TrackerEvent.EventType.visa.toString())
                    TrackerEvent.trackListView(this, eCommerceModel)
                    // Both branches reach the dismiss after the if, so on success it runs twice.
                    dismissLoadingDelayed()
                }else{
                    // With the network up, an empty reply shows the "oops" screen; with it down,
                    // the wifi screen.
                    if (UiUtil().isNetworkAvailable(this)) {
                        reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                    } else {
                        reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
                    }
                    findViewById<FrameLayout>(R.id.no_value_layout).visibility = View.VISIBLE
                }
                dismissLoadingDelayed()
            }
        }
    }

    /**
     * A named TypeToken subclass keeps the ArrayList<PassListModel> type, which Gson needs to
     * build the list.
     */
    class PassListTypeToken:TypeToken<ArrayList<PassListModel>>()

    /**
     * Empty body, so the reload screen's action sends no new request.
     */
    override fun reload(url:String?) {

    }

}
