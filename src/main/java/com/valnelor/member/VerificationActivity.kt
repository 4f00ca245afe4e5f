package com.valnelor.member

import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import app.util2.BitmapHelper
import app.util2.ColorResolver
import app.util2.IntentExtractor
import app.util2.UiUtil

open class VerificationActivity : BaseActivity() {

    lateinit var verificationEt: EditText
    lateinit var titleTv: TextView
    lateinit var verificationDescTv: TextView
    lateinit var subtitleTv: TextView
    lateinit var otherMsgTv: TextView
    lateinit var dataLayout: LinearLayout
    lateinit var registerBtn: LinearLayout
    lateinit var registerText: TextView
    lateinit var verificationLayout: LinearLayout

    private var countdownTimer: CountDownTimer? = null
    var remainingSeconds = 0

    val colorHelper = ColorResolver()
    val toolbarHelper = UiUtil()
    val apiClient: RestApiClient = RestApiClient.getInstance()
    val apiUrls = MemberUrlBuilder()
    val stateHolder = IntentExtractor()

    var verifyType = ""
    var verifyValue: String? = ""
    var blocked = false
    var account: String? = ""
    var errorMessage = ""

    companion object {}

    open fun onMobileChanged(value: String?) {}
    open fun onEmailChanged(value: String?) {}

    // mode == true checks the current contact, mode == false changes it to the given value
    open fun requestAuthCode(value: String?, mode: Boolean) {
        errorMessage = ""
        blocked = false

        val params = HashMap<String, String?>()

        if (mode) {
            // In check mode the server receives an empty authInfo rather than the value argument.
            params["authInfo"] = ""
            // If verifyType is neither MOBILE nor EMAIL, no func or type is put in the request.
            when {
                "MOBILE" == verifyType -> {
                    params["func"] = "CHK_MOBILE"
                    params["type"] = "mobile"
                }
                "EMAIL" == verifyType -> {
                    params["func"] = "CHK_EMAIL"
                    params["type"] = "email"
                }
            }
        } else {
            params["authInfo"] = value
            when {
                "MOBILE" == verifyType -> {
                    onMobileChanged(value)
                    params["func"] = "CHG_MOBILE"
                    params["type"] = "mobile"
                }
                "EMAIL" == verifyType -> {
                    onEmailChanged(value)
                    params["func"] = "CHG_EMAIL"
                    params["type"] = "email"
                }
            }
        }

        // An override of onMobileChanged or onEmailChanged may set blocked and errorMessage. That
        // is why both are reset at the top of this method and read only after the hooks have run.
        if (!blocked) {
            // The countdown starts before the request is sent and does not wait for its result.
            remainingSeconds = 60
            startCountdown()

            apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                apiUrls.getSendAuthCodeUrl(),
                apiClient.createCallback(this, "authCode"),
                params
            )
        } else {
            showAlert2("請確認資料正確", errorMessage, "確認")
        }
    }

    open fun checkOrderMobile(value: String?) {
        errorMessage = ""
        // Nothing in this method sets blocked, so the request always goes out.
        blocked = false

        val params = HashMap<String, String?>()
        params["func"] = "CHK_ORD_MOBILE"
        params["type"] = "mobile"
        params["authInfo"] = value

        if (!blocked) {
            remainingSeconds = 60
            startCountdown()

            apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                apiUrls.getSendAuthCodeUrl(),
                apiClient.createCallback(this, "authCode"),
                params
            )
        } else {
            showAlert2("請確認資料正確", errorMessage, "確認")
        }
    }

    open fun checkAccount(account: String) {
        val params = HashMap<String, String?>()
        params["account"] = account

        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            apiUrls.getAccountLoginUrl(),
            apiClient.createCallback(this, "checkAccount"),
            params
        )
    }

    override fun initToolbarWithTitle(titleStart: String?, titleEnd: String?) {
        super.initToolbarWithTitle(titleStart, titleEnd)

        val backIcon = toolbar.ezBackIcon
        backIcon?.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View?) {
        exitPage()
    }

    open fun exitPage() {
        // The keyboard is hidden before finish so it does not stay on screen after the page
        // closes.
        toolbarHelper.hideKeyboardFromFocus(this@VerificationActivity)
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.verification_info)
        toolbarHelper.attachKeyboardDismiss(this@VerificationActivity, findViewById(R.id.verification_main))

        // onReset runs before any view field is assigned. The lateinit view fields must not be
        // read until onCreate has filled them.
        onReset()
        initToolbar("")
        toolbar.setElevation(0f)

        titleTv = findViewById<View>(R.id.verification_title) as TextView
        subtitleTv = findViewById<View>(R.id.verification_subtitle) as TextView
        verificationDescTv = findViewById<View>(R.id.verification_desc) as TextView
        verificationEt = findViewById<View>(R.id.verification_et) as EditText
        dataLayout = findViewById<View>(R.id.info_layout) as LinearLayout
        verificationLayout = findViewById<View>(R.id.verification_layout) as LinearLayout
        registerBtn = findViewById<View>(R.id.register_btn) as LinearLayout
        registerText = findViewById<View>(R.id.register_text) as TextView
        otherMsgTv = findViewById<View>(R.id.other_msg_tv) as TextView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view tree is recycled only after super.onDestroy has run.
        BitmapHelper().recycleViewTree(findViewById(R.id.verification_container))
        System.gc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here so it goes through exitPage, which hides the keyboard before
        // finishing.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    fun updateResendButton(canResend: Boolean) {
        if (canResend) {
            verificationDescTv.text = "重新發送驗證碼"
            // The tag changes together with the text, so it always matches the state shown: SEND
            // when resending is allowed, WAIT during the countdown.
            verificationDescTv.tag = "SEND"
            verificationDescTv.setTextColor(colorHelper.getColor(this@VerificationActivity, R.color.light_blue))
            verificationDescTv.setTypeface(null, Typeface.BOLD)
        } else {
            verificationDescTv.text = "$remainingSeconds 秒後重新發送"
            verificationDescTv.setTextColor(colorHelper.getColor(this@VerificationActivity, R.color.grey))
            verificationDescTv.setTypeface(null, Typeface.NORMAL)
            verificationDescTv.tag = "WAIT"
        }
    }

    fun cancelCountdown() {
        if (countdownTimer != null) countdownTimer!!.cancel()
        remainingSeconds = 0
    }

    fun startCountdown() {
        // Any running timer is cancelled first, so only one countdown ever updates the label.
        if (countdownTimer != null) countdownTimer!!.cancel()
        if (remainingSeconds > 0) updateResendButton(false)

        // The duration comes from remainingSeconds, so callers set it first. For example, 60 gives
        // a 60000 ms timer that ticks once per second. If it is 0, the timer finishes at once and
        // the resend label shows straight away.
        countdownTimer = ResendTimer((remainingSeconds * 1000).toLong())
        countdownTimer!!.start()
    }

    private inner class ResendTimer(totalTime: Long) : CountDownTimer(totalTime, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Ticks can still arrive after the activity starts finishing, so the views are not
            // touched then.
            if (!isFinishing) {
                // Integer division drops the fraction, so 59800 ms shows as 59 seconds.
                remainingSeconds = millisUntilFinished.toInt() / 1000
                // At 0 the label is left alone, so onFinish can switch it to the resend state.
                if (remainingSeconds > 0) {
                    verificationDescTv.text = "$remainingSeconds 秒後重新發送"
                }
            }
        }

        override fun onFinish() {
            // remainingSeconds is reset to 0 before the resend label is shown.
            cancelCountdown()
            updateResendButton(true)
        }
    }
}
