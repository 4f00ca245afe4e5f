package com.valnelor.product.ticket.prod

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.ColorResolver
import app.util2.IntentExtractor
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.product.ticket.model.TicketChosenProject
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.product.ticket.model.TicketProdModel.Project
import com.valnelor.product.ticket.model.TicketProdModel.Project.DateTime
import com.valnelor.product.ticket.model.TicketProdModel.Project.ProjectDetail
import com.valnelor.product.ticket.model.TicketProdModel.Project.Sku
import com.valnelor.product.ticket.model.TicketProdModel.Project.Time
import com.valnelor.tool.others.EzPlusMinusView
import ticket.detail.HtmlContentFragment
import ticket.detail.TicketDetailBottomSheetFragment
import kotlinx.android.synthetic.main.activity_ticket_prod_project.*
import kotlin.properties.Delegates

class TicketProjectActivity : BaseActivity(), HtmlContentFragment.Listener, EzPlusMinusView.Listener {
    private var project: Project? = null
    private lateinit var chosenDate: String
    private var chosenProject: TicketChosenProject? = null
    private val colorResolver = ColorResolver()
    private var selectedView: View? = null
    private var skus: ArrayList<Sku>? = null
    private var allTime: Time? = null
    private var totalQty = 0
    private var maxQty: Int = 0
    private var minQty: Int = 0
    private var chosenQtyMap: HashMap<String, Int> = HashMap()
    private var bottomSheet: TicketDetailBottomSheetFragment? = null

