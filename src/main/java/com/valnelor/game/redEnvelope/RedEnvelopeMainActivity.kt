package com.valnelor.game.redEnvelope

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.GiftGroupBinding
import app.binding.ItemDetailBinding
import app.dialog.ApiResultListener
import app.dialog.PrizeDialog
import app.dialog.CoinGiftDialog
import app.util2.ColorResolver
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.apiclient.TigerUrlBuilder
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.game.GameReceiveActivity
import com.valnelor.game.model.Prize
import com.valnelor.game.redEnvelope.model.PrizeModel
import com.valnelor.game.redEnvelope.model.RedEnvelopeModel
import com.valnelor.member.MBRCheckNumberActivity
import com.valnelor.member.MBRResetNumberActivity
import com.valnelor.tool.common.UrlTool
import java.util.Locale
import redenvelope.prize.GiftItemViewModel
import redenvelope.prize.PrizeDetailViewModel

@StabilityInferred(parameters = 0)
class RedEnvelopeMainActivity : BaseActivity(), PrizeDialog.PrizeListener, ApiResultListener,
    CoinGiftDialog.Listener {
    var prizeModel: PrizeModel? = null
    private var loading = false

    val restApiIndicator: RestApiClient = RestApiClient.getInstance()
    val apiParams = TigerUrlBuilder()
    val urlTool = UrlTool()

    /**
     * 當回應 type 為 "system" 時保存的獎品 key，用於開啟中獎紀錄頁
     */
    var giftId: String = ""

    /**
     * This activity is handed to every gift item as its click callback, which routes to
     * onStringResult.
     */
    private val prizeClickListener: ApiResultListener = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_envelope_main)
        adjustCurveHeight()

        // onReset runs before the role check, so it runs even for users who are then turned away.
        onReset()

        if (isAllowedRole) {
            requestPrizes()
            bindClickListeners()
        } else {
            showDialog(
                "資格不符",
                "此活動僅限會員參加",
                "idError",
                getString(R.string.alert_ok),
                "cancelHide"
            )
        }
    }

    override fun initToolbarWithTitle(title: String?, subtitle: String?) {
        super.initToolbarWithTitle(title, subtitle)
        toolbar.setBackground(ColorResolver().getColorDrawable(this@RedEnvelopeMainActivity, android.R.color.transparent))
        toolbar.setMenuStyle("", toolbar.tagShare)
        val colorResolver = ColorResolver()
        toolbar.ezMenuRight?.apply {
            background = colorResolver.resolveDrawable(this@RedEnvelopeMainActivity, R.drawable.bg_toolbar_menu_icon)
            toolbar.setImageResource(this, false)
            setOnClickListener {
                urlTool.shareText("", "https://m.site.example/app/red-envelope", "活動分享", this@RedEnvelopeMainActivity)
            }
        }
        toolbar.ezBackIcon?.apply {
            background = colorResolver.resolveDrawable(this@RedEnvelopeMainActivity, R.drawable.bg_toolbar_menu_icon)
            toolbar.setImageResource(this, false)
        }
    }

    fun adjustCurveHeight() {
        val width = ApplicationController.getInstance().resources.displayMetrics.widthPixels
        // The curve image keeps a 360:145 width-to-height ratio with integer math. For example, a
        // 1080 px wide screen gives 145 * 1080 / 360 = 435 px.
        val height = 145 * width / 360

        findViewById<ImageView>(R.id.img_curve)
            .layoutParams.apply { this.height = height }
        findViewById<ImageView>(R.id.img_curve).requestLayout()
    }

    fun setGiftImageSize(v: View) {
        // 以整數倍率縮放
        val ratio = (ApplicationController.getInstance().resources.displayMetrics.widthPixels / 360).toFloat()
        v.layoutParams.apply {
            width = (182f * ratio).toInt()
            height = (112f * ratio).toInt()
        }
    }

    fun bindClickListeners() {
        findViewById<TextView>(R.id.total_coin_title).setOnClickListener {
            openHistory()
        }

        findViewById<ImageView>(R.id.total_coin_info).setOnClickListener {
            openHistory()
        }

        findViewById<TextView>(R.id.total_coin)
            .setOnClickListener { openHistory() }

        findViewById<ImageView>(R.id.send_coin)
            .setOnClickListener { requestSendCoin() }
    }

    //#region events after API response
    override fun onApiResponse(result: Any?, tag: String?) {
        super.onApiResponse(result, tag)
        when (tag) {
            "prizes" -> {
                if (result != null) {
                    // A null prizeModel after parsing goes to the retryable load error. A non-null
                    // model is rendered first, and its errorCode is checked afterwards.
                    prizeModel = gson.fromJson(result.toString(), PrizeModel::class.java)
                    if (prizeModel != null) {
                        findViewById<TextView>(R.id.total_coin)
                            .text = String.format("%,d", prizeModel!!.totalCoin)

                        // The rule info button is shown only when ruleUrl is non-null.
                        // openRuleWebView reads the same field when it is clicked.
                        if (prizeModel!!.ruleUrl == null) {
                            findViewById<ImageView>(R.id.activity_info).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.activity_info).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.activity_info).setOnClickListener {
                                openRuleWebView(
                                    it
                                )
                            }
                        }

                        // Old groups are cleared before re-inflating, so a refetch does not
                        // duplicate them. A null prizes list yields zero groups.
                        findViewById<LinearLayout>(R.id.gift_list_rv).removeAllViews()
                        val prizeCount = prizeModel!!.prizes?.size ?: 0
                        for (groupIndex in 0 until prizeCount) {
                            val groupView = inflateGiftGroup(
                                groupIndex,
                                prizeModel!!.prizes!![groupIndex],
                                findViewById(R.id.gift_list_rv)
                            )
                            findViewById<LinearLayout>(R.id.gift_list_rv)
                                .addView(groupView)
                        }
                        showDailyGift(prizeModel!!.dailyGift)
                        dismissLoadingDelayed()
                    } else {
                        showLoadError(true)
                        dismissLoadingDelayed()
                    }

                    // This is checked after the page is rendered. The verification dialog can
                    // therefore appear on top of the daily gift dialog.
                    if (prizeModel?.errorCode == "01") {
                        prizeModel?.alert?.also {
                            showDialogWithCancel(
                                it.title,
                                it.message,
                                "verification",
                                "前往驗證",
                                "回上頁",
                                false
                            )
                        }
                    }
                } else {
                    showLoadError(true)
                    dismissLoadingDelayed()
                }

                // This is the only place the loading flag is reset. It runs for both null and
                // non-null results.
                loading = false
            }
            "sendCoin" -> {
                // An error alert is shown only when sendCoin got no usable alert back. Success, or
                // any server alert, sets the flag so the generic message is skipped.
                var need_R1 = false

                if (result != null) {
                    val model: RedEnvelopeModel =
                        gson.fromJson(result.toString(), RedEnvelopeModel::class.java)
                    if (model.success) {
                        need_R1 = true
                        urlTool.shareText("", model.shareMsg,"發紅包",this)

                    } else if (model.errorCode == "01") {
                        model.alert?.also { r ->
                            need_R1 = true
                            showDialogWithCancel(
                                r.title,
                                r.message,
                                "verification",
                                "前往驗證",
                                "取消",
                                false,
                            )
                        }

                    } else {
                        model.alert?.also { r ->
                            need_R1 = true
                            showAlert2(
                                r.title,
                                r.message,
                                null
                            )
                        }
                    }
                }

                if (!need_R1) {
                    showLoadError(false)
                }
                dismissLoadingDelayed()
            }

            "exchange" -> {
                // This follows the same rule as need_R1. The generic load error appears only when
                // the exchange produced neither a success nor a server alert.
                var needR4 = false

                if(result!=null){
                    val model = gson.fromJson(result.toString(), RedEnvelopeModel::class.java)
                    if(model.success){
                        // Prizes are refetched on every successful exchange so the totals and
                        // groups refresh. If a prizes request is already running, the loading
                        // guard skips this call.
                        requestPrizes()
                        needR4 =  true
                        when(model.type){
                            "toast" -> {
                                showMessage(model.name ?: "領取成功\n請至會員「中獎紀錄」查詢")
                            }
                            "system" -> {
                                val title = model.name ?: "獎品已歸戶，請至會員「中獎紀錄」查詢。"
                                // giftId is updated only when the response carries a non-empty
                                // key. Without one, a plain alert is shown, and an earlier giftId
                                // is kept for the "record" action.
                                if(!TextUtils.isEmpty(model.key)) {
                                    giftId = model.key!!
                                    // When a recipient is needed, the dialog asks the user to fill
                                    // in shipping data. Its cancel label is the "cancelHide" tag
                                    // string, as in the other dialogs.
                                    if (model.needRecipient) {
                                        showDialogWithCancel(
                                            title,
                                            "請於活動結束前至會員「中獎紀錄」填寫收件資料，因資料不齊而無法寄送將視同放棄。",
                                            "record",
                                            "填收件資料",
                                            "cancelHide",
                                            false,
                                        )
                                    } else {
                                        showDialog(
                                            title,
                                            "",
                                            "record",
                                            "立即前往",
                                            "稍後查看"
                                        )
                                    }
                                }else{
                                    showAlert2(
                                        title,
                                        "",
                                        "確認"
                                    )
                                }

                            }
                            "view" -> {
                                // When the response has no prize, the dialog is opened with the
                                // name only and setConfirmed is not called.
                                if(model.prize != null){
                                    PrizeDialog().apply {
                                        setPrizeInfo(model.name, model.prize)
                                        setConfirmed(model.needRecipient)
                                        show(supportFragmentManager, "exchange")
                                    }
                                }else{
                                    PrizeDialog().apply {
                                        setPrizeInfo(model.name, null)
                                        show(supportFragmentManager, "exchange")
                                    }
                                }
                            }
                        }
                    }else if(model.errorCode == "01") {
                        model.alert?.also { r ->
                            needR4 = true
                            showDialog(
                                r.title,
                                r.message,
                                "verification",
                                "前往驗證",
                                null,
                            )
                        }
                    }else{
                        model.alert?.also { r ->
                            needR4 = true
                            showAlert2(
                                r.title,
                                r.message,
                                null
                            )
                        }
                    }
                }

                if(!needR4){
                    showLoadError(false)
                }

                dismissLoadingDelayed()
            }
            else -> { dismissLoadingDelayed() }
        }
    }



    // 獎品對話框確認後，依收據選項開啟領獎頁
    override fun onPrizeConfirmed(p: Prize?, taxType: Boolean?) {
        // A null prize opens nothing.
        if (p != null) {
            val intent = Intent(this@RedEnvelopeMainActivity, GameReceiveActivity::class.java)
            // taxType true selects "TAX_RECEIPT". Both false and null fall back to "TAX".
            intent.putExtra("type", if (taxType == true) "TAX_RECEIPT" else "TAX")
            intent.putExtra("prize", p)
            startActivity(intent)
        }
    }

    /**
     * 使用者點擊領取
     */
    override fun onStringResult(giftId: String) {
        if (UiUtil().isNetworkAvailable(this)) {
            showLoadingDialog()
            val apiParams = HashMap<String, String?>()
            apiParams["prize"] = giftId
            // The exchange request is posted 750 ms after the loading dialog appears, on the main
            // looper. It uses the per-click params map, which shadows the apiParams URL builder
            // field.
            Handler(Looper.getMainLooper()).postDelayed({ requestExchange(
                this@RedEnvelopeMainActivity,
                apiParams
            )
            }, 750)
        } else {
            showAlert2(getString(R.string.error_title), getString(R.string.no_network_tip), null)
        }
    }

    private fun requestExchange(requestActivity: RedEnvelopeMainActivity, apiParams: HashMap<String, String?>) {
        requestActivity.restApiIndicator.sendRequest(
            requestActivity.restApiIndicator.postMethod,
            requestActivity.restApiIndicator.modeOne,
            requestActivity.apiParams.exchangeUrl,
            requestActivity.restApiIndicator.createCallback(requestActivity, "exchange"),
            apiParams
        )
    }

    //#endregion

    //#region API calls
    fun requestPrizes() {
        // This guard drops a prizes request while another is in flight. The flag is cleared only
        // when the "prizes" result arrives, so any refresh made before then is ignored.
        if (loading) {
            return
        }

        // With no network, the loading flag stays false and the "noNetwork" dialog finishes the
        // activity when it is dismissed.
        if (UiUtil().isNetworkAvailable(this)) {
            showLoadingDialog()
            loading = true
            restApiIndicator.sendRequest(
                restApiIndicator.postMethod,
                restApiIndicator.modeOne,
                apiParams.tigerHomeUrl,
                restApiIndicator.createCallback(this, "prizes"),
                HashMap<String, String?>()
            )
        } else {
            showDialog(
                getString(R.string.error_title),
                getString(R.string.no_network_tip),
                "noNetwork",
                getString(R.string.alert_ok),
                "cancelHide"
            )
        }
    }

    fun requestSendCoin() {
        if (UiUtil().isNetworkAvailable(this)) {
            showLoadingDialog()
            restApiIndicator.sendRequest(
                restApiIndicator.postMethod,
                restApiIndicator.modeOne,
                apiParams.registrationUrl,
                restApiIndicator.createCallback(this, "sendCoin"),
                HashMap<String, String?>()
            )
        } else {
            showAlert2(
                getString(R.string.error_title),
                getString(R.string.no_network_tip),
                null
            )
        }
    }
    //#endregion

    //#region view binding
    inner class CustomGridLayoutManager protected constructor() :
        GridLayoutManager(null, 0) {
        var scrollEnabled = false
        override fun canScrollVertically(): Boolean {
            // Vertical scrolling needs both the flag, which defaults to false, and the base
            // manager's own permission.
            return scrollEnabled && super.canScrollVertically()
        }
    }

    //#endregion

    //#region handle permissions
    val isAllowedRole: Boolean
        get() {
            // The role is lowercased before comparing, so "B2C" and "b2c" both pass. Any other
            // role gets the "idError" dialog, which finishes the activity.
            val role = restApiIndicator.getUserData("role").lowercase(Locale.getDefault())
            return role == "b2c" || role == "b2e"
        }

    private fun openRuleWebView(v: View?) {
        intent = Intent(this@RedEnvelopeMainActivity, WebViewEventActivity::class.java)
        intent.putExtra("url", prizeModel?.ruleUrl)
        intent.putExtra("parent", "actionbar")
        startActivity(intent)
    }

    fun openHistory() {
        startActivity(Intent(this, RedEnvelopeHistoryActivity::class.java))
    }

    //#endregion
    //#region handle common error
    fun showLoadError(retryOption: Boolean) {
        if (retryOption) {
            showDialogWithCancel(
                getString(R.string.load_error_title), getString(R.string.common_retry_tip),
                "reload", getString(R.string.common_reload), getString(R.string.common_back), false
            )
        } else {
            showAlert2(
                getString(R.string.load_error_title), getString(R.string.common_retry_tip),
                getString(R.string.alert_confirm)
            )
        }
    }

    fun showDailyGift(coin: Int?) {
        // The open-gift dialog is shown only for a positive coin count. Null or 0 shows nothing.
        if (coin != null && coin > 0) {
            CoinGiftDialog().apply {
                setCoins(coin)
                show(supportFragmentManager, "openGift")
            }
        }
    }

    //#endregion
    //#region handle result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // These constants are the request codes passed to startActivityForResult in
            // onDialogResult. The result code is not checked, so any return from those screens
            // refetches prizes.
            RESULT_MBRRESETNUMBERACTIVITY_OK -> requestPrizes()
            RESULT_GIFTRECORDACTIVITY_OK -> requestPrizes()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an explicit "success" value triggers a refetch. A missing extra or any other value
        // is ignored.
        if (intent.getStringExtra("phoneConfirm") != null && intent.getStringExtra(
                "phoneConfirm"
            ) == "success"
        ) {
            requestPrizes()
        }
    }

    companion object {
        private const val RESULT_MBRRESETNUMBERACTIVITY_OK = 1002
        private const val RESULT_GIFTRECORDACTIVITY_OK = 1001
    }

    fun inflateGiftItem(item: GiftItemViewModel, layout: LinearLayout): View {
        val viewBinding = ItemDetailBinding.inflate( layoutInflater, layout, false)
        viewBinding.setItem(item)
        viewBinding.lifecycleOwner = this@RedEnvelopeMainActivity
        setGiftImageSize(viewBinding.giftPicture)
        // rootView is returned so the whole inflated tree is added to the group container.
        return viewBinding.root.rootView
    }

    fun inflateGiftGroup(position: Int, prize: PrizeModel.Prize, layout: LinearLayout) : View {
        val viewBinding = GiftGroupBinding.inflate(layoutInflater, layout, false)
        val groupViewModel = PrizeDetailViewModel().also {
            it.setPrize(prize)
            // The group's position index is passed to the view model to pick its display state.
            // Each item also gets this index along with its own index.
            it.setDisplayState(position)
        }
        viewBinding.setViewModel(groupViewModel)
        viewBinding.lifecycleOwner = this@RedEnvelopeMainActivity
        val itemCount = prize.items?.size ?: 0
        for(i in 0 until itemCount){
            val itemViewModel = GiftItemViewModel().also {
                it.bind(prize.items?.get(i), position, i, callback = prizeClickListener)
            }
            viewBinding.giftGroupRecycler.run {
                addView(inflateGiftItem(itemViewModel, this))
            }
        }

        return  viewBinding.root.rootView
    }

    override fun onDialogResult(ok: Boolean, tag: String?) {
        super.onDialogResult(ok, tag)

        when(tag){
            "record" -> {
                if (ok) {
                    // giftId is the key saved from the last "system" exchange response and is
                    // embedded in the gift record URI.
                    startActivityForResult(
                        urlTool.resolveIntent(
                            "ezapp://game/gift/${giftId}",
                            this@RedEnvelopeMainActivity,
                            ""
                        ),
                        RESULT_GIFTRECORDACTIVITY_OK
                    )
                }
            }
            "idError" -> {
                finish()
            }
            "noNetwork" -> {
                finish()
            }
            "reload" -> {
                // Declining a reload leaves the activity. Accepting it retries the prizes request.
                if(ok){
                    requestPrizes()
                }else{
                    finish()
                }
            }
            "verification" -> {
                if(ok){
                    // The target screen depends on prizeModel's alert tel, even when the dialog
                    // came from a sendCoin or exchange response.
                    val intent: Intent = if (!TextUtils.isEmpty(prizeModel?.alert?.tel)) {
                        // 已有電話號碼，導向驗證
                        Intent(this, MBRCheckNumberActivity::class.java)
                    } else {
                        // 未填寫電話號碼，導向寫入電話號碼
                        Intent(
                            this,
                            MBRResetNumberActivity::class.java
                        ).apply {
                            // isVerify is set to false only for the reset-number screen.
                            putExtra("isVerify", false)
                        }
                    }
                    intent.apply {
                        putExtra("origin", "MOBILE")
                        putExtra("maskAuthInfo", prizeModel?.alert?.tel)
                        putExtra("backPage", "redEnvelope")
                    }

                    // Returning from verification reuses the reset-number request code, which
                    // triggers a prizes refetch.
                    startActivityForResult(intent, RESULT_MBRRESETNUMBERACTIVITY_OK)
                }else{
                    finish()
                }
            }
        }
    }

    override fun onConfirm() {
        (supportFragmentManager.findFragmentByTag("openGift") as CoinGiftDialog).dismiss()
    }
}
