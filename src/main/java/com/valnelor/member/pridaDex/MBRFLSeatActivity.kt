package com.valnelor.member.pridaDex

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FlightSeatBinding
import app.util2.ColorResolver
import app.util2.IntentExtractor
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.OrderUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.pridaDex.model.FLBookingSeatModel
import com.valnelor.member.pridaDex.model.FlightSeatsModel
import com.valnelor.member.pridaDex.model.MBRFLSeatMapModel
import com.valnelor.member.pridaDex.model.PaxInfosModel
import com.valnelor.member.pridaDex.viewModel.SeatSelectionViewModel
import com.valnelor.product.BookingActivity
import com.valnelor.tool.others.EzEncodeTool
import com.valnelor.tool.others.EzToolbar
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import pridadex.binding.InfoDialogFragment
import pridadex.binding.ConfirmDialogFragment
import pridadex.binding.SeatMapAdapter
import pridadex.binding.SeatSummaryBinding
import org.json.JSONObject

class MBRFLSeatActivity : BaseActivity() , SeatMapAdapter.SeatMapCallback
    , ConfirmDialogFragment.PaxTabListener, ReloadFragment.ReloadApi{

    lateinit var mbrPridaDexBinding: SeatSummaryBinding
    lateinit var seatsViewModel: SeatSelectionViewModel
    var cachedScreenWidth = 0
    var apiCaller: RestApiClient = RestApiClient()
    var requestBuilder: OrderUrlBuilder = OrderUrlBuilder()
    val infoDialog = InfoDialogFragment()
    var reloadFragment = ReloadFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is bound and selectedIndex starts at 0 before any observer runs, so the
        // passenger adapter always gets a valid starting column.
        mbrPridaDexBinding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_seat)
        seatsViewModel = ViewModelProvider(this)[SeatSelectionViewModel::class.java]
        seatsViewModel.selectedIndex.value = 0
        mbrPridaDexBinding.viewModel = seatsViewModel
        mbrPridaDexBinding.lifecycleOwner = this

        initToolbar("選擇座位")
        // The reload fragment is attached before observeViewModel, because the busy observer
        // toggles frameLayout visibility and needs the fragment in place.
        addReloadFragment()
        observeViewModel()
        mbrPridaDexBinding.titleText.setOnClickListener(this::onSubmitClick)
        // This must run after observeViewModel. That call copies orderNo and flightSeat from the
        // intent into the view model, and the seat-map query is built from them.
        loadSeatMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pooled seat-row views so no recycled holder outlives the activity.
        mbrPridaDexBinding.recyclerView.recycledViewPool.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here so tryExit can ask for confirmation when seats are not all
        // assigned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDialogResult(confirm: Boolean, tag: String?) {
        super.onDialogResult(confirm, tag)
        // Only a confirmed "booking" dialog reports RESULT_OK, handing back the launching intent
        // unchanged. A declined "back" dialog just closes the screen.
        if (confirm && "booking" == tag) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (!confirm && "back" == tag) {
            finish()
        }
    }

    private fun applyBackground(isNight: Boolean?) {
        // A null value from the LiveData counts as "not all selected".
        val isNightTheme = isNight == true
        if (isNightTheme) {
            mbrPridaDexBinding.titleText.background =
                ColorResolver().getDrawable(this, R.drawable.button_seat_dark_selector)
        } else {
            mbrPridaDexBinding.titleText.background =
                ColorResolver().getDrawable(this, R.color.mbrfl_seat_activity_color)
        }
    }

    private fun updateSeatMap(seatMap: MBRFLSeatMapModel?) {
        // Counts available seats across every row. If there are fewer than passengers, the dialog
        // is shown and the submit title is disabled. For example, 1 free seat and 2 passengers
        // blocks submission.
        var count = 0
        seatsViewModel.seatMap.value?.seatMap?.forEach { rowList ->
            rowList?.forEach { seat ->
                if (seat?.available == true) {
                    count++
                }
            }
        }
        if (count < (seatsViewModel.paxInfos.value?.size ?: 0)){
            showDialogWithCancel("可選空位不足","請至航空公司官網報到選位，或於機場報到時由機場安排座位","back","確認","cancelHide", false)
            mbrPridaDexBinding.titleText.text = "可選空位不足"
            mbrPridaDexBinding.titleText.isClickable  = false
        }

        // The cache size matches the row count, so a fully scrolled map keeps every row's seat
        // views alive. It falls back to 2 when the map is null.
        mbrPridaDexBinding.recyclerView.setItemViewCacheSize(seatMap?.seatMap?.size ?: 2)
        // The adapter is created once. Later seat maps reuse it and refresh its rows in place.
        if (mbrPridaDexBinding.recyclerView.adapter == null) {
            val rowLayoutManager = LinearLayoutManager(this@MBRFLSeatActivity)
            mbrPridaDexBinding.recyclerView.layoutManager = rowLayoutManager
            val rowAdapter = SeatMapAdapter(seatMap?.seatMap, this)
            mbrPridaDexBinding.recyclerView.adapter = rowAdapter
        } else {
            (mbrPridaDexBinding.recyclerView.adapter as SeatMapAdapter).seatRows = seatMap?.seatMap
            (mbrPridaDexBinding.recyclerView.adapter as SeatMapAdapter).computeMaxColumns()
            (mbrPridaDexBinding.recyclerView.adapter as SeatMapAdapter).restoreSelection()
            mbrPridaDexBinding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun updatePassengers(paxInfos: ArrayList<PaxInfosModel>?) {
        val selectedIndex = seatsViewModel.selectedIndex.value ?: 0

        // Same pattern as the seat rows. The first call builds the horizontal passenger strip, and
        // later calls update it and keep the current selection.
        if (mbrPridaDexBinding.listRecyclerView.adapter == null) {
            mbrPridaDexBinding.listRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mbrPridaDexBinding.listRecyclerView.adapter = ConfirmDialogFragment(seatsViewModel.paxInfos.value, this,  selectedIndex)
        } else {
            (mbrPridaDexBinding.listRecyclerView.adapter as ConfirmDialogFragment).paxInfos = seatsViewModel.paxInfos.value
            (mbrPridaDexBinding.listRecyclerView.adapter as ConfirmDialogFragment).setSelectedIndexQuietly(selectedIndex)
            mbrPridaDexBinding.listRecyclerView.adapter?.notifyDataSetChanged()
        }

        // Reserve an empty seat slot for every passenger
        paxInfos?.let { infos ->
            if (infos.size > 0) {
                // The size > 0 check above makes the do-while safe. With 3 passengers, keys 0, 1
                // and 2 are set to null, so every passenger has an entry before any seat view
                // binds.
                var index = 0
                val size = infos.size
                do {
                    seatsViewModel.selectedSeats[index++] = null
                } while (index < size)
            }
        }
    }

    private fun updateNetworkState(isBusy: Boolean) {
        // Busy shows the reload fragment instead of the seat map. It uses the Wi-Fi variant when
        // there is no network, otherwise the generic error.
        if (isBusy) {
            if (!UiUtil().isNetworkAvailable(this)) {
                reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
            } else {
                reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
            }
            mbrPridaDexBinding.frameLayout.visibility = View.VISIBLE
            mbrPridaDexBinding.recyclerView.visibility = View.GONE
            mbrPridaDexBinding.listRecyclerView.visibility = View.GONE
            mbrPridaDexBinding.divider.visibility = View.GONE
        } else {
            mbrPridaDexBinding.frameLayout.visibility = View.GONE
            mbrPridaDexBinding.recyclerView.visibility = View.VISIBLE
            mbrPridaDexBinding.listRecyclerView.visibility = View.VISIBLE
            mbrPridaDexBinding.divider.visibility = View.VISIBLE
        }
    }

    fun onBackClick(v: View?) {
        tryExit()
    }

    fun onInfoClick(v: View?) {
        // The isAdded check stops a second show of the same fragment instance on repeated taps.
        if (!infoDialog.isAdded) {
            infoDialog.show(supportFragmentManager, "info")
        }
    }

    fun onSubmitClick(v: View?) {
        submitSeats()
    }

    override fun onPaxSelected(columnIndex: Int?) {
        // Switching passenger clears the highlighted seat in the rows and scrolls the strip to
        // that passenger.
        seatsViewModel.selectedIndex.value = columnIndex
        (mbrPridaDexBinding.recyclerView.adapter as SeatMapAdapter).restoreSelection()

        columnIndex?.let {
            mbrPridaDexBinding.listRecyclerView.smoothScrollToPosition(it);  // 滾動到選中的項目
        }
    }

    fun observeViewModel() {
        seatsViewModel.allSeatsSelected.observe(this) { allSelected -> applyBackground(allSelected) }
        seatsViewModel.seatMap.observe(this) { seatMap -> updateSeatMap(seatMap) }
        seatsViewModel.paxInfos.observe(this) { paxInfos -> updatePassengers(paxInfos) }
        seatsViewModel.busy.observe(this) { isBusy -> updateNetworkState(isBusy) }
        // Both extras are read here, before loadSeatMap, and setPaxInfoList triggers the paxInfos
        // observer registered just above.
        seatsViewModel.selectedFlightSeat = intent.getSerializableExtra("flightSeat") as FlightSeatsModel?
        seatsViewModel.setPaxInfos(intent.getSerializableExtra("paxInfos") as ArrayList<PaxInfosModel>?)

        seatsViewModel.seatText = IntentExtractor().getExtraString(intent, "orderNo")
    }

    fun submitSeats() {
        // Submission requires a seat for every passenger, otherwise only the alert is shown.
        if (seatsViewModel.allSeatsSelected.value == true) {

            this.showLoadingDialog()

            val requestBody = HashMap<String, Any?>()

            requestBody["orderNo"] = seatsViewModel.seatText

            seatsViewModel.selectedFlightSeat?.apply { pnrCode?.let { requestBody["pnrCode"] = it }}

            val flightInfo = HashMap<String, Any>()
            seatsViewModel.selectedFlightSeat?.segRef?.let { flightInfo["segRef"] = it }
            seatsViewModel.selectedFlightSeat?.airline?.let { flightInfo["airline"] = it }

            val rowsHashMap = HashMap<Int, HashMap<String, Any?>>()

            // Seats are grouped by row number. Two passengers in row 12, columns A and B, produce
            // one row entry {rowNum: 12, seats: [A, B]}. Entries missing a row or column are
            // skipped.
            for ((key, flightSeatBinding) in seatsViewModel.selectedSeats) {
                // seatIndex selects the passenger whose paxSeq is attached. It falls back to 0
                // when the binding has no view model.
                val seatIndex = (flightSeatBinding as FlightSeatBinding).viewModel?.seatIndex ?: 0
                val row: Int? = flightSeatBinding.viewModel?.seatMapInfo?.value?.row
                val seat: String? = flightSeatBinding.viewModel?.seatMapInfo?.value?.column

                if (row != null && seat != null && rowsHashMap[row] == null) {
                    val rowMap = HashMap<String, Any?>()
                    rowMap["rowNum"] = row

                    val seats = ArrayList<Any?>()
                    val seatMap = HashMap<String, Any?>()
                    seatMap["column"] = seat

                    seatsViewModel.paxInfos.value?.get(seatIndex)?.paxSeq?.let { paxSeq -> seatMap["paxSeq"] = paxSeq.toInt() }

                    seats.add(seatMap)
                    rowMap["seats"] = seats
                    rowsHashMap[row] = rowMap
                } else {
                    if (row != null && seat != null) {
                        val seatMap = HashMap<String, Any?>()
                        seatMap["column"] = seat
                        seatsViewModel.paxInfos.value?.get(seatIndex)?.paxSeq?.let { paxSeq -> seatMap["paxSeq"] = paxSeq.toInt()  }

                        rowsHashMap[row]?.get("seats")?.let { (it as ArrayList<Any>).add(seatMap) }
                    }
                }
            }

            // The order of rows follows HashMap iteration, not row number.
            val rowsArrayList: ArrayList<Any?> = ArrayList(rowsHashMap.values)

            flightInfo["rows"] = rowsArrayList
            // The grouped rows are also kept in the view model, in addition to being sent.
            seatsViewModel.setSeatDataList(rowsArrayList)
            requestBody["flightSeat"] = flightInfo
            requestBody["mobileInfo"] = BookingActivity().buildDeviceParams(this)

            seatsViewModel.seatMap.value?.gds?.let { requestBody["flightGds"] = it }

            apiCaller.sendRequest(
                apiCaller.postMethod,
                apiCaller.modeOne,
                requestBuilder.bookingSeatUrl,
                apiCaller.createCallback(this, "bookingSeat"),
                requestBody
            )
        } else {
            showAlert2("", "必須一次完成所有旅客選位\n確認送出後不可更改", "確認")
        }
    }

    override fun initToolbar(pageName: String) {
        // the layout's own toolbar, so that no second one is put above the screen
        toolbar = findViewById(R.id.eztoolbar)
        super.initToolbar(pageName)
        findViewById<EzToolbar>(R.id.eztoolbar).elevation = 0f
        findViewById<EzToolbar>(R.id.eztoolbar).ezMenuText?.apply {
            this@MBRFLSeatActivity.findViewById<EzToolbar>(R.id.eztoolbar).setMenuText("圖示說明", R.color.white2)
            this.visibility = View.VISIBLE
            this.setOnClickListener(this@MBRFLSeatActivity::onInfoClick)
        }
        findViewById<EzToolbar>(R.id.eztoolbar).ezBackIcon?.apply {
            this.setOnClickListener(this@MBRFLSeatActivity::onBackClick)
        }
    }

    fun tryExit() {
        if (mbrPridaDexBinding.viewModel?.hasAllSeatsAssigned == true) {
            finish()
            return
        } else {
            showDialog("選位尚未完成，是否確認返回？", null, "back", "取消", "確認")
        }
    }

    fun loadSeatMap() {
        try {
            this.showLoadingDialog()

            val jsonQueryObject = HashMap<String, Any?>()

            val requestBody = HashMap<String, Any>()

            requestBody["query"] = jsonQueryObject

            // These values are all null unless observeViewModel has already run.
            jsonQueryObject["orderNo"] = seatsViewModel.seatText

            seatsViewModel.selectedFlightSeat?.apply {
                pnrCode?.let { jsonQueryObject["pnrCode"] = it }

                val flightInfo = HashMap<String, Any>()
               depAirport?.let { flightInfo["depAirport"] = it }
               arrAirport?.let { flightInfo["arrAirport"] = it }
               depDate?.let {
                       // depDate is URI-encoded here, and the whole query JSON is encoded again
                       // when it is placed in the URL.
                       flightInfo["depDate"] = EzEncodeTool.encodeUriComponent(it) }
               airline?.let { flightInfo["airline"] = it }
               flightNo?.let { flightInfo["flightNo"] = it }
               rbd?.let { flightInfo["rbd"] = it }

               jsonQueryObject["flightSeat"] = flightInfo
            }
            // The map's toString output is re-parsed as JSON before being encoded into the GET
            // URL.
            val requestJson = JSONObject(jsonQueryObject.toString())

            apiCaller.sendRequest(
                apiCaller.getMethod,
                apiCaller.modeOne,
                requestBuilder.getSeatMapUrl(EzEncodeTool.encodeUriComponent(requestJson.toString())),
                apiCaller.createCallback(this, "seatMap"),
                null
            )

        } catch (e: Throwable) {
            throw e
        }
    }

    override fun onApiResponse(response: Any?, callbackKey: String?) {
        super.onApiResponse(response, callbackKey)
        if ("seatMap" == callbackKey) {
            // A non-null seat map clears busy. A null response sets busy, which shows the reload
            // fragment. Either way the loading dialog is dismissed.
            response?.let {
                seatsViewModel.busy.value = false
                this.dismissLoadingDelayed()
                seatsViewModel.setSeatMap(Gson().fromJson(
                    response.toString(),
                    MBRFLSeatMapModel::class.java
                ))
            } ?: run {
                seatsViewModel.busy.value = true
                this.dismissLoadingDelayed()
            }
        } else if ("bookingSeat" == callbackKey) {
            response?.let {
                val bookingSeatModel = Gson().fromJson(it.toString(), FLBookingSeatModel::class.java)

                // Both outcomes use the "booking" tag. Confirming either one finishes the screen
                // with RESULT_OK.
                if (bookingSeatModel.success == true) {
                    showDialogWithCancel(
                        bookingSeatModel.title ?: "選位完成",
                        bookingSeatModel.msg ?: "若要變更選位，請洽詢客服中心為您服務。",
                        "booking",
                        "確認",
                        "cancelHide",
                        false
                    )
                } else {
                    showDialogWithCancel(
                        bookingSeatModel.title ?: "選位失敗",
                        bookingSeatModel.msg ?: "請稍後再試，若仍失敗請至航空公司官網報到選位，或於機場報到時由機場安排座位。",
                        "booking",
                        "確認",
                        "cancelHide",
                        false
                    )
                }
            } ?: run {
                showAlert2("選位失敗", "請稍後再試，若仍失敗請至航空公司官網報到選位，或於機場報到時由機場安排座位。", "確認")
            }
            // Loading is dismissed after every bookingSeat response, including a null one.
            this.dismissLoadingDelayed()
        }
    }

    override val seatMapWidth: Int
        get() {
        // Zero means the window has not been measured yet, so the width is read again on the next
        // call instead of being cached.
        if (cachedScreenWidth <= 0) {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            cachedScreenWidth = rect.width()
        }
        return cachedScreenWidth
    }

    override val selectedColumn: Int
        get() = seatsViewModel.selectedIndex.value ?: 0

    override fun onSeatChanged(position: Int, seatView: FlightSeatBinding?) {
        // Each bound seat view is stored by its position, replacing the placeholder null, and the
        // all-selected flag is recomputed.
        seatsViewModel.selectedSeats.put(position, seatView)
        seatsViewModel.updateAllSeatsSelected()
    }

    override val seatViewMap: HashMap<Int?, FlightSeatBinding?>
        get() = seatsViewModel.selectedSeats

    override fun reload(reloadString: String?) {
    }

    fun addReloadFragment() {
        supportFragmentManager.beginTransaction()
            .replace(mbrPridaDexBinding.frameLayout.id, reloadFragment, "reload")
            .commitAllowingStateLoss()
        mbrPridaDexBinding.frameLayout.visibility = View.GONE
    }
}
