package com.valnelor.member.pridaDex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.OrderUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.member.pridaDex.model.FlightSeatsModel
import com.valnelor.member.pridaDex.model.MBRFLSeatInfoModel
import com.valnelor.member.pridaDex.viewModel.PnrSeatsViewModel
import com.valnelor.tool.others.EzToolbar
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import pridadex.binding.PridaDexRecyclerBinding
import pridadex.binding.SeatAdapter
import pridadex.binding.DescriptionSheet
import app.util2.UiUtil

/**
 * 機位管理列表頁面
 */
class MBRFLSeatInfoActivity : BaseActivity(), SeatAdapter.SeatClickListener, ReloadFragment.ReloadApi {
    
    private lateinit var binding: PridaDexRecyclerBinding
    private lateinit var viewModel: PnrSeatsViewModel
    private lateinit var restApiIndicator: RestApiClient
    private lateinit var api: OrderUrlBuilder
    private val infoDialog = DescriptionSheet()
    private var reloadFragment: ReloadFragment = ReloadFragment()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mbrfl_seat_info)
        
        viewModel = ViewModelProvider(this).get(PnrSeatsViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        
        restApiIndicator = RestApiClient.getInstance()
        api = OrderUrlBuilder()
        initToolbar("選擇航班")
        setupReloadFragment()
        observeViewModel()
        // 取得機位資訊
        loadSeatInfo()
    }
    
    override fun reload(reloadFragmentType: String?) {
        // 重新載入機位資訊
        loadSeatInfo()
    }
    
    /**
     * 監聽 ViewModel 變化
     */
    private fun observeViewModel() {
        // The order number must be in the ViewModel before the first loadSeatInfo call, which is
        // skipped while pnrCode is null.
        viewModel.setPnrCode(intent.getStringExtra("aesOrderNo"))
        viewModel.getFlightSeats().observe(this) {
            val adapter = binding.recyclerView.adapter
            if (null == adapter) {
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                // The adapter is created on the first emission because the seat data is only known
                // then; later emissions reuse it and refresh the whole list.
                binding.recyclerView.adapter = SeatAdapter(this, viewModel.getFlightSeats().value)
            } else {
                (adapter as SeatAdapter).models = viewModel.getFlightSeats().value
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        viewModel.getLoadingState().observe(this) {
            // A true loading state marks a failed load: the reload fragment takes the screen, and
            // the hidden menu keeps the help dialog closed.
            if (it == true) {
                // The reload screen shows a connectivity message when offline and a seat-specific
                // message otherwise.
                if (!UiUtil().isNetworkAvailable(this)) {
                    reloadFragment.setType(reloadFragment.TYPE_WIFI,true)
                } else {
                    reloadFragment.setType(reloadFragment.TYPE_FLIGHT_SEAT,true)
                }
                binding.frameLayout.visibility = View.VISIBLE
                findViewById<EzToolbar>(R.id.eztoolbar).ezMenuText?.visibility = View.GONE

                binding.recyclerView.visibility = View.GONE
            } else {
                binding.frameLayout.visibility = View.GONE
                findViewById<EzToolbar>(R.id.eztoolbar).ezMenuText?.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    private fun setupReloadFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // State loss is allowed so the commit cannot throw if it runs after state has been saved;
        // the frame then starts hidden.
        fragmentTransaction.replace(binding.frameLayout.id, reloadFragment, "reload")
            .commitAllowingStateLoss()
        binding.frameLayout.visibility= View.GONE
    }
    
    override fun onSeatSelected(selectedFlight: FlightSeatsModel, flightIndex: Int, paxIndex: Int) {
        val intent = Intent(this, MBRFLSeatActivity::class.java)
        
        // 從 ViewModel 取得旅客資料
        intent.putExtra(
            "paxInfos",
            viewModel.getPaxInfosAt(paxIndex)
        )
        
        intent.putExtra("orderNo", viewModel.getPnrCode())
        intent.putExtra("flightSeat", selectedFlight)
        startActivityForResult(intent, 0)
    }
    
    override fun getPaxName(flightIndex: Int, flightId: Int?): String {
        return viewModel.getPassengerName(flightIndex, flightId)
    }
    
    override fun initToolbar(title: String) {
        super.initToolbar(title)
        val ezMenuText: TextView? = findViewById<EzToolbar>(R.id.eztoolbar).ezMenuText
        if (null != ezMenuText) {
            findViewById<EzToolbar>(R.id.eztoolbar).setMenuText("選位說明", R.color.mbr_evaluation_list_activity_color)
            ezMenuText.visibility = View.VISIBLE
            ezMenuText.setOnClickListener {
                // Showing a fragment that is already added would throw, so repeated taps are
                // ignored while the dialog is open.
                if (!infoDialog.isAdded) {
                    // With no description list from the server yet, the tap does nothing.
                    val desc = viewModel.getPnrCodes() ?: return@setOnClickListener
                    val bundle = Bundle()
                    bundle.putStringArrayList("desc", desc)
                    infoDialog.arguments = bundle
                    infoDialog.show(supportFragmentManager, "info")
                }
            }
        }
    }
    
    /**
     * 取得機位資訊
     */
    private fun loadSeatInfo() {
        // With no order number, no request is sent and the loading dialog is not shown.
        viewModel.getPnrCode()?.let { orderNo->
            showLoadingDialog()
            restApiIndicator.sendRequest(
                restApiIndicator.getGetMethod(),
                restApiIndicator.getModeOne(),
                api.getSeatInfoUrl(orderNo),
                restApiIndicator.createCallback(this, "seatInfo"),
                null
            )
        }
    }
    
    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        // Runs for every response, not only "seatInfo", so the loading dialog started by
        // loadSeatInfo is always dismissed.
        dismissLoadingDelayed()
        if ("seatInfo" == tag) {
            if (null == response) {
                viewModel.getLoadingState().value = true
            } else if (response == "") {
                viewModel.getLoadingState().value = true
            } else {
                // The error view is cleared only once the body parses; a body that fails to parse
                // shows the reload screen.
                val seatInfo = try {
                    Gson().fromJson<MBRFLSeatInfoModel>(
                        response.toString(),
                        SeatInfoTypeToken().type
                    )
                } catch (e: JsonParseException) {
                    null
                }
                if (null == seatInfo) {
                    viewModel.getLoadingState().value = true
                    return
                }
                viewModel.getLoadingState().value = false
                viewModel.setPnrSeats(seatInfo.pnrSeats)
                viewModel.setPnrCodes(seatInfo.desc)

                // 判斷是否需轉至網頁
                if (!TextUtils.isEmpty(seatInfo.toWebURL)) {
                    val intent = Intent(this, WebViewEventActivity::class.java)
                    intent.putExtra("url", seatInfo.toWebURL)
                    intent.putExtra("parent", "actionbar")
                    startActivity(intent)
                }
            }
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // Request 0 is the seat selection screen; a successful return reloads seats so the
            // list shows the new choice.
            if (0 == requestCode) loadSeatInfo()
        }
    }
    
    companion object
    
    /**
     * Subclassed so Gson gets the full type through TypeToken's type capture.
     */
    private class SeatInfoTypeToken : TypeToken<MBRFLSeatInfoModel?>()
}
