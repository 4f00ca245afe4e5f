package com.valnelor.member

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.apiclient.NotificationUrlBuilder
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.game.catchcoin.CatchGameActivity
import com.valnelor.game.lottery.GameActivity
import com.valnelor.game.luckydraw.GameLotteryOnceActivity
import com.valnelor.game.redEnvelope.RedEnvelopeMainActivity
import com.valnelor.member.login.MBREzLoginActivity
import com.valnelor.member.login.MBRLoginConfirmNoticeActivity
import com.valnelor.member.login.MBRMarketingLoginActivity
import com.valnelor.member.model.MBRAuthInfoModel
import com.valnelor.member.model.MBRLoginAccountModel
import com.valnelor.payment.b2ecoupon.DiscountSelectActivity
import com.valnelor.tool.others.MyAESCrypt
import com.valnelor.tool.others.NetworkUtil
import com.valnelor.tool.others.SharedPrefUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen where the user types the verification code that was sent to the masked phone or email.
 * ConfirmType decides which endpoint the code goes to: CONFIRM verifies contact info, RESET
 * changes member data, and LOGIN signs in with the code.
 */
class MBRVerifyNumberActivity : VerificationActivity() {

    /**
     * Stops a second submit while a request is in flight. It is set in onConfirmClick and cleared
     * at the top of onApiResponse for every response, including ones from unrelated serials such
     * as "addPush".
     */
    private var isSubmitting: Boolean = false

    private var authCode: String = ""

    private var confirmType: ConfirmType = ConfirmType.CONFIRM

    /**
     * Stays "info" when the caller passes no "backPage" extra, so navigateAfterSuccess falls
     * through to MBRInfoManagerActivity.
     */
    private var backPage: String? = "info"

    private var account2: String = ""

    /**
     * Passed on to MBREzLoginActivity when the user switches to normal login.
     */
    private var showConfirmNotice: Boolean = true

    enum class ConfirmType {
        CONFIRM, RESET, LOGIN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setupView()
        bindClickListeners()
        watchCodeInput()
        // A "durationSeconds" extra of 0 (the default) means no cooldown is left, so the resend
        // button is enabled right away.
        if (remainingSeconds > 0) {
            startCountdown()
        } else {
            updateResendButton(true)
        }
        // Runs on every onCreate. The receiver must be registered before the consent API can
        // deliver its broadcast.
        startSmsRetriever()
    }

