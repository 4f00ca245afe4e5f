package com.valnelor.payment

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.OrderUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.order.MBROrderDetailActivity
import com.valnelor.member.order.MBROrderMessageActivity
import com.valnelor.payment.model.PaymentInfo
import com.valnelor.payment.model.PaymentStep1DataModel
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.MyAESCrypt
import com.valnelor.tool.others.SharedPrefUtils
import app.util2.DateUtil
import app.util2.NumberFormatter
import app.util2.UiUtil
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.gson.Gson

import java.util.Calendar
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class PMTResultActivity : BaseActivity() {
    private var payStatus: PayStatus = PayStatus.ERROR
    private var payResultInfo: PaymentStep1DataModel.PayResultInfo? = null
    private var paymentInfo: PaymentInfo? = null
    private lateinit var restApiIndicator: RestApiClient

    enum class PayStatus(val value: String) {
        ST00("00"),
        ST01("01"),
        ST03("03"),
        LATER("LATER"),
        B2E("B2E"),
        ERROR("ERROR")
    }

    // 覆寫 onApiResponse 方法
    override fun onApiResponse(response: Any?, tag: String) {
        super.onApiResponse(response, tag)
        // Only the "openUrl" tag is handled here. Responses with any other tag get just the base
        // class handling from the super call.
        if ("openUrl" == tag) {
            // dismiss dialog
            dismissLoadingDelayed()
            val json = response?.toString()

            if (json != null) {
                try {
                    // generate JSONObject from JSON string
                    val jsonObject = JSONObject(json)

                    //check if contains identifier or not
                    if (jsonObject.has("identifier")) {
                        val identifierObject = jsonObject.getJSONObject("identifier")
                        //check if SESSION contains in identifier or not
                        if (identifierObject.has("SESSION") && identifierObject.has("SESSION_SIGN")) {
                            val prefs = SharedPrefUtils.getSharedPref("cusData")
                            val map: MutableMap<String, String> = HashMap()
                            //AES encoding
                            val sessionEncrypted = resources.getString(R.string.security_key)
                                    .let { MyAESCrypt().encrypt(it, identifierObject.getString("SESSION")) }
                            map["session"] = sessionEncrypted
                            val sessionSignEncrypted = resources.getString(R.string.security_key).let {
                                MyAESCrypt().encrypt(it, identifierObject.getString("SESSION_SIGN"))
                            }
                            map["sessionSign"] = sessionSignEncrypted

                            // The encrypted pair is saved under "member" or "visitor" depending on
                            // the current login state, so a guest session never replaces a
                            // member's stored session.
                            if (ApplicationController.getInstance().isMember) {
                                prefs.set("member", Gson().toJson(map))
                            } else {
                                prefs.set("visitor", Gson().toJson(map))
                            }
                        }
                    }
                    // "url" takes priority over "orderNo". Only when neither key is present does
                    // the generic order-error alert appear.
                    if (jsonObject.has("url")) {
                        startActivity(UrlTool().resolveIntent(jsonObject.getString("url"), this, null))
                    } else if (jsonObject.has("orderNo")) {
                        val orderDetailIntent = Intent(this, MBROrderDetailActivity::class.java)
                        orderDetailIntent.putExtra("aesOrderNo", jsonObject.getString("orderNo"))
                        startActivity(orderDetailIntent)
                    } else {
                        showAlert2(resources.getString(R.string.visitor_order_error_message),
                                resources.getString(R.string.visitor_order_error_message_content), resources.getString(R.string.OK))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    showAlert2(resources.getString(R.string.visitor_order_error_message),
                            resources.getString(R.string.visitor_order_error_message_content), resources.getString(R.string.OK))
                }
            } else {
                showAlert2(resources.getString(R.string.visitor_order_error_message),
                        resources.getString(R.string.visitor_order_error_message_content), resources.getString(R.string.OK))
            }

        }
    }


    override fun initToolbarWithTitle(title: String?, titleColor: String?) {
        super.initToolbarWithTitle(title, titleColor)
        switchToolbarMode("offNavigationIcon")
        toolbar.setMenuStyle("", toolbar.tagHome)
        toolbar.ezMenuRight?.setOnClickListener { view -> onHomeMenuClick(view) }
    }

    private fun onHomeMenuClick(view: View) {
        openHome()
        trackClick("右上回首頁")
    }

    private fun onBackHomeClick(view: View) {
        openHome()
        trackClick("中間回首頁")
    }

    private fun onRetryButtonClick(view: View) {
        // A null URL is passed through when there is no retry button. Navigation and tracking
        // happen only if UrlTool resolves an intent.
        val targetIntent = UrlTool().resolveIntent(if (paymentInfo != null && paymentInfo!!.retryBtn != null) paymentInfo!!.retryBtn.url else null, baseContext, null)
        if (targetIntent != null) {
            startActivity(targetIntent)
            trackClick((if (paymentInfo != null && paymentInfo!!.retryBtn != null) paymentInfo!!.retryBtn.title else null)
                    + "_" + if (paymentInfo != null && paymentInfo!!.retryBtn != null) paymentInfo!!.retryBtn.url else null)
        }
    }

    private fun openServiceMessage(view: View) {
        val intent = Intent(this, MBROrderMessageActivity::class.java)
        intent.putExtra("orderNo", paymentInfo?.aesOrderNo)
        startActivity(intent)
        trackClick("聯絡客服")
    }

    private fun openOrderDetail(view: View) {
        var chkNewOrderProd = false

        if (payResultInfo != null && payResultInfo!!.chkNewOrderProd != null) {
            chkNewOrderProd = payResultInfo!!.chkNewOrderProd
        }

        // Members skip the server round trip only for orders where chkNewOrderProd is false. A
        // true flag, or a guest user, always goes through requestOrderDetail and the "openUrl"
        // response.
        if (!chkNewOrderProd && ApplicationController.getInstance().isMember) {
            val intent = Intent(this, MBROrderDetailActivity::class.java)
            intent.putExtra("aesOrderNo", if (paymentInfo != null) paymentInfo!!.aesOrderNo else null)
            startActivity(intent)
        } else {
            requestOrderDetail(if (paymentInfo != null) paymentInfo!!.aesOrderNo else null, chkNewOrderProd)
        }

        trackClick("查看訂單")
    }

    private fun addToCalendar(view: View) {
        addCalendarEvent()
        trackClick("預約行事曆")
    }

    private fun openOrderList(view: View) {
        val targetIntent = UrlTool().resolveIntent("ezapp://member/orderPage", this, null)
        startActivity(targetIntent)
        trackClick("所有訂單")
    }

    fun init() {
        initToolbar(if (paymentInfo != null && paymentInfo!!.orderNo != null && !paymentInfo!!.orderNo.isEmpty()) "訂單 " + paymentInfo!!.orderNo else "付款結果")

        findViewById<TextView>(R.id.pmt_result_title).text = paymentInfo?.title

        showOrderDetailButton(true)
        showOrderListButton(true)
        showAddCalendarButton(false)

        val icon = paymentInfo?.icon
        // A null or unrecognised icon value falls back to the remove icon.
        icon?.let {
            when (it) {
                "OK" -> findViewById<ImageView>(R.id.pmt_result_icon).setImageResource(R.drawable.icon_checked)
                "OCLOCK" -> findViewById<ImageView>(R.id.pmt_result_icon).setImageResource(R.drawable.pmt_result_oclock)
                "GCLOCK" -> findViewById<ImageView>(R.id.pmt_result_icon).setImageResource(R.drawable.pmt_result_gclock)
                else -> findViewById<ImageView>(R.id.pmt_result_icon).setImageResource(R.drawable.icon_remove)
            }
        } ?: findViewById<ImageView>(R.id.pmt_result_icon).setImageResource(R.drawable.icon_remove)

        // Each status adds its own parts on top of the defaults set above. B2E also replaces the
        // icon chosen from paymentInfo.icon with the grey clock. Statuses without a branch, ST03
        // and ERROR, hide the order buttons and show only the back-home link.
        when (payStatus) {
            PayStatus.B2E -> {
                findViewById<ImageView>(R.id.pmt_result_icon).setImageResource(R.drawable.pmt_result_gclock)
                showMessage()
                showAddCalendarButton(true)
            }
            PayStatus.ST00 -> {
                showPrice(paymentInfo?.payAmt)
                showMessage()
                showAddCalendarButton(true)
            }
            // LATER takes the amount from payResultInfo rather than paymentInfo. The
            // service-message row is shown only when an order number exists to pass to
            // MBROrderMessageActivity.
            PayStatus.LATER -> {
                showPrice(payResultInfo?.payAmt)
                findViewById<View>(R.id.pmt_result_bottom_space).visibility = View.GONE

                if (payResultInfo?.payLimitStr != null && !payResultInfo!!.payLimitStr.isEmpty()) {
                    findViewById<TextView>(R.id.pmt_result_pay_limit_orange).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pmt_result_pay_limit_orange).text = payResultInfo!!.payLimitStr
                }
                if (paymentInfo?.orderNo.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.pmt_result_message).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.pmt_result_message).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.pmt_result_message).setOnClickListener { view -> openServiceMessage(view) }
                }
            }
            PayStatus.ST01 -> {
                showMessage()
                // The retry card stays hidden unless the payment info carries a retry button.
                if (paymentInfo != null && paymentInfo!!.retryBtn != null) {
                    findViewById<CardView>(R.id.pmt_result_pay_button_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pmt_result_pay_button).text = if (paymentInfo != null && paymentInfo!!.retryBtn != null) paymentInfo!!.retryBtn.title else null
                    findViewById<TextView>(R.id.pmt_result_pay_button).setOnClickListener { view -> onRetryButtonClick(view) }
                }
            }
            else -> {
                showMessage()
                showOrderDetailButton(false)
                showOrderListButton(false)

                findViewById<TextView>(R.id.pmt_result_back_home).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pmt_result_back_home).setOnClickListener { view -> onBackHomeClick(view) }
            }
        }

        // The divider shows only when the order-list row and at least one of the calendar or
        // service-message rows are both visible. It must run after the status branch above,
        // because that branch decides those visibilities.
        if (findViewById<LinearLayout>(R.id.pmt_result_order_list).visibility == View.VISIBLE &&
                (findViewById<LinearLayout>(R.id.pmt_result_add_calendar).visibility == View.VISIBLE || findViewById<LinearLayout>(R.id.pmt_result_message).visibility == View.VISIBLE)) {
            findViewById<View>(R.id.pmt_result_divide_line).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.pmt_result_divide_line).visibility = View.GONE
        }
    }

    fun showOrderDetailButton(show: Boolean) {
        // The button is hidden whenever there is no order number, even when show is true, because
        // openOrderDetail needs an order number to act on.
        if (paymentInfo?.orderNo.isNullOrEmpty() || !show) {
            findViewById<LinearLayout>(R.id.pmt_result_order_detail).visibility = View.GONE
            return
        }

        findViewById<LinearLayout>(R.id.pmt_result_order_detail).visibility = View.VISIBLE

        // The label comes from payResultInfo.title when it is non-empty, otherwise from the fixed
        // default text.
        if (payResultInfo != null && payResultInfo!!.title != null && !payResultInfo!!.title.isEmpty()) {
            (findViewById<LinearLayout>(R.id.pmt_result_order_detail).getChildAt(0) as TextView).text = if (payResultInfo != null) payResultInfo!!.title else null
        } else {
            (findViewById<LinearLayout>(R.id.pmt_result_order_detail).getChildAt(0) as TextView).text = "訂單詳情"
        }

        findViewById<LinearLayout>(R.id.pmt_result_order_detail).setOnClickListener { view -> openOrderDetail(view) }
    }

    fun showOrderListButton(show: Boolean) {
        // The order list belongs to a member account, so it is never shown to guests, whatever
        // show is.
        if (ApplicationController.getInstance().isMember && show) {
            findViewById<LinearLayout>(R.id.pmt_result_order_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pmt_result_order_list).setOnClickListener { view -> openOrderList(view) }
        } else {
            findViewById<LinearLayout>(R.id.pmt_result_order_list).visibility = View.GONE
        }
    }

    fun showAddCalendarButton(show: Boolean) {
        // The calendar row needs a non-empty startDt, because addCalendarEvent builds the event's
        // begin time from it.
        if (payResultInfo != null && payResultInfo!!.startDt != null && !payResultInfo!!.startDt.isEmpty() && show) {
            findViewById<LinearLayout>(R.id.pmt_result_add_calendar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pmt_result_add_calendar).setOnClickListener { view -> addToCalendar(view) }
        } else {
            findViewById<LinearLayout>(R.id.pmt_result_add_calendar).visibility = View.GONE
        }
    }

    fun showPrice(payAmt: String?) {
        try {
            // An empty or null amount hides the price line. Any formatting exception also hides
            // it, instead of crashing the screen.
            if (!TextUtils.isEmpty(payAmt)) {
                // The formatted number is wrapped in an orange font tag and rendered through
                // Html.fromHtml, with fixed text before and after it.
                val result = "訂單金額 " + "<font color=\"#FF8B00\">" + NumberFormatter().formatNumber(payAmt) + "</font>" + " 元"
                findViewById<TextView>(R.id.pmt_result_price).text = Html.fromHtml(result)
                findViewById<TextView>(R.id.pmt_result_price).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.pmt_result_price).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<TextView>(R.id.pmt_result_price).visibility = View.GONE
        }
    }

    fun showMessage() {
        // The description stays in its layout default state when paymentInfo is null.
        if (paymentInfo != null) {
            findViewById<TextView>(R.id.pmt_result_desc_gray).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pmt_result_desc_gray).text = paymentInfo?.message
        }
    }

    fun requestOrderDetail(orderNo: String?, isWorldWide: Boolean) {
        if (!UiUtil().isNetworkAvailable(this)) {
            showAlert2(resources.getString(R.string.red_envelope_history_activity_text_0130), resources.getString(R.string.visitor_no_network_warning), null)
        } else {
            showLoadingDialog()
            val params: MutableMap<String, Any?> = HashMap()
            params["orderNo"] = orderNo
            // The server receives the same chkNewOrderProd flag that routed the request here.
            params["chkNewOrderProd"] = isWorldWide

            val urlContract = OrderUrlBuilder()
            // The response comes back through onApiResponse with the "openUrl" tag, which also
            // dismisses the loading dialog shown above.
            restApiIndicator.sendRequest(
                    restApiIndicator.postMethod,
                    restApiIndicator.modeOne,
                    urlContract.openUrl,
                    restApiIndicator.createCallback(this, "openUrl"),
                    params)
        }
    }

    /**
     * This asks Play for an in-app review each time the screen is created. Play itself decides
     * whether a review dialog actually appears.
     */
    fun requestReview() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task -> launchReviewFlowIfSuccessful(manager, task) }
    }

    private fun launchReviewFlowIfSuccessful(manager: ReviewManager, request: Task<*>) {
        // A failed review-info request is dropped silently, and the result screen carries on as
        // normal.
        if (request.isSuccessful) {
            val reviewInfo = request.result as ReviewInfo
            val flow = manager.launchReviewFlow(this, reviewInfo)
            flow.addOnCompleteListener { task -> onReviewFlowComplete(task) }
        }
    }

    private fun onReviewFlowComplete(task: Task<Void>) {
        // Nothing to do once the review flow has finished
    }

    fun addCalendarEvent() {
        val cal = Calendar.getInstance()
        val dateUtils = DateUtil()
        // Both dates are parsed in the yyyy-MM-dd pattern, so the event starts at the start of
        // that day in the device's default time zone.
        cal.time = dateUtils.parseDate(payResultInfo?.startDt, "yyyy-MM-dd")

        val beginTime = cal.timeInMillis

        val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra("beginTime", beginTime)
                .putExtra("title", payResultInfo?.title)
                .putExtra("availability", 1) // 1: free

        // Without endDt, no end time is passed, and the calendar app picks its own default length
        // for the event.
        if (payResultInfo?.endDt != null && !payResultInfo?.endDt.isNullOrEmpty()) {
            cal.time = dateUtils.parseDate(payResultInfo?.endDt, "yyyy-MM-dd")
            intent.putExtra("endTime", cal.timeInMillis)
        }

        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result)

        restApiIndicator = RestApiClient.getInstance()
        // The cast has no null fallback, so the caller must always supply payStatus.
        payStatus = intent.getSerializableExtra("payStatus") as PayStatus
        payResultInfo = intent.getSerializableExtra("payResultInfo") as PaymentStep1DataModel.PayResultInfo?
        paymentInfo = intent.getSerializableExtra("paymentInfo") as PaymentInfo?

        init()
        requestReview()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed here, so the user cannot return to the payment steps. They leave only
        // through the home, order or retry actions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(applicationContext.applicationContext, "無法返回上一頁", Toast.LENGTH_SHORT).show()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    fun trackClick(label: String) {
        // Every tracked click label is prefixed with the status value, for example "00_查看訂單" when
        // the status is ST00.
        val targetLabel = payStatus.value + "_" + label
        TrackerEvent.trackCustomEventNoContext("payment", "behavior", "click", targetLabel)
    }

}