    private var destTextH: Int by Delegates.notNull<Int>()
    private var destTextMinW: Int by Delegates.notNull<Int>()
    private var dp8: Int by Delegates.notNull<Int>()
    private var dp12: Int by Delegates.notNull<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ticket_prod_project)
        initToolbar("選擇方案及數量")
        // Dimensions are read before rendering because the time views use them when created.
        initDimens()

        readIntentExtras()
        renderUI()
    }

    private fun initDimens() {
        destTextH = resources.getDimensionPixelOffset(R.dimen.dest_text_h)
        destTextMinW = resources.getDimensionPixelOffset(R.dimen.dest_text_min_w)
        dp8 = resources.getDimensionPixelOffset(R.dimen.dp_8)
        dp12 = resources.getDimensionPixelOffset(R.dimen.dp_12)
    }

    private fun readIntentExtras() {
        val intentExtractor = IntentExtractor()
        // A missing project leaves renderUI drawing nothing.
        intent.getSerializableExtra("project")?.let { project = it as Project }
        // chosenDate must be set before renderTimeOptions reads it as the key into the date map.
        chosenDate = intentExtractor.getExtraString(intent, "chosenDate")
        intent.getSerializableExtra("ticketChosenProject")?.let { chosenProject = it as TicketChosenProject }
    }

    private fun renderUI() {
        project?.let { project ->
            project_title.text = project.itemName
            if (project.isInstant) {
                project_check.visibility = View.VISIBLE
                project_tag_layout.visibility = View.VISIBLE
            }

            project.promo?.let {
                if (it.isNotEmpty()) {
                    project_promo.text = project.promo
                    project_tag_layout.visibility = View.VISIBLE
                }
            }

            renderTimeOptions()

            val details = mutableMapOf<String, ProjectDetail>()
            project.project?.let {
                details["方案內容"] = it
            }
            project.usage?.let {
                details["使用說明"] = it
            }
            project.operation?.let {
                details["作業說明"] = it
            }
            project.cancel?.let {
                details["退改規則"] = it
            }
            if (details.isNotEmpty()) {
                var i = 0
                for (detail in details) {
                    // Map entries keep insertion order, so the rows follow the order of the checks
                    // above.
                    LayoutInflater.from(this).inflate(R.layout.item_prod_detail_option, null, false).run {
                        this.findViewById<TextView>(R.id.title)?.run {
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            text = detail.key
                        }
                        // The index is the tag, so each detail sheet is found again by the
                        // fragment tag "0", "1" and so on rather than made twice.
                        tag = i
                        setOnClickListener {
                            val name = it.tag.toString()
                            // Reusing a sheet left in the fragment manager keeps one fragment per
                            // detail row.
                            var bottomSheet = supportFragmentManager.findFragmentByTag(name)?.run {
                                this as TicketDetailBottomSheetFragment
                            }
                            if (bottomSheet == null) {
                                bottomSheet = TicketDetailBottomSheetFragment().apply {
                                    this.detail = detail.value
                                    this.title = detail.key
                                }
                                supportFragmentManager.beginTransaction()
                                        .add(project_bottom_sheet_layout.id, bottomSheet, name)
                                        .commitAllowingStateLoss()
                            }
                            // Stored so the back key can close whichever sheet was opened last.
                            this@TicketProjectActivity.bottomSheet = bottomSheet
                            project_bottom_sheet_layout.visibility = View.VISIBLE
                            bottomSheet.let {
                                // The short delay lets the newly added fragment attach and lay out
                                // before it is toggled.
                                Handler(Looper.getMainLooper()).postDelayed({ it.toggleSheet() }, 100)
                            }
                        }
                        // The last row hides its divider.
                        if (i == details.size - 1) {
                            findViewById<View>(R.id.split).visibility = View.GONE
                        }

                        project_detail_content.addView(this)
                    }
                    i++
                }
            } else {
                project_detail_block.visibility = View.GONE
            }
        }
    }

    private fun renderTimeOptions() {
        prod_time_flow_layout.removeAllViews()
        project?.dateTimeMap?.get(chosenDate)?.let { dateTime ->
            val dateTimeModel = gson.fromJson(gson.toJson(dateTime).toString(), DateTime::class.java)
            // A previous choice passed in restores its quantities before the SKU rows read them.
            chosenProject?.chosenQtyMap?.let { chosenQtyMap = it }
            var hasName = false
            if (dateTimeModel.times.isNotEmpty()) {
                // Slots for times after an "ALL" entry stay zero, but the Flow is added only when
                // the loop made views.
                val timeViewList = IntArray(dateTimeModel.times.size)
                for (i in dateTimeModel.times.indices) {
                    val time = dateTimeModel.times[i]
                    // Stays true once any time has a non-empty label; only then are the clear menu
                    // and confirm handler turned on.
                    if (!hasName) hasName = !time.time.isNullOrEmpty()
                    // An "ALL" entry has no time to pick, so its SKUs are shown directly
                    if (time.time == "ALL") {
                        allTime = time
                        skus = time.skus
                        renderSkuList(time)
                        // Views added for earlier times are dropped, so an "ALL" entry replaces
                        // any time buttons.
                        prod_time_flow_layout.removeAllViews()
                        project_time_block.visibility = View.GONE
                        project_qty_block.visibility = View.VISIBLE

                        break
                    }
                    val textView = createTimeView(time).apply {
                        id = View.generateViewId()
                        timeViewList[i] = id
                    }
                    prod_time_flow_layout.addView(textView)

                    if (project_time_block.visibility == View.GONE) project_time_block.visibility = View.VISIBLE
                }
                // Flow needs ids of views already in the same parent; it is added only when at
                // least one time view exists.
                if (prod_time_flow_layout.childCount != 0) {
                    Flow(this).run {
                        referencedIds = timeViewList
                        setWrapMode(Flow.WRAP_CHAIN)
                        setHorizontalStyle(Flow.CHAIN_PACKED)
                        setHorizontalBias(0F)
                        setVerticalGap(dp8)
                        setHorizontalGap(dp8)
                        prod_time_flow_layout.addView(this)
                    }
                }
            }
            if (hasName) {
                toolbar.ezMenuText?.visibility = View.VISIBLE
                project_ok_button.run {
                    text = resources.getString(R.string.dest_confirm)
                    setBackgroundResource(R.drawable.shape_prod_button)
                }
                project_ok_button.setOnClickListener { onOkClick(it) }
            }
            // A name shows a label for the time block, while a null name hides the whole block.
            dateTimeModel.name?.let {
                if (it.isNotEmpty()) prod_time.text = it
            } ?: run {
                project_time_block.visibility = View.GONE
            }
        }

        // The item sale text and order flag run even without a date entry, so they override the
        // confirm button set above.
        project?.itemSale?.let {
            it.text?.let { project_ok_button.text = it }
            if (!it.canOrder) {
                project_ok_button.setBackgroundResource(R.color.prod_button_disable)
                project_ok_button.isClickable = false
            }
        }
    }

    private fun createTimeView(time: Time) = TextView(this).apply {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, destTextH)
        minWidth = destTextMinW
        setPadding(dp12, 0, dp12, 0)
        gravity = Gravity.CENTER
        text = time.time
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

        // A time matching the earlier choice is selected as it is built, which also renders its
        // SKU list before the view is added.
        chosenProject?.time?.let {
            if (it == time.time) {
                selectTimeView(this, time)
                skus = time.skus
            } else {
                setUnselectedStyle(this)
            }
        } ?: setUnselectedStyle(this)

        // Picking another time drops the earlier choice and its quantities, so counts never carry
        // across times.
        setOnClickListener { v ->
            if (selectedView != v) {
                chosenProject = null
                chosenQtyMap.clear()
                selectTimeView(v, time)
                skus = time.skus
            }
        }
    }

    private fun setUnselectedStyle(v: View) {
        v.setBackgroundResource(R.drawable.line_ticket_prod_rounded_shape)
        (v as TextView).setTextColor(colorResolver.getColor(this, R.color.color_666666))
    }

    private fun setSelectedStyle(v: View) {
        v.setBackgroundResource(R.drawable.ticket_prod_ortange_rounded_shape)
        (v as TextView).setTextColor(colorResolver.getColor(this, R.color.white))
        // Only one time view looks selected; all other TextViews in the flow are reset. The Flow
        // helper is not a TextView and is skipped.
        with(prod_time_flow_layout) {
            for (i in 0 until childCount) {
                getChildAt(i)?.let {
                    if (it is TextView && it != v) setUnselectedStyle(it)
                }
            }
        }
    }

    @SuppressLint("CutPasteId")
    private fun renderSkuList(time: Time) {
        // The qty block can be hidden by a clear, so showing it here restores it for the new list.
        if (project_qty_block.visibility == View.GONE) {
            project_qty_block.visibility = View.VISIBLE
        }

        maxQty = time.maxQty
        minQty = time.minQty
        with(project_qty_content) {
            // The tag records which time the rows belong to; onOkClick reads it back as the chosen
            // time.
            removeAllViews()
            tag = time.time
        }

        for (i in time.skus.indices) {
            val sku = time.skus[i]
            LayoutInflater.from(this).inflate(R.layout.item_prod_valnelor_plus_minus, null, false).run {
                sku.name?.let {
                    this.findViewById<TextView>(R.id.option_name).text = it
                }

                this.findViewById<TextView>(R.id.option_price).run {
                    sku.sitePrice?.let {
                        text = NumberFormatter().formatNumber(sku.sitePrice)
                    } ?: run {
                        text = "- -"
                    }
                }

                var strikethroughPrice: TextView? = null
                sku.marketPrice?.let {
                    strikethroughPrice = this.findViewById<TextView>(R.id.option_price_strikethrough).apply {
                        text = NumberFormatter().formatNumber(it)
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        paint.isAntiAlias = true
                    }
                }
                if (strikethroughPrice == null) {
                    findViewById<TextView>(R.id.option_price_strikethrough).visibility = View.GONE
                    findViewById<TextView>(R.id.space).visibility = View.GONE
                }

                findViewById<EzPlusMinusView>(R.id.option_plus_minus).run {
                    tag = sku.skuNo
                    openPlusColorChange(true)
                    setOnListener(this@TicketProjectActivity)

                    minQty = sku.minQty
                    maxQty = sku.maxQty
                    // Rows with no stored quantity start at 0 and are not added to the map until
                    // the user changes them.
                    val qty = chosenQtyMap[sku.skuNo]?.also {
                        chosenQtyMap[sku.skuNo] = it
                    } ?: 0
                    setQty(qty)
                }

                project_qty_content.addView(this)
            }
        }
        updateTotalQty()
    }

    private fun selectTimeView(view: View, time: Time) {
        if (selectedView != view) {
            selectedView = view
            setSelectedStyle(view)
            renderSkuList(time)
        }
    }

    override fun liveQty(key: Any, qty: Int) {
        when (key) {
            is String -> {
                // Only String keys are stored; the SKU number set as the view tag is the key.
                chosenQtyMap[key] = qty
                updateTotalQty()
            }
        }
    }

    private fun updateTotalQty() {
        // Sums every stored quantity, including entries left at zero. The map is only cleared on a
        // time change or clear, so every entry belongs to the SKUs on screen.
        totalQty = if (chosenQtyMap.isNotEmpty()) chosenQtyMap.values.reduce { total, qty ->  total+qty } else 0
        with(project_qty_content) {
            if (childCount > 0) {
                for (i in 0 until childCount)
                    // Each plus/minus view is told when the group maximum is reached, so adding
                    // stops once the sum meets maxQty, e.g. maxQty 4 with 2+2 locks every plus.
                    getChildAt(i).findViewById<EzPlusMinusView>(R.id.option_plus_minus).reachedGroupLimit(maxQty <= totalQty)
            }
        }
    }

    override fun initToolbarWithTitle(mainTitle: String, subTitle: String) {
        super.initToolbarWithTitle(mainTitle, subTitle)
        toolbar.setMenuText("清除", R.color.color_9f9f9f)
        toolbar.ezMenuText?.visibility = View.GONE
        toolbar.ezMenuText?.setOnClickListener {
            // Clearing resets the selection and quantities. With time options shown, the time list
            // is rebuilt; otherwise the single "ALL" list is rendered again at zero.
            selectedView = null
            chosenProject = null
            chosenQtyMap.clear()
            project_qty_content.run {
                removeAllViews()
                tag = null
            }
            if (project_time_block.visibility == View.VISIBLE) {
                renderTimeOptions()
                // Hidden again after the rebuild, since no time is selected.
                project_qty_block.visibility = View.GONE
            } else {
                allTime?.let { renderSkuList(it) }
            }
        }
    }

    override fun onSkuMinListener(key: Any, qty: Int) {

    }

    override fun onSkuMaxListener(key: Any, qty: Int) {

    }

    override fun onGroupMinListener(key: Any, qty: Int) {

    }

    override fun onGroupMaxListener(key: Any, qty: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                bottomSheet?.let {
                    // While the sheet is not hideable, the back key closes it instead of leaving
                    // the screen.
                    if (!it.isHideable) {
                        it.hideSheet()
                        true
                    } else super.onKeyDown(keyCode, event)
                } ?: super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onPageLoaded(tag: String) {

    }

    private fun onOkClick(v: View) {
        // The qty list's tag holds the time of the SKUs on screen, so this is the chosen time;
        // after a clear it is null and reads as the string "null".
        val selectedTime = project_qty_content.tag.toString()
        if (chosenQtyMap.isNotEmpty()) {
            project?.dateTimeMap?.run {
                this[chosenDate]?.let {
                    gson.fromJson(gson.toJson(it).toString(), TicketProdModel.Project.DateTime::class.java).times.filter { time ->
                        time.time == selectedTime
                    }
                }
            }?.apply {
                if (isNotEmpty()) {
                    for (sku in this[0].skus) {
                        chosenQtyMap[sku.skuNo]?.let {
                            // A SKU with a quantity between 1 and one below its own minimum is
                            // rejected; zero is allowed, since an unpicked SKU counts as not
                            // ordered. With a minimum of 2, only a quantity of 1 triggers the
                            // alert.
                            if (it in 1..(sku.minQty - 1)) {
                                showAlert2("提醒您", "請確認數量", resources.getString(R.string.dest_confirm))
                                return
                            }
                        }
                    }
                }
            }
        }

        // The group rule works the same way over the sum of all SKUs: with minQty 3, totals of 1
        // or 2 stop here, while 0 passes and returns an empty choice.
        if (totalQty in 1..(minQty - 1)) {
            showAlert2("提醒您", "此方案最低需選擇${minQty}份", resources.getString(R.string.dest_confirm))
        } else {
            val intent = Intent()
            intent.putExtra("projectNo", project?.itemNo)

            val chosenProject = TicketChosenProject()
            with(chosenProject) {
                // The map is handed over as is, not copied, so the result shares it with this
                // activity until finish.
                this.chosenQtyMap = this@TicketProjectActivity.chosenQtyMap
                this.time = selectedTime
                this.skus = this@TicketProjectActivity.skus
                chosenDate = this@TicketProjectActivity.chosenDate
            }
            intent.putExtra("chosenProject", chosenProject)

            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