    /**
     * Back goes through exitPage so the caller gets the remaining countdown and authKey back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onSendCodeClick(view: View) {
        // The resend label only acts when its tag is "SEND"; any other tag makes the click do
        // nothing.
        if ("SEND" == view.tag?.toString()) {
            when (confirmType) {
                ConfirmType.RESET, ConfirmType.CONFIRM -> {
                    // CONFIRM and RESET share the request path; the boolean tells requestAuthCode
                    // which of the two it is.
                    requestAuthCode(authCode, confirmType == ConfirmType.CONFIRM)
                }

                ConfirmType.LOGIN -> {
                    //驗證登入
                    remainingSeconds = 60
                    startCountdown()
                    checkAccount(this.account2)
                }
            }
        }
    }


    private fun onConfirmClick(view: View) {
        // Submitting needs the "FINISH" tag, which watchCodeInput sets only when the code field is
        // non-empty.
        if (registerBtn.tag == "FINISH" && !isSubmitting) {
            isSubmitting = true
            when (confirmType) {
                ConfirmType.RESET -> {
                    submitReset()
                }

                ConfirmType.LOGIN -> {
                    submitLogin()
                }

                ConfirmType.CONFIRM -> {
                    submitConfirm()
                }
            }
        }
    }

    private fun onLoginLinkClick(view: View) {
        val resetNumberToLoginIntent =
            Intent(applicationContext, MBREzLoginActivity::class.java).apply {
                putExtra("account", this@MBRVerifyNumberActivity.account2)
                putExtra("maskAccount", verifyValue)
                putExtra("showConfirmNotice", showConfirmNotice)
            }
        startActivity(resetNumberToLoginIntent)
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onSmsRetrieved(result)
        }


    /**
     * Handles the SMS User Consent broadcast. On SUCCESS the extras carry an intent for the system
     * consent prompt, and that prompt is launched through resultLauncher.
     */
    val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.getAction()) {
                val extras: Bundle? = intent.getExtras()
                // The cast is non-null, so a broadcast without EXTRA_STATUS throws here instead of
                // reaching the when.
                val status: Status? = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                when (status?.getStatusCode()) {
                    CommonStatusCodes.SUCCESS -> {
                        val consentIntent: Intent? =
                            extras!!.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                        if (consentIntent != null) {
                            var component: ComponentName? = consentIntent.resolveActivity(
                                packageManager
                            )
                            // The consent intent comes from broadcast extras, so it is launched
                            // only when it resolves to the Play services consent activity. Any
                            // other component is ignored. Both names are lowercased before
                            // comparing.
                            if (component != null &&
                                "com.google.android.gms" == component.getPackageName().lowercase(Locale.getDefault()) &&
                                "com.google.android.gms.auth.api.phone.ui.userconsentpromptactivity" == component.getClassName()
                                    .lowercase(Locale.getDefault())
                            ) {
                                try {
                                    // If the prompt cannot be started, the error is swallowed and
                                    // the user types the code by hand.
                                    resultLauncher.launch(consentIntent)
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills the field only when the user approved sharing the message. A denial or cancel leaves
     * the field untouched.
     */
    private fun onSmsRetrieved(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
                val smsCodePattern: Pattern =
                    Pattern.compile("\\d{4,}", Pattern.MULTILINE)
                val matcher = smsCodePattern.matcher(message)
                if (matcher.find()) {
                    // setText fires the TextWatcher, which enables the submit button just as
                    // typing would.
                    verificationEt.setText(matcher.group(0))
                }
            }
        }
    }


    /**
     * 驗證
     */
    private fun submitConfirm() {
        // account holds the authKey. It can be replaced by a later "authCode" or "checkAccount"
        // response, so the newest key is sent.
        val map = HashMap<String, Any?>()
        map["authKey"] = account
        map["authCode"] = verificationEt.getText().toString()
        map["origin"] = verifyType

        apiClient.sendRequest(
            apiClient.postMethod, apiClient.modeOne,
            apiUrls.confirmMobileOrEmailUrl, apiClient.createCallback(this, "confirmMobileOrEmail"), map
        )
        // Only the confirm path shows the loading dialog; the "confirmMobileOrEmail" branch of
        // onApiResponse hides it.
        showLoadingDialog()
    }


    /**
     * 修改資料
     */
    private fun submitReset() {
        val map = HashMap<String, Any?>()
        map["authCode"] = verificationEt.getText().toString()
        map["authKey"] = account
        map["origin"] = verifyType
        apiClient.sendRequest(
            apiClient.postMethod, apiClient.modeOne,
            apiUrls.resetMobileNoOrEmailUrl, apiClient.createCallback(this, "resetData"), map
        )
    }


    /**
     * 用驗證碼登入
     */
    private fun submitLogin() {
        val map = HashMap<String, Any?>()
        map["authCode"] = verificationEt.getText().toString()
        map["authKey"] = account

        apiClient.sendRequest(
            apiClient.postMethod, apiClient.modeOne,
            apiUrls.loginByAuthCodeUrl, apiClient.createCallback(this, "login"), map
        )
    }


    /**
     * The "type" extra is required: a missing value makes the non-null ConfirmType cast throw.
     * Other string extras go through getExtraString.
     */
    private fun readIntentExtras() = stateHolder.apply {
        verifyValue = getExtraString(intent, "maskAuthInfo")
        verifyType = getExtraString(intent, "origin")
        remainingSeconds = intent.getIntExtra("durationSeconds", 0)
        confirmType = intent.getSerializableExtra("type") as ConfirmType
        authCode = getExtraString(intent, "authCode")
        account = intent.getStringExtra("authKey")

        // hasExtra keeps the "info" default when no "backPage" extra is present.
        if (intent.hasExtra("backPage")) {
            backPage = intent.getStringExtra("backPage")
        }

        account2 = getExtraString(intent, "account")

        showConfirmNotice = intent.getBooleanExtra("showConfirmNotice", true)
    }


    /**
     * 確認手機或Email驗證後的結果處理
     */
    private fun navigateAfterSuccess(msg: String) {
        // Default target when backPage matches none of the cases below. CLEAR_TOP drops any
        // screens above an existing info page.
        val mainIntent = Intent(this, MBRInfoManagerActivity::class.java).apply {
            putExtra("msg", msg)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Each case returns to the screen that asked for verification. CLEAR_TOP with SINGLE_TOP
        // reuses an instance already on the stack, so the "phoneConfirm" or "confirm" extra
        // reaches it as a new intent instead of through a fresh copy.
        when (backPage) {
            "lotteryGame" -> {
                val lotteryType = Intent(this, GameLotteryOnceActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(lotteryType)
            }

            "discount-event" -> {
                val discountType = Intent(this, WebViewEventActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(discountType)
            }
            "discount-order" -> {
                val orderType = Intent(this, DiscountSelectActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(orderType)
            }

            "discount-member" -> {
                val memberType = Intent(this, MBRCouponMainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(memberType)
            }
            "game" -> {
                val gameIntent = Intent(this, GameActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(gameIntent)
            }
            "redEnvelope" -> {
                val redEnvelopeIntent = Intent(this, RedEnvelopeMainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(redEnvelopeIntent)
            }
            "login-confirm" -> {
                val loginConfirm = Intent(this, MBRLoginConfirmNoticeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("confirm", "success")
                }
                startActivity(loginConfirm)
            }
            "catchGame" -> {
                val catchGameType = Intent(this, CatchGameActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("phoneConfirm", "success")
                }
                startActivity(catchGameType)
            }
            else ->
                startActivity(mainIntent)

        }
    }


    private fun showErrorDialog(
        message: String?,
        pattern: String?,
        buttonText: String?
    ) {
        // Refreshes the cached status before reading netWorkStatusCode. A code of 0 replaces the
        // given message with the generic network error.
        NetworkUtil.getConnectivityStatusCode(getApplicationContext())
        if (NetworkUtil.netWorkStatusCode == 0) {
            showAlert2(
                getString(R.string.network_error),
                getString(R.string.network_error_msg),
                null
            )
        } else {
            showAlert2(message, pattern, buttonText)
        }
    }


    private fun bindClickListeners() {
        registerBtn.setOnClickListener { view: View -> onConfirmClick(view) }
        verificationDescTv.setOnClickListener { view: View -> onSendCodeClick(view) }
    }


    private fun startSmsRetriever() {
        val receiverFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Stays registered for the activity's lifetime; nothing in this class unregisters it.
        registerReceiver(smsReceiver, receiverFilter)
        // A null sender accepts a matching SMS from any number.
        SmsRetriever.getClient(this).startSmsUserConsent(null)
    }

    /**
     * 驗證碼輸入框有內容時，按鈕換成紅色背景並標記為可送出；清空時換回灰色背景並標記為等待
     */
    private fun watchCodeInput() {
        verificationEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Turning red promotes only "WAIT" to "FINISH", so a tag set elsewhere is never
                // overwritten while text is present.
                if ("NEXT" != registerBtn.getTag().toString() && verificationEt.getText().length > 0) {
                    registerBtn.setBackground(
                        colorHelper.getDrawable(baseContext, R.drawable.tw_selector_button_bg_red)
                    )
                    if ("WAIT" == registerBtn.getTag().toString()) {
                        registerBtn.setTag("FINISH")
                    }
                } else if (verificationEt.getText().length == 0) {
                    registerBtn.setBackground(
                        colorHelper.getDrawable(
                            baseContext, R.drawable.selector_btn_gray
                        )
                    )
                    registerBtn.setTag("WAIT")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setupView() {
        dataLayout.visibility = View.GONE
        verificationLayout.visibility = View.VISIBLE
        titleTv.text = getResources().getString(R.string.txt_new_verification)
        subtitleTv.text = "驗證碼已發送至 " +
                verifyValue + "\n請於10分鐘內輸入驗證碼。"
        registerText.text = "送出"
        // Starts in "WAIT" because the field begins empty.
        registerBtn.setTag("WAIT")

        registerBtn.setBackground(colorHelper.getDrawable(baseContext, R.drawable.selector_btn_gray))
        // LOGIN mode relabels the screen and shows a link to password login.
        if (confirmType == ConfirmType.LOGIN) {
            titleTv.text = "驗證登入"
            registerText.text = "登入"

            val changeToNormalLoginView =
                findViewById<TextView>(R.id.mbr_reset_number_change_to_normal_login)

            changeToNormalLoginView.visibility = View.VISIBLE
            changeToNormalLoginView.setOnClickListener {
                onLoginLinkClick(it)
            }
        }
    }

    /**
     * The caller receives the remaining seconds and current authKey in the result, so it can
     * resume the cooldown and reuse a key replaced during this screen.
     */
    override fun exitPage() {
        toolbarHelper.hideKeyboardFromFocus(this)
        intent.putExtra("durationSeconds", remainingSeconds)
        intent.putExtra("authKey", account)

        setResult(RESULT_OK, intent)
        finish()
    }


    /**
     * Dispatches on the serial given to apiClient.createCallback when each request was sent. A
     * null data value means no usable response.
     */
    override fun onApiResponse(data: Any?, serial: String?) {
        super.onApiResponse(data, serial)

        isSubmitting = false

        serial?.let {
            var message = ""

            when (serial) {
                "checkAccount" -> {
                    data?.let {
                        val accountModel = gson.fromJson(data.toString(), MBRLoginAccountModel::class.java)
                        if ("00" == accountModel.code) {
                            when (accountModel.actionCode) {
                                "01" -> {
                                    // Action "01" means a new code was issued; its authKey
                                    // replaces account so submitLogin sends the matching key.
                                    account = accountModel.authKey
                                }

                                "02" -> {
                                    showAlert2("重發驗證碼失敗", "或您可以改用密碼登入星途旅行", "我知道了")
                                }

                                else -> {
                                    showAlert2(
                                        getString(R.string.error_title),
                                        getString(R.string.error_msg) + "(" + accountModel.actionCode + ")",
                                        "我知道了"
                                    )
                                }
                            }
                        } else {
                            showAlert2(accountModel.message, "", "我知道了")
                        }
                    } ?: run {
                        showErrorDialog(
                            getString(R.string.error_title),
                            getString(R.string.error_msg),
                            "我知道了"
                        )
                    }
                }

                "authCode" -> {
                    if (data != null) {
                        val result = Gson().fromJson(data.toString(), MBRAuthInfoModel::class.java)
                        // Status "000" is success. The returned message holds the new authKey, and
                        // the masked target is refreshed.
                        if ("000" == result.status) {
                            account = result.message
                            verifyValue = result.maskAuthInfo
                        } else {
                            var statusCodeMessage = result.message
                            // A non-empty remaining value is added to the message as seconds for
                            // status "002" and as minutes for "003". Other statuses show the
                            // message alone.
                            if (result.remaining != null && result.remaining!!.length > 0) {
                                if ("002" == result.status) {
                                    statusCodeMessage += "，請" + result.remaining + "秒後再重發"
                                } else if ("003" == result.status) {
                                    statusCodeMessage += "，請" + result.remaining + "分後再重發"
                                }
                            }

                            // The countdown stops on failure so the resend state does not stay
                            // locked by a code that was never sent.
                            cancelCountdown()
                            showAlert2("獲取驗證失敗", statusCodeMessage, "確認")
                        }
                    } else {
                        cancelCountdown()
                        showErrorDialog("請稍後再試", null, "確認")
                    }
                }


                "confirmMobileOrEmail" -> {
                    data?.let {
                        val loginData = JSONObject(data.toString())

                        if (loginData.has("message")) {
                            message = loginData.getString("message")
                        }


                        // Status here is the string "200". Any other value, or a missing status,
                        // shows the server message as a failure.
                        if (loginData.has("status") &&
                            "200" == loginData.getString("status")
                        ) {
                            navigateAfterSuccess(message)
                            // The next screen is started before this one finishes, so a reused
                            // target screen receives the extras.
                            finish()
                        } else {
                            showAlert2("驗證失敗", message, "確認")
                        }
                    } ?: run {
                        showErrorDialog("請稍後再試", null, "確認")
                    }
                    hideLoadingDialog()
                }

                "resetData" -> {
                    data?.let {
                        val resetData = JSONObject(data.toString())
                        val status = if (resetData.has("status")) resetData.getString("status") else ""
                        message = if (resetData.has("message")) resetData.getString("message") else ""
                        if ("200" == status) {
                            navigateAfterSuccess(message)
                            // The extra subscription call runs only after a successful email
                            // reset.
                            if (confirmType == ConfirmType.RESET && "EMAIL" == verifyType) {
                                ApplicationController.getInstance().subscribeAiqua()
                            }
                            finish()
                        } else {
                            showAlert2("修改失敗", message, "確認")
                        }
                    } ?: run {
                        showErrorDialog("請稍後再試", "", "確認")
                    }
                }

                "login" -> {
                    try {
                        data?.let {
                            val loginData = JSONObject(data.toString())
                            // With no "role" the member is stored as "B2C", and a missing
                            // "encodeRole" is stored as an empty string.
                            var role = if (loginData.has("role")) loginData.getString("role") else "B2C"
                            var encodeRole = if (loginData.has("encodeRole")) loginData.getString("encodeRole") else ""

                            // Unlike the other responses, status is read as a JSON boolean here. A
                            // non-boolean value throws JSONException and ends in the logout path
                            // below.
                            if (loginData.has("status") &&
                                loginData.getBoolean("status")
                            ) {
                                val mapPrefUtil = SharedPrefUtils.getSharedPref("cusData")
                                // Clears the previous member's stored data before the new values
                                // are written, so no stale fields mix with this login.
                                mapPrefUtil.clear()

                                // Every stored value is encrypted with the app_crypt_key resource;
                                // readers must decrypt with the same key.
                                val cryptUtil = MyAESCrypt()
                                mapPrefUtil.set(
                                    "custNo",
                                    cryptUtil.encrypt(
                                        ApplicationController.getAppContext().getString(R.string.app_crypt_key),
                                        loginData.getString("custNo")
                                    )
                                )
                                mapPrefUtil.set(
                                    "cUserId",
                                    cryptUtil.encrypt(
                                        ApplicationController.getAppContext().getString(R.string.app_crypt_key),
                                        loginData.getString("cUserId")
                                    )
                                )
                                mapPrefUtil.set(
                                    "role",
                                    cryptUtil.encrypt(
                                        ApplicationController.getAppContext().getString(R.string.app_crypt_key),
                                        role
                                    )
                                )
                                mapPrefUtil.set(
                                    "encodeRole",
                                    cryptUtil.encrypt(
                                        ApplicationController.getAppContext().getString(R.string.app_crypt_key),
                                        encodeRole
                                    )
                                )
                                // When "session" is present, "sessionSign" must be too. If it is
                                // missing, getString throws and the login is rolled back through
                                // onLogout.
                                if (loginData.has("session")) {
                                    val session = HashMap<String, String>()
                                    session.put(
                                        "session",
                                        cryptUtil.encrypt(
                                            ApplicationController.getAppContext().getString(R.string.app_crypt_key),
                                            loginData.getString("session")
                                        )
                                    )
                                    session.put(
                                        "sessionSign",
                                        cryptUtil.encrypt(
                                            ApplicationController.getAppContext().getString(R.string.app_crypt_key),
                                            loginData.getString("sessionSign")
                                        )
                                    )
                                    mapPrefUtil.set(
                                        "member",
                                        Gson().toJson(session)
                                    )
                                }

                                // The push token is registered under the new custNo. The "addPush"
                                // response matches no branch here and only clears isSubmitting.
                                ApplicationController.getInstance().onLoginSuccess()
                                val token: String = ApplicationController.getInstance().firebaseToken
                                val map = HashMap<String, Any?>()
                                val registerResponse = loginData.getString("custNo")
                                map.put("custNo", registerResponse)
                                map.put("deviceToken", token)
                                map.put("os", "android")
                                apiClient.sendRequest(
                                    apiClient.postMethod,
                                    apiClient.modeTwo,
                                    NotificationUrlBuilder().addNotificationUrl, apiClient.createCallback(
                                        this,
                                        "addPush"
                                    ), map
                                )

                                // This screen is not finished on success; the next screen gets
                                // RESULT_OK as an extra because no activity result is returned
                                // from here.
                                val loginConfirm = Intent(this, MBRMarketingLoginActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    putExtra("confirm", "success")
                                    putExtra("resultCode", RESULT_OK)
                                }

                                startActivity(loginConfirm)
                            } else {
                                // A failed login clears any logged-in state. An empty server
                                // message shows no alert.
                                ApplicationController.getInstance().onLogout()

                                message =
                                    if (loginData.has("message")) loginData.getString("message") else ""
                                if (message.length > 0) {
                                    showAlert2("驗證失敗", message, "確認")
                                }
                            }
                        } ?: run {
                            showErrorDialog(
                                getString(R.string.error_title),
                                getString(R.string.error_msg),
                                "確認"
                            )
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is treated as a failed login: the state is cleared and a
                        // generic error is shown.
                        ApplicationController.getInstance().onLogout()
                        e.printStackTrace()
                        showAlert2(
                            getString(R.string.error_title),
                            getString(R.string.error_msg),
                            "確認"
                        )
                    }
                }

            }
        }
    }

}
