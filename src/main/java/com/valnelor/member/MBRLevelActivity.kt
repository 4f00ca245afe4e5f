package com.valnelor.member

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.binding.PageContentBinding
import app.binding.SummaryBinding3
import app.util2.ColorResolver
import app.util2.WebUrlBuilder
import app.member.viewmodel.DetailViewModel
import app.member.viewmodel.ItemViewModel
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.ad.tool.AdScrollView
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.member.model.MBRLevelModel
import com.valnelor.tool.common.UrlTool
import java.text.DecimalFormat
import mathutil.DimensionUtil

class MBRLevelActivity : BaseActivity() {

    var model: MBRLevelModel? = null
    lateinit var binding: PageContentBinding
    var viewModel: DetailViewModel? = null
    lateinit var restApiIndicator: RestApiClient

    lateinit var memberPlanTv: TextView
    lateinit var sumAmountTv: TextView
    lateinit var crownImg: ImageView
    lateinit var greenAmountLine: View
    lateinit var desc002: TextView
    lateinit var desc003: TextView

    fun bindLevelData() {
        // A null model means no successful result yet, so nothing is bound.
        val m = model ?: return

        memberPlanTv.setOnClickListener {
            val webIntent = Intent(this@MBRLevelActivity, WebViewEventActivity::class.java)
            webIntent.putExtra("url", WebUrlBuilder().memberLevelDescUrl())
            webIntent.putExtra("parent", "actionbar")
            this@MBRLevelActivity.startActivity(webIntent)
        }

        val hint = m.specialHint
        if (hint != null) {
            val cardView = findViewById<CardView>(R.id.mbr_level_special_cardview)
            cardView.visibility = View.VISIBLE

            // This assumes the card's third child is the TextView that holds the hint text.
            val tv = cardView.getChildAt(2) as TextView
            tv.text = hint.text
            if (!hint.url.isNullOrEmpty()) {
                cardView.setOnClickListener {
                    // resolveIntent can return null, and in that case the tap does nothing.
                    val intent = UrlTool().resolveIntent(m.specialHint.url, this@MBRLevelActivity,"")
                    if (intent != null) {
                        startActivity(intent)
                    }
                }
            }

            if (hint.showRibbon) {
                findViewById<View>(R.id.tag_container).visibility = View.VISIBLE
            }
        }

        sumAmountTv.text = "$ ${formatObject(m.amount)}"

        updateProgressLine()

        addRecordRows()
    }

    @SuppressLint("SetTextI18n")
    fun updateProgressLine() {
        val m = model!!

        val records = m.records
        // With no records, the crown visibility is left as the layout defines it.
        if (records != null && records.size > 0) {
            val rec = records[0]
            // The crown is shown only when the first record has ribbon type "4". For level "002"
            // it is centered and for "003" it goes to the end. Any other level keeps the gravity
            // from the layout.
            if (rec.ribbonType == "4") {
                crownImg.visibility = View.VISIBLE
                val params = crownImg.layoutParams as LinearLayout.LayoutParams

                if (rec.level == "002") {
                    params.gravity = Gravity.CENTER
                } else if (rec.level == "003") {
                    params.gravity = Gravity.END
                }

                crownImg.layoutParams = params
            } else {
                crownImg.visibility = View.INVISIBLE
            }
        }


        val formatter = DecimalFormat()
        formatter.applyPattern("#.##")

        // Step amounts are shown in units of 10,000 (萬). The "#.##" pattern drops trailing zeros,
        // so 150000 shows as "15 萬" and 125000 as "12.5 萬".
        desc002.text = "${formatter.format((m.level002step / 10000))} 萬"
        desc003.text = "${formatter.format((m.level003step / 10000))} 萬"

        // Up to level 002 fills the first half of the line, beyond it the second half starts at 0.52
        val percent: Double = if(m.amount >= m.level003step) {
            1.0
        }else if (m.amount >= m.level002step) {
            0.52 + ((m.amount - m.level002step) / (m.level003step - m.level002step)) /2
        }else {
            (m.amount / m.level002step) / 2
        }

        val params = greenAmountLine.layoutParams as FrameLayout.LayoutParams
        val fullWidth = resources.getDimension(R.dimen.mbr_level_map_width)
        // The width is a fraction of the full map width from the dimension resource, converted to
        // pixels for the layout params.
        params.width = DimensionUtil.toPixels(fullWidth * percent)
        greenAmountLine.layoutParams = params
    }

