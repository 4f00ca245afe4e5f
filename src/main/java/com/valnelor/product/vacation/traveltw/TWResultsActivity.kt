package com.valnelor.product.vacation.traveltw

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.binding.ActionPanelBinding
import app.ticket.model.SearchFilterViewModel
import app.util2.ColorResolver
import app.util2.BitmapHelper
import app.util2.DateUtil
import app.util2.DeviceUtil
import app.util2.SearchDateUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.searchPlace.SearchPlaceActivity
import com.valnelor.common.searchPlace.model.Item
import com.valnelor.product.vacation.frn.FrnFilterFragment
import com.valnelor.product.vacation.traveltw.model.TWFilterChooseData
import com.valnelor.product.vacation.traveltw.model.searchresult.Condition
import com.valnelor.product.vacation.traveltw.model.searchresult.Filter
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.HeaderTabsFragment
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class TWResultsActivity : BaseActivity(), TWResultsFragment.TWResultsFilterListener, HeaderTabsFragment.OnHeadlineSelectedListener {

    var departureView: TextView? = null
    var arrivalView: TextView? = null

    var resourceHelper = ColorResolver()
    var depDateFrom: String? = ""
    var depDateTo: String? = ""
    var shareTitle: String? = null
    var shareUrl: String? = null

    var viewModel = SearchFilterViewModel()
    var binding: ActionPanelBinding? = null

    var dateFormatHelper: DateUtil? = null

    /** The toolbar mode of this screen, whose title floats over the header. */
    val tag_header_float_title = "headerFloatTitle"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the ViewModel
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_tpbook)
        this.binding?.setViewModel(viewModel)
        this.binding?.lifecycleOwner = this

        dateFormatHelper = DateUtil()
        viewModel.newCondition.orderBy = "1"
        val intent = this.intent
        viewModel.newCondition.depart = intent.getStringExtra("depCode")
        if ("kw" == intent.getStringExtra("type")) {
            viewModel.newCondition.kw = intent.getStringExtra("travelCode")
            viewModel.newCondition.viewList = ""
        } else {
            viewModel.newCondition.kw = ""
            viewModel.newCondition.viewList = intent.getStringExtra("travelCode")
        }
        if (null != intent.getStringExtra("traffic")) {
            viewModel.newCondition.trafficList = intent.getStringExtra("traffic")
            viewModel.chooseDataValue.trafficCode = intent.getStringExtra("traffic")!!
        }
        if (null != intent.getStringExtra("projNo")) {
            viewModel.newCondition.projNo = intent.getStringExtra("projNo")
        }
        viewModel.newCondition.depDateFrom = intent.getStringExtra("depDateFrom")
        viewModel.newCondition.depDateTo = intent.getStringExtra("depDateTo")

        initPage()

        observeViewModel()
        setupTabs()
        setupSortButtons()
        setupBottomButtons()


        this.initToolbar("國內旅遊")
        val desInfo = intent.getStringExtra("arrivalInfo")
        val defInfo = intent.getStringExtra("departInfo")
        // This runs after initPage, so these tags replace the empty tags set in initViews.
        if (arrivalView != null && !TextUtils.isEmpty(desInfo)) {
            arrivalView!!.tag = desInfo
        }

        if (departureView != null && !TextUtils.isEmpty(defInfo)) {
            departureView!!.tag = defInfo
        }
        depDateFrom = intent.getStringExtra("depDateFrom")
        depDateTo = intent.getStringExtra("depDateTo")
        // The intent dates were already copied into the condition above; they are copied again
        // here after validation may have clamped them.
        if (!TextUtils.isEmpty(depDateFrom) || !TextUtils.isEmpty(depDateTo)) {
            try {
                validateDateRange(depDateFrom, "FROM")
                validateDateRange(depDateTo, "TO")
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            viewModel.newCondition.depDateFrom = depDateFrom
            viewModel.newCondition.depDateTo = depDateTo

        }

        // The condition must be complete before this call, because a new results fragment receives
        // it in its arguments.
        loadResultsFragment()

    }

    fun setupBottomButtons() {
        this.binding?.let {
            it.primaryButton?.setOnClickListener {
                onDateConfirmClick(it)
            }
            it.secondaryButton?.setOnClickListener {
                onFilterResetClick(it)
            }
            it.tertiaryButton?.setOnClickListener {
                onFilterClick(it)
            }
        }
    }

    fun onFilterResetClick(v: View) {
        val twFilterFragment = supportFragmentManager.findFragmentByTag("twFilter") as TWFilterFragment?
        twFilterFragment?.resetSelections()
    }

    fun onFilterClick(v: View) {
        val twFilterFragment = supportFragmentManager.findFragmentByTag("twFilter") as TWFilterFragment?
        if (twFilterFragment?.collectFilterData() == null) {
            viewModel.chooseData.value = null
        }

        // The badge count is one for each non-empty type or traffic code; price is not counted
        // here, unlike in updateCondition.
        viewModel.selectedIndex = 0
        if ("" != viewModel.chooseDataValue.typeCode) {
            viewModel.selectedIndex++;
        }
        if ("" != viewModel.chooseDataValue.trafficCode) {
            viewModel.selectedIndex++;
        }
        binding?.actionContainer?.tag = "tab3Click"


        setTabStyleAccent(binding?.actionContainer, viewModel.selectedIndex != 0)

        resetTab3()
        viewModel.newCondition.tourTypeList = viewModel.chooseDataValue.typeCode
        viewModel.newCondition.trafficList = viewModel.chooseDataValue.trafficCode
        // A price of -1 means no limit and is sent as the string "-1".
        viewModel.newCondition.priceBeg = "" + viewModel.chooseDataValue.minPrice
        viewModel.newCondition.priceEnd = "" + viewModel.chooseDataValue.maxPrice

        loadResultsFragment()
    }

    fun setupTabs() {
        binding?.let { panel ->
            viewModel.sortLabel.value = "人氣推薦"
            viewModel.dayLabel.value = "日期天數"
            panel.detailContainer.tag = "tab1"
            panel.detailContainer.setOnClickListener {
                onTab1Click(panel, it)
            }

            panel.priceContainer.tag = "tab2"

            panel.priceContainer.setOnClickListener {
                onTab2Click(panel, it)
            }

            panel.actionContainer.tag = "tab3"
            panel.actionContainer.setOnClickListener {
                onTab3Click(panel, it)
            }
        }
    }

    fun initPage() {
        // Views for picking departure and destination are set up only for searches without a
        // projNo; with a projNo, departureView and arrivalView stay null.
        if (TextUtils.isEmpty(viewModel.newCondition.projNo)) {
            initViews()
        }
    }


    inner class SortTabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.newCondition.orderBy = v.tag.toString()
            val sortBarText = (v as TextView).text.toString()
            binding?.detailContainer?.tag = "tab1"
            setTabStyleLight(binding?.detailContainer,false)
            viewModel.sortLabel.value = sortBarText
            this@TWResultsActivity.hideSortBar()
            this@TWResultsActivity.loadResultsFragment()
        }
    }

    fun initViews() {
        val fTitleTag = this.tag_header_float_title
        this.switchToolbarMode(fTitleTag)
        departureView = findViewById(R.id.departureView)
        arrivalView = findViewById(R.id.arrivalView)
        departureView?.tag = ""
        arrivalView?.tag = ""

        departureView?.setOnClickListener { v: View ->
            val intent = Intent(this, SearchPlaceActivity::class.java)
            intent.putExtra("type", "twDep")
            intent.putExtra("destination", departureView?.tag.toString())
            startActivityForResult(intent, REQ_SELECT_DEPARTURE)
        }

        arrivalView?.setOnClickListener { v: View ->
            val intent = Intent(this, SearchPlaceActivity::class.java)
            intent.putExtra("type", "tw")
            intent.putExtra("depCode", viewModel.newCondition.depart)
            intent.putExtra("destination", arrivalView?.tag.toString())
            startActivityForResult(intent, REQ_SELECT_DESTINATION)
        }

    }

    fun observeViewModel() {

        // Travel days are built before the observers are attached.
        this.viewModel.createTravelDays()


        this.viewModel.sortLabel.observe(this, Observer {
            this.setTab1Text(it)
        })

        this.viewModel.dayLabel.observe(this, Observer {
            this.setTab2Text(it)
        })

        this.viewModel.chooseData.observe(this, Observer {
            this.showFilterSheet(it)
        })


        this.viewModel.itemsLiveData.observe(this, Observer {
            this.showHeaderTabs(it)
        })

    }


    fun showFilterSheet(type: TWFilterChooseData?) {
        val twFilterFragment = supportFragmentManager.findFragmentByTag("twFilter") as TWFilterFragment?
        if (null != twFilterFragment) {
            twFilterFragment.updateFilter(this.viewModel.filter, type, this.viewModel.sortByPrice)
        } else {
            val fragment = TWFilterFragment()
            val args = Bundle()
            args.putSerializable("dataMap", type)
            args.putParcelable("filterModel", this.viewModel.filter)
            fragment.arguments = args
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.filterContainer, fragment, "twFilter")
                    .commitAllowingStateLoss()
        }
    }

    fun showHeaderTabs(items: ArrayList<*>?) {

        var fragmentManager = supportFragmentManager
        val headerTabsFragment = fragmentManager.findFragmentByTag("tagsActivity") as HeaderTabsFragment?


        var fragmentTransaction = fragmentManager.beginTransaction()
        if (null == headerTabsFragment) {


            binding?.let {
                val containerView = it.extraContainer
                if (containerView != null) {
                    containerView.removeAllViews()
                    val newTabsFragment = HeaderTabsFragment()
                    var args = Bundle()
                    // The cast assumes the tab list holds Parcelable items.
                    args.putParcelableArrayList("list", items as ArrayList<Parcelable>?)
                    args.putInt("selectIndex", this.viewModel.pageIndex)
                    newTabsFragment.arguments = args
                    fragmentTransaction.add(containerView.id, newTabsFragment, "tagsActivity")
                }
            }



        } else {
            headerTabsFragment.setTabsList(items ?: ArrayList<Any>(), this.viewModel.pageIndex)
            binding?.let {
                val containerView = it.extraContainer
                if (containerView != null) {
                    fragmentTransaction.replace(containerView.id, headerTabsFragment, "tagsActivity")
                }
            }

        }
        // commitAllowingStateLoss lets this run even after state is saved, and the change may be
        // lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQ_SELECT_DEPARTURE) {
                val value: String? = data.getStringExtra("destination")
                // The "destination" extra is a JSON Item; its raw text is stored in the view's tag
                // so it can be passed back as the current choice when the picker opens again.
                val result = Gson().fromJson(value, Item::class.java).also {
                    departureView!!.text = it.name
                    departureView!!.tag = value
                }

                viewModel.newCondition.depart = result.code

                this.reloadResults(true)


            } else if (requestCode == REQ_SELECT_DESTINATION) {
                val value: String? = data.getStringExtra("destination")
                val result = Gson().fromJson(value, Item::class.java).also {
                    arrivalView!!.text = it!!.name
                    arrivalView!!.tag = value
                }
                // Only destination picks are saved to the "twDestRecord" history; departure picks
                // are not.
                DeviceUtil().addDestination(baseContext, "twDestRecord", value)

                // A pick of type "kw" searches by keyword, and any other type searches by view
                // list; the other field is blanked so the two never apply together.
                if ("kw" == result.type) {
                    viewModel.newCondition.kw = result.code
                    viewModel.newCondition.viewList = ""
                } else {
                    viewModel.newCondition.kw = ""
                    viewModel.newCondition.viewList = result.code
                }
                depDateFrom = result.depDateFrom
                depDateTo = result.depDateTo

                if (TextUtils.isEmpty(depDateFrom) && TextUtils.isEmpty(depDateTo)) {

                    this.reloadResults(true)

                } else {
                    try {
                        this.validateDateRange(depDateFrom, "FROM")
                        this.validateDateRange(depDateTo, "TO")
                        val endDate = dateFormatHelper!!.parseDate(depDateTo, "yyyyMMdd")
                        val startDate = dateFormatHelper!!.parseDate(depDateFrom, "yyyyMMdd")
                        // With no shared dates at all, the place's validated range is applied
                        // straight away without asking.
                        if (SearchDateUtil.departureDate != null || SearchDateUtil.returnDate != null) {

                            val departureDate = SearchDateUtil.departureDate
                            val returnDate = SearchDateUtil.returnDate

                            // The dialog appears when a shared departure or return date exists and
                            // the place's own range does not match both exactly; it returns early
                            // so onDialogResult makes the final decision.
                            if (departureDate == null || startDate != departureDate || returnDate == null || endDate != returnDate) {
                                val message = result.name
                                this.showDateCheckDialog(message)
                                return
                            }
                        }
                        viewModel.newCondition.depDateFrom = depDateFrom
                        viewModel.newCondition.depDateTo = depDateTo
                        this.reloadResults(true)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onDialogResult(success: Boolean, type: String?) {
        // success applies the place's range kept in depDateFrom/depDateTo; declining blanks only
        // those fields, so the condition keeps its earlier dates before the reload.
        if ("depDateCheck" == type) {
            if (success) {
                viewModel.newCondition.depDateFrom = depDateFrom
                viewModel.newCondition.depDateTo = depDateTo
            } else {
                depDateFrom = ""
                depDateTo = ""
            }
            this.reloadResults(true)
        }
    }

    fun reloadResults(clearDate: Boolean) {
        viewModel.selectedIndex = 0
        viewModel.filter = null

        this.hideSortBar()
        this.resetTab2()
        this.resetTab3()
        // The detail tab tag is either "tab1" or "tab1Click"; its first four characters always
        // give back the plain "tab1" state, and a tag shorter than four characters would throw.
        val srtTag = binding?.detailContainer?.tag.toString().substring(0, 4)
        binding?.detailContainer?.tag = srtTag
        setTabStyleLight(binding?.detailContainer, false)

        val searchCondition = Condition()
        searchCondition.depart = viewModel.newCondition.depart
        searchCondition.viewList = viewModel.newCondition.viewList
        searchCondition.kw = viewModel.newCondition.kw
        // A reload always restarts at order "1" and drops the type, traffic, price and travel-day
        // filters, because only these fields are carried into the new Condition.
        searchCondition.orderBy = "1"
        searchCondition.depDateFrom = viewModel.newCondition.depDateFrom
        searchCondition.depDateTo = viewModel.newCondition.depDateTo
        searchCondition.availableOnly = viewModel.newCondition.availableOnly
        // spFilter is kept only when clearDate is false; every call shown here passes true, so it
        // is always dropped.
        if (!clearDate) {
            searchCondition.spFilter = viewModel.newCondition.spFilter
        }
        viewModel.newCondition = searchCondition
        // This unchecked cast throws when no results fragment has been added yet, so the null
        // check below never sees the missing case.
        val resultsFragment = supportFragmentManager.findFragmentByTag("TWResultsFragment") as TWResultsFragment
        if (null != supportFragmentManager.findFragmentByTag("TWResultsFragment")) {
            resultsFragment.search(viewModel.newCondition)
        }

    }

    fun refreshResults() {
        if (null != supportFragmentManager.findFragmentByTag("TWResultsFragment")) {
            val resultsFragment = supportFragmentManager.findFragmentByTag("TWResultsFragment") as TWResultsFragment?
            resultsFragment!!.resetAndSearch(viewModel.newCondition)
        }
    }

    fun showDateCheckDialog(attractionName: String) {
        // The dialog is shown only while a shared date is set; otherwise nothing is shown and no
        // reload follows.
        if (SearchDateUtil.departureDate != null || SearchDateUtil.returnDate != null) {
            // For example, a stored "20240105" is shown as "2024-01-05".
            val availableDepDateTo = dateFormatHelper!!.convertDateFormat(depDateTo, "yyyyMMdd", "yyyy-MM-dd")
            val availableDepDateFrom = dateFormatHelper!!.convertDateFormat(depDateFrom, "yyyyMMdd", "yyyy-MM-dd")
            val message = String.format("【%s】最佳查詢日期區間為%s 至 %s，是否為您調整？", attractionName, availableDepDateFrom, availableDepDateTo)
            this.showDialogWithCancel("提醒您", message, "depDateCheck", "確認", "取消", false)
        }
    }

    // A date that is empty or outside today .. today + 270 days is replaced by the nearest bound of that range.
    @Throws(ParseException::class)
    fun validateDateRange(date: String?, type: String) {
        // Dates are handled as "yyyyMMdd" strings; a malformed non-empty date makes parse throw
        // ParseException, which the callers catch and log while keeping whatever bounds were
        // already written.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        // Formatting today and parsing it back drops the time of day, so currentDate is today at
        // midnight and a date equal to today is not counted as before it.
        val currentDate = dateFormat.parse(dateFormat.format(Calendar.getInstance().time))

        val calendar = Calendar.getInstance()
        // The upper bound keeps the current time of day, so a date exactly 270 days ahead parses
        // to midnight, is not after maxDate, and stays valid.
        calendar.add(Calendar.DATE, 270)
        val maxDate = calendar.time

        // A FROM date before today becomes today and a TO date past the bound becomes today + 270
        // days; only the field named by type is rewritten.
        var isDateOutOfRange = TextUtils.isEmpty(date) || currentDate.after(dateFormat.parse(date)) || maxDate.before(dateFormat.parse(date))


        if (isDateOutOfRange) {
            if ("FROM" == type) {
                depDateFrom = dateFormatHelper!!.formatMillis(currentDate.time, "yyyyMMdd")
            } else {
                depDateTo = dateFormatHelper!!.formatMillis(maxDate.time, "yyyyMMdd")
            }
        }
    }

    override fun setBackToTopVisible(visible: Boolean) {
        if (visible) {
            binding?.buttonContainer?.visibility = View.VISIBLE
            binding?.loadingContainer?.visibility = View.GONE
        } else {
            binding?.buttonContainer?.visibility = View.GONE
            binding?.loadingContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * The tabs can be tapped only while visible is true.
     */
    override fun setProgressVisible(visible: Boolean) {

        binding?.let {
            it.detailContainer.isClickable = visible
            it.priceContainer.isClickable = visible
            it.actionContainer.isClickable = visible
        }

    }

    override fun updateTags(tabs: ArrayList<*>?, index: Int) {
        viewModel.pageIndex = index
        viewModel.itemsLiveData.value = tabs
    }

    override fun topTabClick(index: Int) {
        val resultsFragment = supportFragmentManager.findFragmentByTag("TWResultsFragment") as TWResultsFragment?
        resultsFragment!!.selectTab(index)
        if (viewModel.items != null) {
            val items = viewModel.items!!
            if (items.size > 0) {
                val fragmentManager = supportFragmentManager
                val headerTabsFragment = fragmentManager.findFragmentByTag("tagsActivity") as HeaderTabsFragment?
                headerTabsFragment?.resetTabsList(index)
            }
        }
    }

    override fun updateCondition(condition: Condition) {
        viewModel.selectedIndex = 0
        viewModel.newCondition = Condition(condition)
        binding?.let {
            val len = it.bodyContainer.childCount
            if (len > 0) {
                // Only even-indexed children of bodyContainer are sort options; odd ones are
                // skipped. i is increased before the body runs, so getChildAt(i - 1) reads the
                // index that was just tested.
                var i = 0
                do {
                    if (i++ % 2 == 0) {
                        val nestView = it.bodyContainer.getChildAt(i - 1) as TextView
                        val tagString = nestView.tag.toString()
                        // The sort label follows the orderBy returned by the results fragment, and
                        // the first matching option wins.
                        if (viewModel.newCondition.orderBy == tagString) {
                            viewModel.sortLabel.value = nestView.text.toString()
                            break
                        }
                    }
                } while (i < len)
            }
        }

        if (!TextUtils.isEmpty(condition.tourTypeList)) {
            viewModel.chooseDataValue.typeCode = condition.tourTypeList
            viewModel.selectedIndex++
        } else {
            viewModel.chooseDataValue.typeCode = ""
        }
        if (!TextUtils.isEmpty(condition.trafficList)) {
            viewModel.chooseDataValue.trafficCode = condition.trafficList
            viewModel.selectedIndex++
        } else {
            viewModel.chooseDataValue.trafficCode = ""
        }

        // When no price range is known, min and max stay 0, so only a positive start price counts
        // and no end price can fall inside the range.
        var max = 0
        var min = 0
        if (viewModel.filter != null && viewModel.filter!!.price != null) {
            max = viewModel.filter!!.price.max
            min = viewModel.filter!!.price.min
        }
        // A start price above the range minimum counts as a filter; otherwise it is stored as -1
        // and the condition's priceBeg is cleared.
        if (condition.priceBegInt > min) {
            viewModel.selectedIndex++
            viewModel.chooseDataValue.minPrice = condition.priceBegInt
        } else {
            viewModel.chooseDataValue.minPrice = -1
            viewModel.newCondition.priceBeg = ""
        }
        val priceEndInt = condition.priceEndInt
        // An end price counts only when min <= end < max; an end equal to the maximum is treated
        // as no limit and cleared.
        if (priceEndInt in min until max) {
            viewModel.selectedIndex++
            viewModel.chooseDataValue.maxPrice = condition.priceEndInt
        } else {
            viewModel.chooseDataValue.maxPrice = -1
            viewModel.newCondition.priceEnd = ""
        }

        if (!TextUtils.isEmpty(condition.depart) && !TextUtils.isEmpty(condition.depNm)) {
            departureView?.let {
                it.text = condition.depNm
                // A tag that is already set is never overwritten; the built JSON has the same
                // shape as the picker result (code, htf, name) so the picker can read it.
                if (it.tag == null || TextUtils.isEmpty(it.tag.toString())) {
                    it.tag = "{\"code\":\"" + condition.depart + "\",\"htf\":false,\"name\":\"" + condition.depNm + "\"}"
                }
            }
        }

        if (TextUtils.isEmpty(viewModel.newCondition.depDateFrom) && TextUtils.isEmpty(viewModel.newCondition.depDateTo)) {
            viewModel.dayLabel.value = "日期天數"
        } else {
            viewModel.dayLabel.value = getDateRangeText()
        }
        setTabStyleLight(binding?.priceContainer, !isTravelDayEmpty())
        setTabStyleLight(binding?.actionContainer, viewModel.selectedIndex != 0)
    }

    override fun updateFilter(filter: Filter?, clearStatus: Boolean, isInit: Boolean) {
        binding?.let {
            if (!isInit && this.toolbar.ezMenuRight != null) {
                this.toolbar.ezMenuRight?.visibility = View.GONE
            }

            // The first non-null filter is kept, and later ones are ignored until reloadResults
            // clears viewModel.filter.
            if (null == this.viewModel.filter && filter != null) {
                this.viewModel.filter = filter
                showFilterFragment(true)
            }

            if (null != this.viewModel.filter) {
                it.actionContainer.isClickable = true
                it.actionContainer.visibility = View.VISIBLE
            } else {

                it.actionContainer.isClickable = false
                it.actionContainer.visibility = View.GONE
            }

            // Without clearStatus the sort tab is hidden; the tab bar stays visible only when some
            // filter is present.
            if (!clearStatus) {
                it.detailContainer.isClickable = false
                it.detailContainer.visibility = View.GONE
                if (null != this.viewModel.filter || filter != null) {
                    it.buttonContainer.visibility = View.VISIBLE
                } else {
                    it.buttonContainer.visibility = View.GONE
                }
            } else {
                it.buttonContainer.visibility = View.VISIBLE
                it.detailContainer.visibility = View.VISIBLE
                it.detailContainer.isClickable = true
            }

            // Searches tied to a projNo hide the date tab and never build the date fragment.
            if (!TextUtils.isEmpty(viewModel.newCondition.projNo)) {
                it.priceContainer.isClickable = false
                it.priceContainer.visibility = View.GONE
            } else {
                it.priceContainer.isClickable = true
                it.priceContainer.visibility = View.VISIBLE
                showDateFragment()
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        val helper = BitmapHelper()
        helper.recycleViewTree(findViewById(R.id.content_frame))
        System.gc()
    }

    fun onTab1Click(thisApply: ActionPanelBinding, view: View) {

        this.resetTab3()
        this.resetTab2()

        // The second tap on the sort tab closes it, and the tag records which state it is in.
        var srtTag = thisApply.detailContainer.tag.toString()


        if (srtTag == "tab1") {
            srtTag = "tab1Click"
            thisApply.detailContainer.tag = srtTag
            setTabStyleAccent(binding?.detailContainer, false)
            showSortBar()
        } else {
            val headerBg = thisApply.detailContainer.tag.toString().substring(0, 4)
            thisApply.detailContainer.tag = headerBg
            setTabStyleLight(thisApply.detailContainer, false)
            this.hideSortBar()
        }
    }

    fun isTravelDayEmpty(): Boolean {
        return TextUtils.isEmpty(viewModel.newCondition.travelDayList)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupSortButtons() {
        binding?.let {

            // Returning false lets the touch pass on, so the overlay closes the sort bar on
            // ACTION_UP without consuming the event.
            it.footerContainer.setOnTouchListener { v, event ->
                onSortBarTouch(
                        it,
                        v,
                        event
                )
            };

            val len = it.bodyContainer.childCount
            if (len > 0) {
                var i = 0
                do {
                    if (i++ % 2 == 0) {
                        (it.bodyContainer.getChildAt(i - 1) as TextView).setOnClickListener(
                                SortTabClickListener()
                        )
                    }
                } while (i < len)
            }
        }

    }

    fun showDateFragment() {

        var fragment = supportFragmentManager.findFragmentByTag("twDate") as FrnFilterFragment?

        val filterMap = HashMap<String, String>().apply {
            put("checkin", viewModel.newCondition.depDateFrom)
            put("checkout", viewModel.newCondition.depDateTo)
            put("prodType", "travelTw")
            put("availableOnly", "" + viewModel.newCondition.availableOnly)
            put("weekend", "false")
        }

        val array = ArrayList<Int>()

        // The travel-day codes "1", "2", "3" and "4d" map to chip positions 0 to 3; unknown codes,
        // including the empty string from an empty list, are skipped. For example, "1,4d" gives
        // [0, 3].
        for (s in viewModel.newCondition.travelDayList.split(",").toTypedArray()) {
            when (s) {
                "1" -> {
                    array.add(0)
                }
                "2" -> {
                    array.add(1)
                }
                "3" -> {
                    array.add(2)
                }
                "4d" -> {
                    array.add(3)
                }
            }
        }


        if (null != fragment) {
            fragment.setFilterData(filterMap, viewModel.travelDays, array, null)
        } else {
            fragment = FrnFilterFragment()
            val args = Bundle()
            args.putSerializable("dataMap", filterMap)
            args.putSerializable("travelDays", viewModel.travelDays)
            args.putSerializable("chooseDaysArray", array)
            fragment.arguments = args
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.calendarContainer, fragment, "twDate")
                    .commitAllowingStateLoss()

        }

    }


    fun onTab2Click(thisApply: ActionPanelBinding, view: View) {
        val tag = thisApply.priceContainer.tag.toString()

        if (tag == "tab2Click" || tag == "tab2ModelClick") {
            this.resetTab2()
        } else {
            val bgTag = thisApply.detailContainer.tag.toString()
            if (bgTag == "tab1Click") {
                thisApply.detailContainer.tag = "tab1"
                setTabStyleLight(thisApply.detailContainer, false)
            }

            this.hideSortBar()

            if (tag == "tab2") {
                thisApply.priceContainer.tag = "tab2Click"
            } else if (tag == "tab2Model") {
                thisApply.priceContainer.tag = "tab2ModelClick"
            }

            setTabStyleAccent(thisApply.priceContainer, !isTravelDayEmpty())

            this.showTab2Panel()

            // tag here is the tab2 tag, so this never matches, and resetTab3 below resets tab3
            // anyway.
            if (tag == "tab3Click") {
                thisApply.actionContainer.tag = "tab3"
            }
            setTabStyleLight(thisApply.actionContainer, viewModel.selectedIndex != 0)

            this.resetTab3()

        }
    }


    fun onTab3Click(thisApply: ActionPanelBinding, view: View) {

        var tag = thisApply.actionContainer.tag.toString()
        if (tag == "tab3Click") {
            this.resetTab3()
        } else {
            val bgTag = thisApply.detailContainer.tag.toString()
            if (bgTag == "tab1Click") {
                thisApply.detailContainer.tag = "tab1"
                setTabStyleLight(thisApply.detailContainer, false)
            }

            this.hideSortBar()

            // tag here is the tab3 tag, so these branches never match, and resetTab2 below resets
            // tab2 anyway.
            if (tag == "tab2Click") {
                thisApply.priceContainer.tag = "tab2"
            } else if (tag == "tab2ModelClick") {
                thisApply.priceContainer.tag = "tab2Model"
            }

            setTabStyleLight(thisApply.priceContainer, !isTravelDayEmpty())

            this.resetTab2()

            if (tag == "tab3") {
                thisApply.actionContainer.tag = "tab3Click"
            }
            setTabStyleAccent(thisApply.actionContainer, viewModel.selectedIndex != 0)
            this.showTab3Panel()

        }
    }


    fun onDateConfirmClick(v: View) {
        val fragment = supportFragmentManager.findFragmentByTag("twDate") as FrnFilterFragment?
        if (null != fragment) {
            // The values are read only when the date fragment exists; the results are refreshed
            // whether or not it does.
            viewModel.newCondition.travelDayList = TextUtils.join(",", fragment.selectedTravelDay)
            viewModel.newCondition.depDateFrom = fragment.getCheckin()
            viewModel.newCondition.depDateTo = fragment.getCheckout()
            viewModel.newCondition.availableOnly = fragment.isAvailableOnly()
        }

        this.loadResultsFragment()

        if (TextUtils.isEmpty(viewModel.newCondition.depDateFrom) && TextUtils.isEmpty(viewModel.newCondition.depDateTo)) {

            viewModel.dayLabel.value = "日期天數"
        } else {


            viewModel.dayLabel.value = getDateRangeText()
        }

        // The "Model" form of the tab2 tag marks that a travel-day filter is active, and resetTab2
        // keeps that form when the tab closes.
        if (this.isTravelDayEmpty()) {
            binding?.priceContainer?.tag = "tab2Click"
        } else {
            binding?.priceContainer?.tag = "tab2ModelClick"
        }
        setTabStyleAccent(
                binding?.priceContainer,
                !isTravelDayEmpty()
        )
        this.resetTab2()


    }

    fun setTab2Text(text: String?) {
        val childView: TextView? = binding?.priceContainer?.getChildAt(0) as TextView?
        childView?.text = text
    }

    fun setTab1Text(text: String?) {
        val childView: TextView? = binding?.detailContainer?.getChildAt(0) as TextView?
        childView?.text = text
    }

    fun getDateRangeText(): String {

        val from = DateUtil().convertDateFormat(viewModel.newCondition.depDateFrom, "yyyyMMdd", "M月d日")
        val to = DateUtil().convertDateFormat(viewModel.newCondition.depDateTo, "yyyyMMdd", "M月d日")


        return "$from - $to"
    }


    fun loadResultsFragment() {
        if (null != supportFragmentManager.findFragmentByTag("TWResultsFragment")) {
            // An existing fragment only gets the new condition; a new fragment also gets apiUrl,
            // but only when there is no projNo.
            val resultsFragment = supportFragmentManager.findFragmentByTag("TWResultsFragment") as TWResultsFragment
            resultsFragment.resetAndSearch(viewModel.newCondition)
        } else {
            val fragment = TWResultsFragment()
            var bundle = Bundle()
            bundle.putParcelable("condition", this.viewModel.newCondition)

            if (TextUtils.isEmpty(viewModel.newCondition.projNo)) {
                bundle.putString("apiUrl", intent.getStringExtra("apiUrl"))
            }
            fragment.arguments = bundle
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.travelContainer, fragment, "TWResultsFragment")
                    .commitAllowingStateLoss()
        }
    }


    override fun updateShareInfo(title: String, shaUrl: String, shaTitle: String) {
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(viewModel.newCondition.projNo)) {
                arrivalView?.text = title
            } else {
                val titleView = toolbar.ezTitle
                titleView?.text = title
            }
        }

        if ("" != shaUrl) {
            shareUrl = shaUrl
        }
        // An empty share title is replaced by a default built from title.
        shareTitle = if ("" == shaTitle) {
            "玩台灣" + title + "，就找範例旅行社！"
        } else {
            shaTitle
        }

        // The share menu is shown only after some share URL has been received; an empty shaUrl
        // keeps the earlier one.
        if (!TextUtils.isEmpty(shareUrl)) {
            val ezMenuRightView = toolbar.ezMenuRight
            if (null != ezMenuRightView) {
                ezMenuRightView.visibility = View.VISIBLE
            }
        } else {
            val ezMenuRightView = toolbar.ezMenuRight
            if (null != ezMenuRightView) {
                ezMenuRightView.visibility = View.GONE
            }
        }

    }

    override fun initToolbarWithTitle(title: String, subTitle: String) {
        super.initToolbarWithTitle(title, subTitle)
        toolbar.elevation = 0f
        val ezBackIconView = toolbar.ezBackIcon
        if (null != ezBackIconView) {
            ezBackIconView.setOnClickListener { v: View -> onBackPressedClick(v) }
        }
        toolbar.setMenuStyle("", toolbar.tagShare)
        val ezMenuRightView = toolbar.ezMenuRight
        if (null != ezMenuRightView) {
            ezMenuRightView.visibility = View.GONE
            ezMenuRightView.setOnClickListener { v: View -> onShareClick(v) }
        }
    }

    /**
     * Back first closes an open filter panel, then an open date panel, and only then closes the
     * activity; onKeyDown uses the same order.
     */
    private fun onBackPressedClick(v: View) {

        val tab2Tag = binding?.priceContainer?.tag?.toString()
        val tab3Tag = binding?.actionContainer?.tag?.toString()
        if (tab3Tag.toString() == "tab3Click") {
            this.resetTab3()

        } else {
            if ("tab2Click" == tab2Tag || "tab2ModelClick" == tab2Tag) {
                this.resetTab2()
            } else {
                finish()
            }

        }


    }


    fun showTab3Panel() {

        binding?.headerContainer?.let {
            var view = it
            view.visibility = View.VISIBLE
            view.alpha = 0F
            view.translationY = -2000F
            val animation = view.animate()
            animation.alpha(1f).translationY(0f).setDuration(300L).setListener(null)
        }
        this.showFilterFragment(false)
    }

    fun showFilterFragment(sortable: Boolean) {
        viewModel.sortByPrice = sortable
        val fragment = supportFragmentManager.findFragmentByTag("twFilter") as TWFilterFragment?
        if (null != fragment) {
            var filter = this.viewModel.filter
            val type = viewModel.chooseDataValue
            var sortByPrice = viewModel.sortByPrice

            fragment.updateFilter(filter, type, sortByPrice)
        } else {
            var fragment = TWFilterFragment()
            var args = Bundle()

            args.putSerializable("dataMap", viewModel.chooseDataValue)
            args.putParcelable("filterModel", viewModel.filter)
            fragment.arguments = args
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.filterContainer, fragment, "twFilter")
                    .commitAllowingStateLoss()
        }
    }

    fun onSortBarTouch(binding: ActionPanelBinding, v: View?, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP) {
            val tag = binding.detailContainer.tag.toString().substring(0, 4)
            binding.detailContainer.tag = tag
            setTabStyleLight(binding.detailContainer, false)
            this.hideSortBar()
        }
        return false
    }

    fun showSortBar() {

        binding?.let {


            val len = it.bodyContainer.childCount
            if (len > 0) {
                var i = 0
                do {
                    if (i++ % 2 == 0) {
                        val nestView = it.bodyContainer.getChildAt(i - 1) as TextView
                        val tagString = nestView.tag.toString()
                        if (viewModel.newCondition.orderBy == tagString) {
                            nestView.setTextColor(resourceHelper.getColor(
                                    this.baseContext, R.color.main_font_color_accent
                            )
                            )
                        } else {
                            nestView.setTextColor(resourceHelper.getColor(
                                    this.baseContext, R.color.main_font_color_normal));
                        }
                    }
                } while (i < len)
            }

            it.footerContainer.visibility = View.VISIBLE
            it.footerContainer.requestFocus()
            it.footerContainer.isClickable = true

            it.summaryContainer.visibility = View.VISIBLE
            it.summaryContainer.alpha = 0f
            it.summaryContainer.translationY = -300f
            val animation = it.summaryContainer.animate()
            animation.alpha(1f).translationY(0f).setDuration(300L).setListener(null)
        }


    }

    fun hideSortBar() {
        binding?.footerContainer?.visibility = View.GONE
        binding?.summaryContainer?.visibility = View.GONE
    }

    fun showTab2Panel() {

        binding?.contentContainer?.let {
            var view = it
            view.visibility = View.VISIBLE
            view.alpha = 0F
            view.translationY = -2000F
            val animation = view.animate()
            animation.alpha(1f).translationY(0f).setDuration(300L).setListener(null)
        }

        this.showDateFragment()
    }

    fun resetTab2() {
        binding?.let {
            val tag = it.priceContainer.tag.toString()
            if ("tab2Click" == tag) {
                binding?.priceContainer?.tag = "tab2"
            } else if ("tab2ModelClick" == tag) {
                binding?.priceContainer?.tag = "tab2Model"
            }
            setTabStyleLight(it.priceContainer, !isTravelDayEmpty())
            it.contentContainer.visibility = View.GONE
        }
    }

    fun resetTab3() {
        binding?.let {
            // Closing tab3 always sets its tag back to "tab3", and the accent shows only while the
            // badge count is non-zero.
            it.actionContainer.tag = "tab3"
            setTabStyleLight(it.actionContainer, viewModel.selectedIndex != 0)
            it.headerContainer.visibility = View.GONE
        }
    }

    fun setTabStyleAccent(tabView: ViewGroup?, filtered: Boolean) {

        if (filtered) {
            applyTabStyle(
                    tabView, R.color.main_font_color_accent,
                    R.drawable.ic_action_item_special_down
            );
        } else {
            applyTabStyle(
                    tabView, R.color.main_font_color_accent,
                    R.drawable.ic_action_item_down_accent
            )
        }
    }

    fun setTabStyleLight(tabView: ViewGroup?, filtered: Boolean) {
        if (filtered) {
            applyTabStyle(
                    tabView, R.color.main_font_color_light,
                    R.drawable.ic_action_item_special_down_normal
            )
        } else {
            applyTabStyle(
                    tabView, R.color.main_font_color_light,
                    R.drawable.ic_action_item_down_normal
            )
        }
    }

    /**
     * Each tab layout must have a TextView at child 0 and an ImageView at child 1.
     */
    fun applyTabStyle(tabView: ViewGroup?, textColor: Int, icon: Int) {
        tabView?.let {
            val textView = it.getChildAt(0) as TextView
            textView.setTextColor(resourceHelper.getColor(baseContext, textColor))

            val imageView = it.getChildAt(1) as ImageView
            imageView.setImageDrawable(resourceHelper.getDrawable(baseContext, icon))
        }
    }


    fun onShareClick(v: View?) {
        if (!TextUtils.isEmpty(shareUrl)) {
            val urlTool = UrlTool()
            val destination = urlTool.appendUtmParam(shareUrl, UrlTool.Line.GRP)
            urlTool.shareText(shareTitle, destination, "分享此列表", this)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var flag = false
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val tab2Tag = binding?.priceContainer?.tag?.toString()
                val tab3Tag = binding?.actionContainer?.tag?.toString()
                if (tab3Tag.toString() == "tab3Click") {
                    this.resetTab3()

                } else {
                    if ("tab2Click" == tab2Tag || "tab2ModelClick" == tab2Tag) {
                        this.resetTab2()
                    } else {
                        finish()
                    }

                }

                flag = true
                return flag
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * These request codes tell the two picker results apart in onActivityResult.
         */
        private val REQ_SELECT_DEPARTURE = 0
        private val REQ_SELECT_DESTINATION = 1
    }


}
