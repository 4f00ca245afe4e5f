package com.valnelor.product.ticketHsr

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.binding.HsrTicketBinding
import app.binding.TicketBinding
import app.binding.TicketHsrActivityBinding
import app.dialog2.ListChoiceDialog
import app.util2.BannerSlider
import app.util2.DateUtil
import app.util2.SearchDateUtil
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.CalendarActivity
import com.valnelor.common.ad.common.AdActivity
import com.valnelor.common.apiclient.ApiCallback2
import com.valnelor.common.apiclient.HsrApiService
import com.valnelor.common.apiclient.RetrofitClient
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.product.ticketHsr.model.TicketHsrMainModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrAdViewModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrViewModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.SharedPrefUtils
import com.google.gson.JsonObject
import org.json.JSONException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Response
import ticket.detail.HtmlContentFragment
import ticket.detail.TicketDetailBottomSheetFragment

@StabilityInferred(parameters = 0)
class TicketHsrMainActivity : AdActivity(), HtmlContentFragment.Listener, ListChoiceDialog.OnItemPickedListener {
    var mainBinding: TicketHsrActivityBinding? = null
    var contentBinding: TicketBinding? = null
    var model: TicketHsrMainModel? = null
    var viewModel: TicketHsrViewModel? = null
    private var questionSheet: TicketDetailBottomSheetFragment? = null
    private lateinit var localCityName: Array<String?>
    private lateinit var localCityCode: Array<String?>
    private var goDate: String? = null
    private var backDate: String? = null
    /**
     * Departure starts at the second station in the list and arrival starts unset (-1).
     */
    private var goStationIndex = 1
    private var backStationIndex = -1
    var alertTitle: String = ""
    var alertButton: String = ""

    enum class ClickType {
        GO, BACK
    }

    enum class TripType {
        SINGLE, ROUND
    }

    /**
     * 顯示常見問題的BottomSheet
     */
    private fun showQuestionSheet(idx: Int, q: TicketProdModel.Question) {
        // A sheet that is not hideable is treated as open, so a second tap while it is showing
        // adds no further fragment.
        if (questionSheet != null && !questionSheet!!.isHideable) {
            return
        }

        val title = q.title
        // Fragment tag built from the item index and title length, e.g. index 2 with a 5-character
        // title gives "2_5".
        val qTag = "$idx" + "_" + title?.length
        val sheet = TicketDetailBottomSheetFragment()
        questionSheet = sheet
        sheet.detail = q.desc
        sheet.title = "常見問題"
        sheet.darkStatusBar = true
        supportFragmentManager
            .beginTransaction()
            .add(findViewById<FrameLayout>(R.id.ticket_hsr_main_bottom_sheet_layout).id, sheet, qTag)
            .commitAllowingStateLoss()
        findViewById<FrameLayout>(R.id.ticket_hsr_main_bottom_sheet_layout).visibility = View.VISIBLE

        // 展开
        val expandDelay = 100
        Handler(Looper.getMainLooper())
            .postDelayed({ sheet.toggleSheet() }, expandDelay.toLong())
    }

    private fun clearContainers() {
        mainBinding?.adContainer?.removeAllViews()
        mainBinding?.questionContainer?.removeAllViews()
    }

    private fun openCalendar(type: ClickType, tripType: TripType) {
        val calendarIntent = Intent(this, CalendarActivity::class.java)
        calendarIntent.putExtra("prodType", "tktHsr$tripType")
        calendarIntent.putExtra("type", type.toString().lowercase(Locale.ROOT))

        model?.calendar?.let {
            // The calendar gets two days beyond the availability gap; the end date is likewise
            // pushed one day past the model's endDate, e.g. "20240110" becomes "20240111".
            calendarIntent.putExtra("limit", it.availDtGap + 2)
            calendarIntent.putExtra("beginDate", it.startDate)
            val dateUtil = DateUtil()
            val endDate = dateUtil.addDays(dateUtil.parseDate(it.endDate, "yyyyMMdd"), 1)
            if (endDate != null) {
                val formattedEndDate = dateUtil.formatMillis(endDate.time, "yyyyMMdd")
                calendarIntent.putExtra("endDate", formattedEndDate)
            }
        }

        // For a return pick the chosen departure date is handed over so the calendar can treat it
        // as the lower bound; a departure pick clears it.
        if (type == ClickType.GO) {
            SearchDateUtil.departureDate = null
        } else {
            val parsedGoDate = DateUtil().parseDate(goDate, "yyyyMMdd")
            SearchDateUtil.departureDate = parsedGoDate
        }
        SearchDateUtil.returnDate = null
        resultLauncher.launch(calendarIntent)
    }

