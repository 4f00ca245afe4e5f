package com.valnelor.product.ticketHsr

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.databinding.DataBindingUtil
import app.binding.ComposeFrameBinding2
import app.dialog2.BottomSheetStatus
import app.util2.DateUtil
import app.util2.IntentExtractor
import app.util2.SearchDateUtil
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.CalendarActivity
import com.valnelor.common.apiclient.ApiCallback2
import com.valnelor.common.apiclient.HsrApiService
import com.valnelor.common.apiclient.RetrofitClient
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.product.ticketHsr.composeView.TicketHsrResultView
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.ReloadFragment
import com.valnelor.tool.others.SharedPrefUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Response
import ticket.detail.HtmlContentFragment
import ticket.detail.TicketDetailBottomSheetFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class TicketHsrResultActivity : BaseActivity(), TicketHsrResultViewModel.HsrResultCallback,
    ReloadFragment.ReloadApi, BottomSheetStatus,
    HtmlContentFragment.Listener, TicketCountDialog.TicketCountListener {

    private var infoFragment: TicketDetailBottomSheetFragment? = null
    private var ezappMap: HashMap<String, String>? = null
    private var orderSubmitted = false  // 防止重複下單旗標
    private var binding: ComposeFrameBinding2? = null
    private var viewModel = TicketHsrResultViewModel()
    private var reloadFragment = ReloadFragment()
    private var errorDesc = ""
    private val calendarLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data ?: return@registerForActivityResult

        // The dates shown in the event are formatted before the new ones overwrite them, so the
        // label can record both the old and the new selection.
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val oldOutboundDate = viewModel.formatMonthDay(inputFormat.parse(viewModel.outboundDate))
        val oldInboundDate = if (!TextUtils.isEmpty(viewModel.inboundDate))
            viewModel.formatMonthDay(inputFormat.parse(viewModel.inboundDate)) else ""

        // A missing extra becomes an empty string, so a cleared "last" makes the inbound date
        // empty rather than null.
        viewModel.outboundDate = data.getStringExtra("first") ?: ""
        viewModel.inboundDate = data.getStringExtra("last") ?: ""

        // 月曆更換日期埋點
        val outboundDate = viewModel.formatMonthDay(inputFormat.parse(viewModel.outboundDate))
        val inboundDate = if (TextUtils.isEmpty(viewModel.inboundDate)) ""
        else viewModel.formatMonthDay(inputFormat.parse(viewModel.inboundDate))
        // A round trip records both legs, such as "label_0501-0503_0502-0504"; a one-way trip
        // records only the outbound date before and after the change.
        val eventLabel = if (viewModel.tripType == "roundtrip") {
            "${viewModel.getTripTypeLabel()}_${oldOutboundDate}-${oldInboundDate}_${outboundDate}-${inboundDate}"
        } else {
            "${viewModel.getTripTypeLabel()}_${oldOutboundDate}_${outboundDate}"
        }
        trackEvent("M_SEARCH_DATE_CHANGE", "月曆更換", eventLabel)
        // This runs a new search with the chosen dates.
        notifyDataChanged()
    }

    override fun onSessionExpired() {
        super.onSessionExpired()
    }

    override fun onTicketCountsConfirmed(totalPeopleTicket: HashMap<String, Int>) {
        // The flag is set before login starts, so a second confirmation is ignored until the order
        // screen opens or the result is cancelled.
        if (!orderSubmitted) {
            trackTrainChoose(totalPeopleTicket)
            orderSubmitted = true
            viewModel.ticketCounts = totalPeopleTicket
            requireLogin("loginForOrder")
        }
    }

    override fun showPromoInfo(html: String) {
        val detail = TicketProdModel.Project.ProjectDetail(null, null, html)
        // An existing sheet with the "info" tag is reused for the same text and replaced for
        // another, so repeated taps do not stack sheets.
        // If trailingFrame is null, nothing is added and infoFragment stays null.
        val shown = supportFragmentManager.findFragmentByTag("info") as TicketDetailBottomSheetFragment?
        infoFragment = shown?.takeIf { it.detail?.info == html }
            ?: TicketDetailBottomSheetFragment().let {
                it.attachListener(this)
                it.detail = detail
                it.title = "活動說明"
                binding?.trailingFrame?.let { frame ->
                    supportFragmentManager.beginTransaction()
                        .apply { shown?.let { old -> remove(old) } }
                        .add(frame.id, it, "info")
                        .commitAllowingStateLoss()
                    it
                }
            }
        // The 100 ms delay gives the add transaction time to commit before the sheet is toggled.
        infoFragment?.let { fragment ->
            Handler(Looper.getMainLooper()).postDelayed({
                fragment.toggleSheet()
            }, 100)
        }
    }

    override fun onResultCancelled() {
        super.onResultCancelled()
        // This re-enables ordering after login or another result flow is cancelled.
        orderSubmitted = false
    }

    private fun clearStopTime() {
        SharedPrefUtils.getSharedPref("TicketHsrStopTime").clear()
    }

    private fun openCalendar() {
        val calendarIntent = Intent(this, CalendarActivity::class.java)
        val tripType = if (viewModel.tripType == "oneway") TicketHsrMainActivity.TripType.SINGLE else TicketHsrMainActivity.TripType.ROUND
        val clickType = if (viewModel.tripType == "oneway") TicketHsrMainActivity.ClickType.GO else TicketHsrMainActivity.ClickType.BACK
        calendarIntent.putExtra("prodType", "tktHsr$tripType")
        calendarIntent.putExtra("type", clickType.toString().lowercase())

        viewModel.outboundResults.value?.calendar?.let { calendar ->
            calendarIntent.putExtra("limit", calendar.availDtGap + 2)
            calendarIntent.putExtra("beginDate", calendar.startDate)

            val dateUtil = DateUtil()
            // The end date passed on is one day after calendar.endDate, so 20240531 becomes
            // 20240601.
            val parsedDate = dateUtil.parseDate(calendar.endDate, "yyyyMMdd")
            dateUtil.addDays(parsedDate, 1)?.let {
                calendarIntent.putExtra("endDate", dateUtil.formatMillis(it.time, "yyyyMMdd"))
            }
        }

        // Shared selections are cleared so the calendar starts from the extras above and not from
        // an earlier search.
        SearchDateUtil.departureDate = null
        SearchDateUtil.returnDate = null
        calendarLauncher.launch(calendarIntent)
    }

    private fun goToOrderConfirm() {
        val intent = Intent(this, TicketHsrOrderConfirmActivity::class.java).apply {

            putExtra("tripType", viewModel.tripType)
            viewModel.outboundResults.value?.let { result ->
                putExtra("outResultData", result.results?.get(viewModel.outboundResultIndex))
                putExtra("outTrafficIndex", viewModel.outboundTrainIndex)
            }

            if (viewModel.tripType == "roundtrip") {
                viewModel.inboundResults.value?.let { result ->
                    putExtra("inResultData", result.results?.get(viewModel.inboundResultIndex))
                    putExtra("inTrafficIndex", viewModel.inboundTrainIndex)
                }
            }
        }
        val outTicketDetails = viewModel.buildTicketDetails(
            viewModel.outboundResults.value, viewModel.outboundResultIndex, viewModel.outboundTrainIndex
        )
        val inTicketDetails = viewModel.buildTicketDetails(
            viewModel.inboundResults.value, viewModel.inboundResultIndex, viewModel.inboundTrainIndex
        )

        val outboundTicketOrder = ArrayList<HashMap<String, Any?>>()
        val inboundTicketOrder = ArrayList<HashMap<String, Any?>>()

        // Only passenger types with a quantity above 0 are sent. Each type gets the same quantity
        // on both legs, and a price missing for that leg falls back to 0.
        for ((paxType, qty) in viewModel.ticketCounts) {
            if (qty > 0) {
                outboundTicketOrder.add(HashMap<String, Any?>().apply {
                    put("paxType", paxType)
                    put("sitePrice", outTicketDetails[paxType]?.sitePrice ?: 0)
                    put("orderQty", qty)
                })

                inboundTicketOrder.add(HashMap<String, Any?>().apply {
                    put("paxType", paxType)
                    put("sitePrice", inTicketDetails[paxType]?.sitePrice ?: 0)
                    put("orderQty", qty)
                })
            }
        }

        // The inbound list is sent even for one-way trips; the receiving screen gets it either
        // way.
        intent.putExtra("outTicketOrder", outboundTicketOrder)
        intent.putExtra("inTicketOrder", inboundTicketOrder)
        intent.putExtra("ticketType", viewModel.outboundResults.value?.ticketType)

        startActivity(intent)
        // The flag is reset only after the confirm screen starts, so repeated callbacks before
        // this point cannot open it twice.
        orderSubmitted = false
    }

    // 讀取Intent Extras 初始化及設定
    private fun readIntentExtras() {
        viewModel.departStation = IntentExtractor().getExtraString(intent, "dep")
        viewModel.arrivalStation = IntentExtractor().getExtraString(intent, "arr")
        viewModel.outboundDate = IntentExtractor().getExtraString(intent, "fromDt")
        viewModel.inboundDate = IntentExtractor().getExtraString(intent, "endDt")
        viewModel.tripType = IntentExtractor().getExtraString(intent, "tripType")
        @Suppress("UNCHECKED_CAST")
        ezappMap = intent.getSerializableExtra("ezappMap") as HashMap<String, String>?

        try {
            viewModel.view = this
        } catch (e: ClassCastException) {
            throw ClassCastException("$this must implement TicketHsrResultViewModel.TicketHsrResultListener")
        }

        // A day index becomes an API date only when it is inside the list; -1 or a stale index
        // leaves the date unchanged.
        viewModel.outboundDay.observe(this) { value: Int? ->
            if (value != null && value >= 0 && viewModel.outboundDays.size > value) {
                viewModel.outboundDate = viewModel.outboundDays[value].apiDay
            }
        }
        viewModel.inboundDay.observe(this) { value: Int? ->
            if (value != null && value >= 0 && viewModel.inboundDays.size > value) {
                viewModel.inboundDate = viewModel.inboundDays[value].apiDay
            }
        }
    }

    private fun showReloadFragment() {
        binding?.also {
            supportFragmentManager.beginTransaction()
                .replace(it.leadingFrame.id, reloadFragment, "reload")
                .commitAllowingStateLoss()
            // The frame holding the reload view starts hidden, and setLoading or showErrorState
            // shows it.
            it.leadingFrame.visibility = View.GONE
        }
    }

    private fun showErrorState() {
        binding?.leadingFrame?.visibility = View.VISIBLE
        toolbar?.ezMenuRight?.visibility = View.GONE

        // Only the current direction's results and days are cleared; the other leg's data is kept.
        if (viewModel.direction == "outbound") {
            viewModel.updateOutboundResults(null)
            viewModel.outboundDays = arrayListOf()
        } else {
            viewModel.updateInboundResults(null)
            viewModel.inboundDays = arrayListOf()
        }
    }

    // 控制loading & reloadFragment
    override fun setLoading(loading: Boolean) {
        if (loading) {
            // During loading, the reload view shows the "no trains" state in case no results come
            // back.
            reloadFragment.setType("other", "查無班次", "請重新選擇", "", false)
            binding?.leadingFrame?.visibility = View.VISIBLE
        } else {
            binding?.leadingFrame?.visibility = View.GONE
        }
    }

    private fun trackSearchError(event: String) {
        trackEvent("M_SEARCH_ERROR", errorDesc, event)
        // The description is cleared after each send so it is not reused by the next error event.
        errorDesc = ""
    }
    // 搜尋API
    override fun notifyDataChanged() {
        val retrofit = RetrofitClient.retrofit

        showLoadingDialog()

        viewModel.selectedResult.value = -1
        viewModel.timeFilterExpanded.value = true

        // Extras passed in through ezappMap replace the parameters built from the view model. Null
        // or empty values are dropped, so one-way searches send no endDt.
        val params = (ezappMap ?: hashMapOf(
            "dep" to viewModel.departStation,
            "arr" to viewModel.arrivalStation,
            "fromDt" to viewModel.outboundDate,
            "endDt" to viewModel.inboundDate,
            "tripType" to viewModel.tripType,
            "routeType" to viewModel.direction,
            "fromArrTime" to viewModel.arriveTime,
            "timeFilter" to viewModel.getOutboundTimeFilterCode()
        )).filterValues { !it.isNullOrEmpty() }

        toolbar.ezSubTitle?.text = viewModel.getDateRangeText()

        // Each failure branch below also sets the reload view type before showing the error state.
        retrofit.create(HsrApiService::class.java).search(params).enqueue(object : ApiCallback2<JsonObject>() {
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                super.onFailure(call, t)
                dismissLoadingDelayed()
                if (!UiUtil().isNetworkAvailable(this@TicketHsrResultActivity)) {
                    reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
                } else {
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, true)
                }
                showErrorState()
            }

            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                super.onResponse(call, response)

                // ezappMap is cleared only after a successful response, so later searches such as
                // a date change or reload use the view model's values.
                if (response.isSuccessful && response.code() == 200) {
                    ezappMap = null
                    val mainTktResultModel = gson.fromJson(response.body().toString(), TicketHsrResultsModel::class.java)

                    viewModel.applyResults(mainTktResultModel)
                    // onReset runs after applyResults so the toolbar title, dates and calendar
                    // button reflect the new results.
                    onReset()

                    // GA
                    mainTktResultModel?.ecommerce?.let {
                        val json = gson.toJson(it)
                        // The ecommerce block is parsed twice: once into the typed model and once
                        // into a raw map kept as allDataMap.
                        val model = gson.fromJson(json, object : TypeToken<ECommerceModel?>() {}.type) as ECommerceModel
                        model.allDataMap = gson.fromJson(json, object : TypeToken<HashMap<String?, Any?>?>() {}.type)
                        TrackerEvent.trackListView(this@TicketHsrResultActivity, model)
                    }

                } else {
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, true)
                    showErrorState()
                }
                // The loading dialog is dismissed on both the success and error paths.
                dismissLoadingDelayed()
            }
        })
    }

    private fun trackTrainChoose(totalPeopleTicket: HashMap<String, Int>) {

        val outboundResults = viewModel.outboundResults.value
        val inboundResults = viewModel.inboundResults.value

        // A missing result list gives an empty time, but an index outside a non-null list throws.
        val outboundTime = outboundResults?.results?.get(viewModel.outboundResultIndex)?.departure?.time ?: ""
        val inboundTime = inboundResults?.results?.get(viewModel.inboundResultIndex)?.departure?.time ?: ""

        var event = if (viewModel.tripType == "roundtrip") {
            val roundType = "${viewModel.departStation}_${viewModel.arrivalStation}_${viewModel.outboundDate}_${viewModel.inboundDate}_${outboundTime}_${inboundTime}"
            roundType
        } else {
            val onewayType = "${viewModel.departStation}_${viewModel.outboundDate}_${outboundTime}"
            onewayType
        }

        val outboundTrainName = outboundResults?.results?.get(viewModel.outboundResultIndex)?.trainClassInfos?.get(viewModel.outboundTrainIndex)?.name ?: ""
        val inboundTrainName = inboundResults?.results?.get(viewModel.inboundResultIndex)?.trainClassInfos?.get(viewModel.inboundTrainIndex)?.name ?: ""
        // Both class names appear only when the two legs of a round trip differ; otherwise a
        // single name is used.
        val finalTrainClass = if (viewModel.tripType == "roundtrip"
            && outboundTrainName != inboundTrainName) {
            "${outboundTrainName}-${inboundTrainName}"
        } else{
            "${outboundTrainName}"
        }

        event += "_$finalTrainClass"

        var tag = ""
        // Counts are joined in a fixed F, H, E, W order with 0 for absent types, so {F=2, E=1}
        // gives "2010".
        for (key in listOf("F", "H", "E", "W")) {
            tag += totalPeopleTicket[key] ?: 0
        }
        event += "_$tag"

        trackEvent("M_SEARCH_TRAIN_CHOOSE", viewModel.getTripTypeLabel(), event)
    }

    // Jetpack Compose UI
    private fun setComposeView() {
        binding?.composeView?.apply {
            // The composition is disposed with the view tree's lifecycle rather than when the view
            // detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    TicketHsrResultView(viewModel)
                }
            }
        }
    }

    override fun onOrderLogin() {
        super.onOrderLogin()
        goToOrderConfirm()
    }

    override fun finish() {
        // On the inbound step, back returns to outbound selection by resetting the view model; the
        // activity closes only from outbound.
        if (viewModel.direction == "outbound") {
            super.finish()
        } else {
            viewModel.reset()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.ticket_frame_x2)
        // Any stored stop time is dropped on create so a fresh search never shows the timeout
        // dialog.
        clearStopTime()
        // Extras must be read before onReset and notifyDataChanged, which both use the stations,
        // dates and trip type.
        readIntentExtras()
        onReset()
        showReloadFragment()
        toolbar.ezTitle?.text = "高鐵聯票"
        notifyDataChanged()
        setComposeView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new search runs only when isReload is true; other intents leave the current results as
        // they are.
        if (intent?.getBooleanExtra("isReload", false) == true) {
            viewModel.outboundTimeFilterIndex = -1
            viewModel.reset()
            notifyDataChanged()
        }
    }

    /**
     * The stop time is always cleared below, so the timeout dialog shows at most once per stored
     * time.
     */
    override fun onResume() {
        super.onResume()
        val stopTimeSP = SharedPrefUtils.getSharedPref("TicketHsrStopTime")

        stopTimeSP.getString("time")?.takeIf { it.isNotEmpty() }?.let { stopTime ->
            try {
                val dateFormat = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.TAIWAN)
                val stopDate = dateFormat.parse(stopTime)
                val currentDate = java.util.Calendar.getInstance(Locale.TAIWAN).time

                val durationMillis = currentDate.time - stopDate.time
                // Minutes are truncated, so 9 min 59 s counts as 9 and does not trigger the
                // dialog.
                val durationTime = TimeUnit.MINUTES.convert(durationMillis, TimeUnit.MILLISECONDS).toInt()

                // After 10 or more minutes away, the results are treated as stale and a new search
                // is required. A parse failure is ignored.
                if (durationTime >= 10) {
                    errorDesc = "訂購時間過長"
                    showDialogWithCancel(errorDesc, "請重新搜尋，以更新班次資訊", "goHome", "確認", "cancelHide",false)
                }
            } catch (e: Exception) {
            }
        }
        stopTimeSP.clear()
    }

    override fun reload(type: String) {
        // Only the wifi and oops reload types run a new search.
        if (type == "wifi" || type == "oops") {
            notifyDataChanged()
        }
    }

    override fun onReset() {
        super.initToolbarWithTitle(viewModel.getConditionTitle(), viewModel.getDateRangeText())
        toolbar.setMenuStyle("", toolbar.tagCalendar)

        toolbar.ezMenuRight?.let { menu: ImageView ->
            toolbar.elevation = 0f
            toolbar.setImageResource(menu, true)
            menu.setOnClickListener { openCalendar() }

            // The calendar button appears only on the outbound step; outboundResults is the
            // LiveData itself, so it is never null here.
            if(viewModel.direction == "outbound" && viewModel.outboundResults != null) {
                menu.visibility = View.VISIBLE
            } else {
                menu.visibility = View.GONE
            }
        }
    }


    //計算乘客顯示項目
    override fun onResultsChanged() {

        val dialog = TicketCountDialog().apply {
            arguments = Bundle().apply {
                putSerializable("totalPriceModel", viewModel.selectedTicketDetails)
                putSerializable("ticketType", viewModel.outboundResults.value?.ticketType)
                putSerializable("totalPeopleTicket", viewModel.ticketCounts)
                // A missing limit is passed as 0.
                putInt("orderMaxQty", viewModel.outboundResults.value?.orderMaxQty ?: 0)
            }
        }

        dialog.show(supportFragmentManager, "ticket")
    }

    override fun onDialogResult(confirmed: Boolean, dialogTag: String) {
        super.onDialogResult(confirmed, dialogTag)
        if (dialogTag == "calendar") {
            if (confirmed) {
                trackSearchError("更換日期")
                openCalendar()
            } else {
                trackSearchError("不換了")
            }
            // Whether or not the date is changed, the selected day returns to the outbound day, or
            // 0 when it is unset.
            viewModel.selectedDay.value = viewModel.outboundDay.value ?: 0
        } else if (dialogTag == "goHome") {
            trackSearchError("確認")
            // This goes through the overridden finish, so on the inbound step it resets instead of
            // closing.
            finish()
        }
    }

    override fun trackEvent(category: String, action: String, label: String) {
        TrackerEvent.trackCustomEventNoContext("rxt", category, action, label)
    }

    override fun showToast(desc: String) {
        // The message is kept so the calendar dialog's result can be tracked as a search error.
        errorDesc = desc
        showDialogWithCancel(desc, "", "calendar", "更換日期", "不換了",false)
    }

    override fun onPageLoaded(tag: String) {}
    override fun onComplete() {}
}
