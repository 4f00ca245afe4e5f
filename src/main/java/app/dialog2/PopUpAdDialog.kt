package app.dialog2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.util2.SearchDateUtil
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.home.model.HomeIndexModel
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.SharedPrefUtils

import java.net.URLDecoder

@StabilityInferred(parameters = 0)
class PopUpAdDialog : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private lateinit var updateBtn: TextView
    private lateinit var checkBtn: TextView
    private var versionName: String? = null
    private var okString: String? = null
    private var cancelString: String? = null
    private lateinit var neverShowBtn: TextView
    private lateinit var imgViewAd: ImageView
    private lateinit var allView: FrameLayout
    private lateinit var llButton: LinearLayout
    private lateinit var updateMessage: TextView
    private lateinit var updateScrollView: ScrollView
    private lateinit var textFl: FrameLayout
    private lateinit var textLl: LinearLayout
    private lateinit var imgCloseBtn: ImageButton
    private lateinit var messageTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var updateImg: View
    private lateinit var allUpdateView: CardView
    private lateinit var updateLaterBtn: TextView
    private lateinit var discountBg: View
    private lateinit var discountMessageTv: TextView
    private var adDrawable: Drawable? = null
    private var listener: OnCrossMessageCloseListener? = null
    private var lineAd: HomeIndexModel.HomeLineAd? = null
    var popUpType: String? = null
        private set

    private val okKey = "ok"
    private val cancelKey = "cancel"
    private val closeKey = "imageClose"
    private val cancelHide = "cancelHide"
    private var apiUrl: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener. Otherwise attaching fails at once with a
        // clear message, instead of failing later on a click.
        listener = try {
            context as OnCrossMessageCloseListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCrossMessageCloseListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.bottom_notification_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ad_pop_up2, container, false).apply {
            allView = findViewById(R.id.allView)
            imgViewAd = findViewById(R.id.ad_image)
            textLl = findViewById(R.id.textLayout)
            textFl = findViewById(R.id.textFl)
            titleTv = findViewById(R.id.title)
            messageTv = findViewById(R.id.message)
            imgCloseBtn = findViewById(R.id.imageCloseButton)
            llButton = findViewById(R.id.ll_btn)
            checkBtn = findViewById(R.id.btn_ok)
            neverShowBtn = findViewById(R.id.btn_cancel)
            discountBg = findViewById(R.id.cross_discount_bg)
            discountMessageTv = findViewById(R.id.cross_discount_text)
            //appVersion ui
            allUpdateView = findViewById(R.id.update_all_layout)
            updateBtn = findViewById(R.id.update_btn)
            updateLaterBtn = findViewById(R.id.update_later_btn)
            updateMessage = findViewById(R.id.update_message_tv)
            updateScrollView = findViewById(R.id.update_message_scrollview)
            updateImg = findViewById(R.id.update_head_img)
        }
        refreshContent()
        bindClickListeners()
        // The transparent window background lets the layout's own rounded card show. The status
        // bar is tinted to match the dim.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.statusBarColor = resources.getColor(R.color.black_40p)
        return view
    }

    /**
     * 設定動態出現dialog的icon與文字內容
     * **/
    private fun refreshContent() {
        // Both update types share the card layout. They cannot be dismissed by back or outside
        // touch, so the user must pick a button.
        if (popUpType == "lineUpdate" || popUpType == "ezVersion") {
            isCancelable = false
            allView.visibility = View.GONE
            imgCloseBtn.visibility = View.GONE
            allUpdateView.visibility = View.VISIBLE
            updateMessage.text = message
            updateBtn.text = okString
            updateLaterBtn.text = cancelString
            // cancelHide is a marker value for cancelString, not a label. It hides the "later"
            // button, so the dialog offers only the update action.
            if (cancelString == cancelHide) {
                updateLaterBtn.visibility = View.GONE
            }
        } else if (popUpType == "linePay") {
            imgCloseBtn.visibility = View.GONE
            textFl.visibility = View.VISIBLE
            neverShowBtn.text = cancelString
            titleTv.text = title
            messageTv.text = message
            checkBtn.visibility = View.GONE
            isCancelable = false
        } else {
            // DISCOUNT ads always show both buttons. They override whatever refreshButtons
            // decided, and "略過" replaces the cancel label.
            if (lineAd?.type == "DISCOUNT") {
                imgViewAd.setImageDrawable(adDrawable)
                // FIT_START pins the image to the top, leaving the lower part for the discount
                // text overlay.
                imgViewAd.scaleType = ImageView.ScaleType.FIT_START
                discountBg.visibility = View.VISIBLE
                discountMessageTv.visibility = View.VISIBLE
                discountMessageTv.text = lineAd!!.pop_txt
                refreshButtons()
                checkBtn.visibility = View.VISIBLE
                checkBtn.background = resources.getDrawable(R.drawable.btn_ok_orange)
                if (!TextUtils.isEmpty(okString)) {
                    checkBtn.text = okString
                }
                // The DISCOUNT skip label is fixed text, regardless of cancelString.
                neverShowBtn.text = "略過"
                neverShowBtn.visibility = View.VISIBLE
                imgCloseBtn.visibility = View.GONE
            } else if (adDrawable != null) {
                textFl.visibility = View.GONE
                refreshButtons()
                imgViewAd.setImageDrawable(adDrawable)
            } else {
                textFl.visibility = View.VISIBLE
                refreshButtons()
                titleTv.text = title
                messageTv.text = message
            }
        }

        if (popUpType == "lineUpdate" || popUpType == "ezVersion") {
            adjustUpdateLayout()
        } else {
            adjustLayoutSize()
        }
    }

    fun refreshButtons() {
        // Without a URL there is nowhere for the OK button to go, so it is hidden.
        if (TextUtils.isEmpty(lineAd?.url)) {
            checkBtn.visibility = View.GONE
        } else if (!TextUtils.isEmpty(okString)) {
            checkBtn.text = okString
        }
        // A missing mute_color hides the never-show button entirely. Only "grey" restyles it. Any
        // other value keeps the default look.
        if (lineAd != null && lineAd!!.mute_color != null) {
            if ("grey" == lineAd!!.mute_color) {
                neverShowBtn.setTextColor(resources.getColor(R.color.gray_BBBBBB))
                neverShowBtn.background = resources.getDrawable(R.drawable.gray_border_btn)
            }
        } else {
            neverShowBtn.visibility = View.GONE
        }
    }

    private fun adjustLayoutSize() {
        //確認螢幕 layout的大小
        var windowWidth = ApplicationController.getInstance().resources.displayMetrics.widthPixels * 7 / 9
        // Heights are kept as ratios of a 280-wide design: 350 tall for DISCOUNT and 410
        // otherwise.
        val element = if (lineAd?.type == "DISCOUNT") 350 else 410
        // Example: a 1080 px wide screen gives width 840 and height 840*410/280 = 1230.
        var windowHeight = windowWidth * element / 280
        val screenHeight = ApplicationController.getInstance().resources.displayMetrics.heightPixels
        // The 57 px is the button row shown with the ad image. If the total overflows the screen,
        // both sides shrink by 3/4 to keep the ratio, for example 840x1230 becomes 630x922.
        if (windowHeight + 57 > screenHeight) { //如果圖片真實高度加上按鈕的高度超過螢幕長度
            windowWidth = windowWidth * 3 / 4
            windowHeight = windowHeight * 3 / 4
        }
        val allViewLayoutParams = LinearLayout.LayoutParams(windowWidth, windowHeight)
        allView.layoutParams = allViewLayoutParams

        val padding: Int
        // With two buttons the side padding is 20/280 of the width (60 px at 840). With one button
        // it is 82.5/280 (247 px), which centres the lone button.
        if (checkBtn.visibility != View.GONE && neverShowBtn.visibility != View.GONE) {
            padding = windowWidth * 20 / 280
        } else {
            padding = (windowWidth * 82.5 / 280).toInt()
        }
        val llBtnLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            windowHeight * 80 / element)
        llButton.layoutParams = llBtnLayoutParams

        llButton.setPadding(padding, 0, padding, 0)

        val textPadding = windowWidth * 25 / 280
        textLl.setPadding(textPadding, 0, textPadding, 0)
    }

    private fun adjustUpdateLayout() {
        //確認螢幕 layout的大小
        var windowWidth = ApplicationController.getInstance().resources.displayMetrics.widthPixels * 7 / 9
        // The update card always uses the 280x410 design ratio. Its height wraps the content, and
        // only the header, scroll cap and message minimum are scaled.
        var windowHeight = windowWidth * 410 / 280
        val screenHeight = ApplicationController.getInstance().resources.displayMetrics.heightPixels
        //如果螢幕真實高度太小，調整layout比例大小
        if (windowHeight + 57 > screenHeight) {
            windowWidth = windowWidth * 3 / 4
            windowHeight = windowHeight * 3 / 4
        }
        val allViewLayoutParams = LinearLayout.LayoutParams(windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        allUpdateView.layoutParams = allViewLayoutParams
        val imgLayoutParams = ConstraintLayout.LayoutParams(windowWidth, windowHeight * 120 / 410)
        updateImg.layoutParams = imgLayoutParams
        val scrollViewParams = updateScrollView.layoutParams as ConstraintLayout.LayoutParams
        // The scroll view is capped at 210/410 of the height, so long release notes scroll instead
        // of pushing the buttons off screen.
        scrollViewParams.matchConstraintMaxHeight = windowHeight * 210 / 410
        updateScrollView.layoutParams = scrollViewParams
        updateMessage.minHeight = windowHeight * 60 / 410
    }

    /** 呼叫pop up的api，isPost為false時用GET */
    fun callPopUpApi(isPost: Boolean) {
        // Without a BaseActivity host, no loading indicator is shown and the callback gets a null
        // activity.
        val baseActivity = activity as BaseActivity?
        try {
            baseActivity?.showLoadingDialog()
            val apiClient = RestApiClient()
            if (isPost) {
                apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiUrl,
                    apiClient.createCallback(baseActivity, "popUpApi"), HashMap<String, String>())
            } else {
                apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(), apiUrl,
                    apiClient.createCallback(baseActivity, "popUpApi"), HashMap<String, String>())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closing the ezVersion prompt clears SearchDateUtil.guestFlag.
        if ("ezVersion" == popUpType) {
            SearchDateUtil.guestFlag = false
        }
        // onPopUpClosed fires on every teardown, whichever button or path closed the dialog.
        listener?.onPopUpClosed(popUpType)
    }

    override fun onPause() {
        super.onPause()

        // Plain ads are dropped when the screen is paused. Update, linePay and DISCOUNT pop-ups
        // stay, so they are still there on return.
        if (popUpType != "lineUpdate" && popUpType != "ezVersion" && popUpType != "linePay"
            && lineAd?.type != "DISCOUNT"  //disc pop不關閉
        ) {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Outside touches never close the dialog, even for types that stay cancelable by back
        // press.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /** 設定新版內容 */
    fun setDefaultContent(title: String, message: String) {
        // An empty version name means a later skip stores an empty string.
        val versionName = ""
        val okString = "馬上更新"
        val cancelString = "稍後再說"
        setDialogContent(title, message, versionName, okString, cancelString)
    }

    /** 設定訊息內容 */
    fun setContent(title: String, message: String, okString: String, cancelString: String) {
        val versionName = ""
        setDialogContent(title, message, versionName, okString, cancelString)
    }

    fun setDialogContent(
        title: String,
        message: String,
        versionName: String,
        okString: String,
        cancelString: String
    ) {
        this.title = title
        this.message = message
        this.versionName = versionName
        this.okString = okString
        this.cancelString = cancelString
    }

    /**
     * Ad data overrides title, message and OK label. Call this after any setContent, or the ad
     * text is lost.
     */
    fun setAdData(adDrawable: Drawable?, popUpModel: HomeIndexModel.HomeLineAd) {
        this.adDrawable = adDrawable
        this.lineAd = popUpModel
        title = this.lineAd?.pop_title
        message = this.lineAd?.pop_txt
        okString = this.lineAd?.link_txt
    }

    fun getOkKey(): String {
        return okKey
    }

    fun getCancelKey(): String {
        return cancelKey
    }

    fun getCloseKey(): String {
        return closeKey
    }

    private fun openAppStore() {
        val appPackageName = context?.packageName
        try {
            // The market: scheme needs a store app. Without one, the web listing is opened
            // instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    private fun trackAdClick() {
        // Nothing is tracked for ads without an id. The URL is sent only when one exists, and null
        // otherwise.
        if (!TextUtils.isEmpty(lineAd?.id)) {
            if (!TextUtils.isEmpty(lineAd?.url)) {
                //如果有連結網址，則傳送url string
                TrackerEvent.trackCustomEventNoContext("ad",
                    "首頁POP_廣告區塊點擊",
                    lineAd?.id,
                    lineAd?.url)
            } else {
                //反之傳送null
                TrackerEvent.trackCustomEventNoContext("ad",
                    "首頁POP_廣告區塊點擊",
                    lineAd?.id,
                    null)
            }
        }
    }

    interface OnCrossMessageCloseListener {
        fun onResult(type: String?, key: String)
        fun onPopUpClosed(type: String?)
        fun requestLogin(keyText: String)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // popUpType is the tag. When the same tag is shown again while still added, the
            // fragment is only re-shown instead of added twice. State-loss commits let this run
            // after onSaveInstanceState. An IllegalStateException is logged, not thrown.
            if (popUpType != null && popUpType == tag && isAdded) {
                ft.show(this).commitAllowingStateLoss()
            } else {
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
            // refreshContent picks its layout branch from popUpType, so show must run before the
            // view is created.
            popUpType = tag
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    // button listener
    private fun onCheckClick(v: View) {
        if (!TextUtils.isEmpty(lineAd?.url)) {
            //開啟url
            UrlTool().openUrl(activity, lineAd?.url)
            //行為追蹤
            trackAdClick()
            dismiss()
        } else if (lineAd?.type == "DISCOUNT") {
            if (lineAd?.api != null) {
                try {
                    //解析api內的method與url
                    val decode = URLDecoder.decode(lineAd?.api, "UTF-8")
                    // Example: a decoded api of "method=GET&url=api/x" gives methodAndUrl
                    // "GET&url=api/x", apiUrl "/x" and method "GET". A value without "method=" or
                    // "&url=" makes the [1] index throw, and the catch below swallows it, so
                    // nothing is called or tracked.
                    val methodAndUrl = decode.split("method=").toTypedArray()[1]
                    apiUrl = if (methodAndUrl.contains("&url=api")) {
                        methodAndUrl.split("&url=api").toTypedArray()[1]
                    } else {
                        methodAndUrl.split("&url=").toTypedArray()[1]
                    }
                    // Only GET goes straight to the pop-up API. Any other method asks the host to
                    // log the member in first, and the request is left to the host.
                    if ("GET" == methodAndUrl.split("&url=").toTypedArray()[0]) {
                        callPopUpApi(false)
                    } else {
                        listener?.requestLogin("loginForMember")
                    }
                    trackAdClick()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                //無法辨識的內容
                Toast.makeText(context?.applicationContext,
                    "OOPS! 無法辨識的內容",
                    Toast.LENGTH_SHORT).show()
                dismiss()
            }
        } else {
            //無法辨識的內容
            Toast.makeText(context?.applicationContext,
                "OOPS! 無法辨識的內容",
                Toast.LENGTH_SHORT).show()
            dismiss()
        }
        // onResult is reported with okKey on every path, including after a dismiss or a failed
        // parse.
        listener?.onResult(popUpType, okKey)
    }

    private fun bindClickListeners() {
        checkBtn.setOnClickListener { onCheckClick(it) }
        neverShowBtn.setOnClickListener { onNeverShowClick(it) }
        imgCloseBtn.setOnClickListener { onCloseClick(it) }
        updateBtn.setOnClickListener { onUpdateClick(it) }
        updateLaterBtn.setOnClickListener { onUpdateLaterClick(it) }
    }

    private fun onNeverShowClick(v: View) {
        // DISCOUNT ads are never recorded as closed, so they can come back. Other ads with an id
        // are stored as false under that id in "popAd".
        if (!TextUtils.isEmpty(lineAd?.id) && lineAd?.type != "DISCOUNT") {
            //如果條件是disc的內容，不要記錄是否關閉
            SharedPrefUtils.getSharedPref("popAd")[lineAd?.id] = false
        }
        dismiss()
        listener?.onResult(popUpType, cancelKey)
    }

    private fun onCloseClick(v: View) {
        dismiss()
        listener?.onResult(popUpType, closeKey)
    }

    //appVersion buttons
    private fun onUpdateClick(v: View) {
        if ("ezVersion" == popUpType) {
            openAppStore()
            TrackerEvent.trackCustomEventNoContext("ad", "behavior", "update", "home_view_更新")
        } else if ("lineUpdate" == popUpType) {
            openAppStore()
            dismiss()
        }
        // Only lineUpdate closes after opening the store. ezVersion stays open, because it is not
        // cancelable and remains on screen on return.
        listener?.onResult(popUpType, okKey)
    }

    private fun onUpdateLaterClick(v: View) {
        if ("ezVersion" == popUpType) {
            // The chosen version name is remembered as skipped unless the label is "我知道了". With
            // that label nothing is stored, so the prompt can return.
            if (cancelString != "我知道了") {
                context?.getSharedPreferences("versionDate", Context.MODE_PRIVATE)?.edit()
                    ?.putString("notUpdateVersionName", versionName)?.apply()
            }
            TrackerEvent.trackCustomEventNoContext("ad", "behavior", "update", "home_view_忽略")
        }
        dismiss()
        listener?.onResult(popUpType, cancelKey)
    }

    //end of button listeners

}