    fun addRecordRows() {
        val m = model!!


        val records = m.records
        // The record section is hidden entirely when there is nothing to list.
        if (records == null || records.size == 0) {
            findViewById<LinearLayout>(R.id.mbr_level_record_layout).visibility = View.GONE
            return
        }

        for (i in records.indices) {
            val record = records[i]
            val layout = findViewById<LinearLayout>(R.id.mbr_level_record_layout)
            val layoutInflater = LayoutInflater.from(layout.context)

            // Passing true attaches each inflated row directly to the record layout, so rows
            // appear in record order.
            val binding = DataBindingUtil.inflate<SummaryBinding3>(
                layoutInflater,
                R.layout.row_mbr_level_result,
                findViewById<LinearLayout>(R.id.mbr_level_record_layout),
                true
            )

            val vm = ItemViewModel()
            vm.setRecord(record)

            binding.summary = vm
        }
    }

    override fun initToolbarWithTitle(title: String, subTitle: String) {
        super.initToolbarWithTitle(title, subTitle)
        val colorResolver = ColorResolver()

        val leftIcon = toolbar.ezBackIcon!!
        toolbar.setImageResource(leftIcon, false)

        toolbar.background = colorResolver.getColorDrawable(this, R.color.transparent)

        val scrollView = findViewById<AdScrollView>(R.id.mbr_level_scrollview)
        val cardPhoto = findViewById<ImageView>(R.id.mbr_level_card_bg)
        scrollView.setTopScrollEffect(cardPhoto, this, toolbar, "會員等級")
    }

    fun requestLevelInfo() {
        showLoadingDialog()
        val requestType = restApiIndicator.postMethod
        val doCache = restApiIndicator.modeOne
        val url = MemberUrlBuilder().levelInfoUrl
        restApiIndicator.sendRequest(requestType, doCache, url, restApiIndicator.createCallback(this,"levelInfo"), null)
    }

    override fun onApiResponse(result: Any?, apiName: String) {
        super.onApiResponse(result, apiName)
        dismissLoadingDelayed()

        if(result != null) {
            model = gson.fromJson(result.toString(), MBRLevelModel::class.java)
            // The response is parsed a second time, so the view model holds its own instance
            // rather than the one kept in model.
            viewModel?.levelModel = gson.fromJson(result.toString(), MBRLevelModel::class.java)
            binding.viewModel = viewModel

            // Views are bound only after model is set, because bindLevelData returns early when
            // model is null.
            bindLevelData()
        }else {
            showDialogWithCancel(
                resources.getString(R.string.api_fail_title),
                resources.getString(R.string.api_fail_msg),
                "level",
                "重試",
                "回上頁",
                false
            )
        }
    }

    fun init() {
        memberPlanTv = findViewById(R.id.mbr_level_plan)
        sumAmountTv = findViewById(R.id.mbr_level_amount)
        crownImg = findViewById(R.id.mbr_level_crown)
        greenAmountLine = findViewById(R.id.mbr_level_amount_line)

        desc002 = findViewById(R.id.mbr_level_step_002_price)
        desc003 = findViewById(R.id.mbr_level_step_003_price)

        val bgImg = findViewById<ImageView>(R.id.mbr_level_card_bg)
        val bgLayoutP = bgImg.layoutParams
        // The background is extended by the status bar height so it also fills the area behind the
        // transparent toolbar.
        bgLayoutP?.height = bgLayoutP.height + statusBarHeight
        bgImg.requestLayout()

        val cardImg = findViewById<ImageView>(R.id.mbr_level_card_img)
        val params = cardImg.layoutParams as ConstraintLayout.LayoutParams
        // The card image is pushed below the status bar plus the standard spacing.
        params.setMargins(0,resources.getDimension(R.dimen.ezSpacing_x2).toInt() + statusBarHeight,0,0)
        cardImg.layoutParams = params

        onReset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = PageContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.viewModel = DetailViewModel()
        this.binding.viewModel = viewModel

        restApiIndicator = RestApiClient.getInstance()

        init()
        // The request is sent only after init, because the result handler writes into the views
        // that init looks up.
        requestLevelInfo()
    }

    override fun onDialogResult(retry: Boolean, key: String?) {
        super.onDialogResult(retry, key)

        if("level" == key) {
            if (retry) {
                requestLevelInfo()
            } else {
                // Declining a retry leaves the page, since there is no data to show.
                finish()
            }
        }
    }
}