    private fun getTripLabel(): String {
        return if (viewModel?.oneWay?.get() == false) "來回" else "單程"
    }
    private fun fillStationNames(stations: ArrayList<TicketHsrMainModel.Station>?) {
        if (stations != null) {
            localCityName = arrayOfNulls(stations.size)
            localCityCode = arrayOfNulls(stations.size)
            try {
                for (i in stations.indices) {
                    localCityName[i] = stations[i].name
                    localCityCode[i] = stations[i].code
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    private fun inflateAds(ads: ArrayList<TicketHsrMainModel.HsrAd>) {
        for (ad in ads) {
            val inflater = LayoutInflater.from(mainBinding?.adContainer?.context)
            val binding: HsrTicketBinding = DataBindingUtil.inflate(inflater, R.layout.view_tkt_hsr_ticket, mainBinding?.adContainer, true)
            val viewModel = TicketHsrAdViewModel()
            viewModel.ad = ad
            binding.setViewModel(viewModel)
        }
    }
    /**
     * Index -1 means no station chosen: the label and the tag are both emptied, and onSearchClick
     * rejects an empty tag.
     */
    fun bindStationView(layout: LinearLayoutCompat, index: Int) {
        (layout.getChildAt(1) as TextView).text = if (index == -1) "" else localCityName[index]
        layout.tag = if (index == -1) "" else localCityCode[index]
    }
    private fun setDateText(layout: LinearLayoutCompat, dateString: String?) {
        if (dateString != null) {
            val newDate = DateUtil()
                .convertDateFormat(dateString, "yyyyMMdd", "M月d日")
            (layout.getChildAt(1) as TextView).text = newDate
        }
    }

    fun showQuestions(question: ArrayList<TicketHsrMainModel.Questions>) {
        for (questions: TicketHsrMainModel.Questions in question) {
            val mainView = LayoutInflater.from(this).inflate(R.layout.view_tkt_hsr_main_question, null, false)
            val mainTitle = mainView.findViewById<TextView?>(R.id.view_tkt_hsr_main_question_title)
            mainTitle?.text = questions.title
            questions.items?.let {
                val iterator: Iterator<TicketProdModel.Question> = it.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    val question = iterator.next()
                    val view = LayoutInflater.from(baseContext).inflate(R.layout.view_tkt_hsr_question, null, false)
                    val title = view.findViewById<TextView?>(R.id.title)
                    title?.text = question.title
                    val arrow = view.findViewById<ImageView?>(R.id.view_tkt_hsr_question_arrow)
                    arrow?.let { imageView: ImageView ->
                        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        lp.topToTop = R.id.title
                        imageView.layoutParams = lp
                    }
                    // Captures the position for the click handler; the tracking label uses it
                    // 1-based, e.g. Q1 for the first item.
                    val finalI = i
                    view.setOnClickListener {
                        showQuestionSheet(finalI, question)
                        trackEvent("M_HP_BLOCK_CLICK", "區塊_QA", "${questions.title}_Q${(finalI + 1)}_${question.title}")
                    }
                    // The spacer under the last question of each group is hidden so the group ends
                    // flush.
                    if (i == it.size - 1) {
                        view.findViewById<View>(R.id.view_tkt_hsr_question_spacer).visibility = View.GONE
                    }
                    mainView.findViewById<LinearLayout>(R.id.view_tkt_hsr_question_layout).addView(view)
                    i++
                }
            }
            mainBinding?.questionContainer?.addView(mainView)
        }
    }

    fun init() {
        lifecycleHelper = BannerSlider(this)
        lifecycleHelper?.setTrackingInfo("rxt", "M_HP_BLOCK_CLICK", "區塊_大廣")
        lifecycleHelper?.adjustForStatusBar(this)
        updateTopView(lifecycleHelper?.getSliderView(), "高鐵聯票")
        initBindings()
    }

    fun initBindings() {
        contentBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mainBinding?.contentContainer?.context),
            R.layout.view_tkt_hsr_main,
            mainBinding?.contentContainer,
            true
        )
        viewModel = TicketHsrViewModel()
        contentBinding?.viewModel = viewModel
        contentBinding?.icon?.tag = 0f
    }

    private fun switchTripType(single: Boolean) {
        // Previous trip type, or null when the view model holds none, so the first set still
        // counts as a change and is tracked.
        val oldValue =
            if (viewModel?.oneWay?.get() != null) {
                viewModel!!.oneWay!!.get()
            } else {
                null
            }
        viewModel?.oneWay?.set(single)

        if (oldValue != single) {
            val tripLabel = getTripLabel()
            // The tracking action is read before setAddingReturn(false) clears the flag that
            // canAddReturn depends on.
            val action = if (viewModel?.canAddReturn() == true) "新增回程" else "頁籤_$tripLabel"
            viewModel?.setAddingReturn(false)
            trackEvent("M_HP_SE_CLICK", "更換行程類型", action)
        }
    }

    private fun showStationPicker(type: ClickType) {
        if (!::localCityName.isInitialized) return
        val dialog = ListChoiceDialog()
        val selectedIndex = if (type == ClickType.GO) goStationIndex else backStationIndex
        val title = if (type == ClickType.GO) "出發站" else "到達站"
        dialog.setArgs(title, localCityName, selectedIndex, "localCity$type")
        dialog.show(this.supportFragmentManager, "localCity")
    }

    fun loadData() {
        clearContainers()
        val api = RetrofitClient.retrofit.create(
            HsrApiService::class.java
        )
        val mainCall = api.fetchMain()
        mainCall.enqueue(object : ApiCallback2<JsonObject?>() {
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                super.onFailure(call, t)
                // A connectivity check picks between a no-network alert and a reload-error alert;
                // both hide the ad and question sections.
                val isNetworkAvailable = UiUtil().isNetworkConnected(applicationContext)
                if (!isNetworkAvailable) {
                    showAlert2(
                        this@TicketHsrMainActivity.resources.getString(R.string.no_net_title),
                        this@TicketHsrMainActivity.resources.getString(R.string.hsr_search_error_network_message),
                        null
                    )
                } else {
                    // Saved so onNetworkChanged can report this alert's title and button when the
                    // "Error" dialog closes.
                    alertTitle = this@TicketHsrMainActivity.resources.getString(R.string.no_net_title)
                    alertButton = "確認"
                    showAlert2(
                        this@TicketHsrMainActivity.resources.getString(R.string.custom_alert_cancel_ok),
                        this@TicketHsrMainActivity.resources.getString(R.string.hsr_search_error_reload),
                        null
                    )
                }

                mainBinding?.adContainer?.visibility = View.GONE
                mainBinding?.questionSection?.visibility = View.GONE
            }
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                super.onResponse(call, response)
                // Only a 200 response is parsed; any other status leaves the screen as it was.
                if (response.isSuccessful && response.code() == 200) {
                    model = gson.fromJson(response.body().toString(), TicketHsrMainModel::class.java)
                    model?.let {
                        if (it.topAd != null) {
                            lifecycleHelper?.updateAds(it.topAd, "高鐵聯票", false)
                        }
                        fillStationNames(it.stations)
                        // The default departure date is stored as well as shown, so a search
                        // without picking a date still has a fromDt.
                        goDate = it.calendar.defDate
                        contentBinding?.ticketHsrMainGoDateLayout?.let { goLayout -> setDateText(goLayout, it.calendar.defDate) }

                        val ads = it.ads
                        if (ads == null) {
                            mainBinding?.adContainer?.visibility = View.GONE
                        } else {
                            mainBinding?.adContainer?.visibility = View.VISIBLE
                            inflateAds(ads)
                        }

                        val questions = it.questions
                        if (questions == null) {
                            mainBinding?.questionSection?.visibility = View.GONE
                        } else {
                            mainBinding?.questionSection?.visibility = View.VISIBLE
                            showQuestions(questions)
                        }
                    }
                }
            }
        })
    }

    override fun onItemPicked(index: Int, key: String) {
        // The key is "localCity" plus the ClickType name, as set in showStationPicker; any other
        // key is handled as the arrival side.
        if ("localCityGO" == key) {
            goStationIndex = index
            contentBinding?.ticketHsrMainGoLayout?.let { bindStationView(it, index) }
        } else {
            backStationIndex = index
            contentBinding?.ticketHsrMainBackLayout?.let { bindStationView(it, index) }
        }
    }

    override fun onPageLoaded(tag: String) {}

    fun onGoStationClick(view: View) = showStationPicker(ClickType.GO)
    fun onBackStationClick(view: View) = showStationPicker(ClickType.BACK)

    /**
     * Switching to one-way drops any chosen return date, so endDt is sent as null on search.
     */
    fun onSingleTabClick(view: View) {
        switchTripType(true)
        contentBinding?.let {
            (it.ticketHsrMainBackDateLayout.getChildAt(1) as TextView).text = ""
            backDate = null
            SearchDateUtil.returnDate = null
        }
    }

    fun onGoBackTabClick(view: View) = switchTripType(false)
    /**
     * The calendar opens first, then the trip switches to round trip with the adding-return flag
     * set, so tracking reports "新增回程".
     */
    fun onBackDateClick(view: View) {
        openCalendar(ClickType.BACK, TripType.ROUND)
        viewModel?.setAddingReturn(true)
        switchTripType(false)
    }

    /**
     * Back closes an open FAQ sheet before it can leave the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && questionSheet != null && !questionSheet!!.isHideable) {
            questionSheet!!.hideSheet()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // goDate is always taken from the "first" extra; a return date is read only when the
        // calendar reports a round-trip product type.
        if (data != null && contentBinding != null) {
            goDate = data.getStringExtra("first")
            setDateText(contentBinding!!.ticketHsrMainGoDateLayout, goDate)
            SearchDateUtil.returnDate = null

            if (data.getStringExtra("prodType") == "tktHsrROUND") {
                backDate = data.getStringExtra("last")
                setDateText(contentBinding!!.ticketHsrMainBackDateLayout, backDate)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cached stop-time data is cleared on each entry to this screen.
        SharedPrefUtils.getSharedPref("TicketHsrStopTime").clear()
        onReset()
        mainBinding = TicketHsrActivityBinding.inflate(layoutInflater)
        if(mainBinding != null) topBlockFl.addView(mainBinding!!.root)

        init()
        loadData()
        TrackerEvent.trackEventType(this, TrackerEvent.EventType.rxt.toString())
    }

    override fun onDestroy() {
        SearchDateUtil.departureDate = null
        SearchDateUtil.returnDate = null
        super.onDestroy()
    }

    /**
     * When the loaded calendar start date fails the 8-day check, the main data is fetched again so
     * dates stay current.
     */
    override fun onResume() {
        super.onResume()
        if (model != null) {
            val dateUtil = DateUtil()
            if (dateUtil.checkDate(model!!.calendar.startDate, 8) == null) {
                loadData()
            }
        }
    }

    fun onGoDateClick(view: View) {
        val currentTrip = viewModel?.oneWay?.get()
        if (currentTrip != null) {
            if (currentTrip) {
                openCalendar(ClickType.GO, TripType.SINGLE)
            } else {
                openCalendar(ClickType.GO, TripType.ROUND)
            }
        }
    }

    fun onStationChangeClick(view: View) {
        val binding = contentBinding ?: return
        val duration = 400L

        val actionTextView = binding.ticketHsrMainGoLayout.getChildAt(1) as TextView
        val contentTextView = binding.ticketHsrMainBackLayout.getChildAt(1) as TextView

        val actionDistance = (binding.ticketHsrMainGoLayout.width - actionTextView.width).toFloat()
        val contentDistance = (binding.ticketHsrMainBackLayout.width - contentTextView.width).toFloat()

        // The icon's tag holds the cumulative rotation (set to 0f in initBindings), so each swap
        // turns another 180 degrees instead of snapping back to a fixed angle.
        val newRotation = (binding.icon.tag as Float) + 180
        binding.icon.tag = newRotation
        binding.icon.animate().rotation(newRotation).setDuration(duration).setListener(null)

        actionTextView.animate().translationX(actionDistance).setDuration(duration).setListener(null)
        contentTextView.animate().translationX(-contentDistance).setDuration(duration)
            .setListener(StationSwapListener(actionTextView, contentTextView, contentDistance, this, binding))
    }

    @Throws(ParseException::class)
    fun onSearchClick(view: View) {
        val binding = contentBinding ?: return

        val depTag = binding.ticketHsrMainGoLayout.tag?.toString()
        val arrTag = binding.ticketHsrMainBackLayout.tag?.toString()

        // Station tags are the station codes set in bindStationView; empty means unchosen, and
        // equal codes mean the same station on both ends.
        if (depTag.isNullOrEmpty() || arrTag.isNullOrEmpty()) {
            showAlert2("請確認車站站點", "", null)
            return
        }
        if (depTag == arrTag) {
            showAlert2("去回站點不可相同", "", null)
            return
        }

        if (viewModel?.oneWay?.get() == false) {
            if (backDate.isNullOrEmpty()) {
                showAlert2("請確認回程日期", "", null)
                return
            }
        }

        val intent = Intent(applicationContext, TicketHsrResultActivity::class.java)
        intent.putExtra("dep", binding.ticketHsrMainGoLayout.tag.toString())
        intent.putExtra("arr", binding.ticketHsrMainBackLayout.tag.toString())
        intent.putExtra("fromDt", goDate)
        intent.putExtra("endDt", backDate)
        intent.putExtra("tripType", if (viewModel?.oneWay?.get() == false) "roundtrip" else "oneway")
        startActivity(intent)

        // Track search event
        val inFormat = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val outFormat = SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN)
        // Assumes goDate is present as yyyyMMdd; this part runs after the result screen has
        // already been started.
        val departureDate = outFormat.format(inFormat.parse(goDate!!)!!)

        // Tracking label is departure code, arrival code and date, e.g. "A_B_2024-01-05", with "_"
        // and the return date appended for round trips.
        var trackingLabel = "${binding.ticketHsrMainGoLayout.tag}_${binding.ticketHsrMainBackLayout.tag}_$departureDate"
        if (viewModel?.oneWay?.get() != null && viewModel!!.oneWay!!.get() == false) {
            val returnDate = outFormat.format(inFormat.parse(backDate!!)!!)
            trackingLabel = "${trackingLabel}_$returnDate"
        }

        trackEvent("M_HP_SE_BTN_CLICK", getTripLabel(), trackingLabel)
    }

    /**
     * The title and button are kept for the error tracking event sent when the dialog tagged
     * "Error" is closed; a missing button label falls back to "確認".
     */
    override fun showAlert2(title: String?, message: String?, noteString: String?) {
        alertTitle = title ?: ""
        alertButton = noteString ?: "確認"

        showDialog(title, message, "Error", null, "cancelHide")
    }

    override fun onDialogResult(isConnected: Boolean, tag: String) {
        super.onDialogResult(isConnected, tag)
        if ("Error" == tag) {
            trackEvent("M_HP_ERROR", alertTitle, alertButton)
            alertTitle = ""
            alertButton = ""
        }
    }
    fun trackEvent(category: String, action: String, label: String) {
        TrackerEvent.trackCustomEventNoContext("rxt", category, action, label)
    }

    /**
     * Animator listener that completes a station swap; it writes the activity's private station
     * indices directly.
     */
    private class StationSwapListener(
        private val actionTextView: TextView,
        private val contentTextView: TextView,
        private val contentDistance: Float,
        private val activity: TicketHsrMainActivity,
        private val binding: TicketBinding
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(p0: Animator) {
            actionTextView.gravity = Gravity.END
            contentTextView.gravity = Gravity.START
        }

        /**
         * After the slide, both labels are put back at their resting positions and the text is
         * rebound with the swapped indices, so the swap looks seamless. Both labels are rebound
         * before the indices are exchanged, which is why each layout reads the other side's old
         * index.
         */
        override fun onAnimationEnd(p0: Animator) {
            actionTextView.x = 0f
            contentTextView.x = contentDistance
            actionTextView.gravity = Gravity.START
            contentTextView.gravity = Gravity.END

            activity.bindStationView(binding.ticketHsrMainGoLayout, activity.backStationIndex)
            activity.bindStationView(binding.ticketHsrMainBackLayout, activity.goStationIndex)

            // The indices are exchanged only after the animation ends; a search started
            // mid-animation still sees the old order in the layout tags.
            val tempIndex = activity.goStationIndex
            activity.goStationIndex = activity.backStationIndex
            activity.backStationIndex = tempIndex

            activity.trackEvent("M_HP_SE_CLICK",
                "起迄點互換",
                "${binding.ticketHsrMainGoLayout.tag}_${binding.ticketHsrMainBackLayout.tag}")
        }

        override fun onAnimationCancel(p0: Animator) {}
        override fun onAnimationRepeat(p0: Animator) {}
    }

    companion object
}
