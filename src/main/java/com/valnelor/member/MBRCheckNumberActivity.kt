package com.valnelor.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.valnelor.R
import com.valnelor.member.model.MBRAuthInfoModel
import com.google.gson.Gson

class MBRCheckNumberActivity : VerificationActivity() {
    lateinit var changeBtn: TextView

    fun readIntentExtras() {
        verifyType = stateHolder.getExtraString(intent, "origin")
        verifyValue = stateHolder.getExtraString(intent, "maskAuthInfo")
    }

    fun init() {
        // The input view is looked up but not kept
        val dataEt = findViewById<View>(R.id.dataTv) as EditText
        changeBtn = findViewById<View>(R.id.changeBtn) as TextView
    }

    /**
     * Registered at construction, as the result API requires registration before the activity
     * starts.
     */
    val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> onVerifyResult(result) }

    fun refreshUi() {
        dataLayout.visibility = View.GONE
        verificationLayout.visibility = View.GONE
        if (verifyType == "MOBILE") {
            titleTv.text = "驗證手機號碼"
            subtitleTv.text = "目前的手機號碼 $verifyValue"
            changeBtn.text = "變更手機號碼"
        } else {
            titleTv.text = "驗證電子信箱"
            subtitleTv.text = "目前的電子信箱 $verifyValue"
            changeBtn.text = "變更電子信箱"
        }
        registerText.text = "發送驗證碼"
        registerBtn.visibility = View.VISIBLE
        changeBtn.visibility = View.VISIBLE
        registerBtn.background = colorHelper.getDrawable(baseContext, R.drawable.mbr_register_pressed_back)
    }

    fun launchVerify() {
        val intent = Intent(
                this, MBRVerifyNumberActivity::class.java)
        intent.putExtra("maskAuthInfo", verifyValue)
        intent.putExtra("origin", verifyType)
        intent.putExtra("durationSeconds", remainingSeconds)
        intent.putExtra("type", MBRVerifyNumberActivity.ConfirmType.CONFIRM)
        intent.putExtra("authCode", "")
        intent.putExtra("authKey", account)
        intent.putExtra("backPage", getIntent().getStringExtra("backPage"))
        activityLauncher.launch(intent)
    }

    private fun onVerifyResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            // Carries the remaining countdown and key back from the verify screen so a resend is
            // not allowed before the wait ends; a missing extra gives 0.
            remainingSeconds = data.getIntExtra("durationSeconds", 0)
            account = data.getStringExtra("authKey")
            startCountdown()
        }
    }

    @Throws(Exception::class)
    override fun onApiResponse(sender: Any?, apiCode: String) {
        super.onApiResponse(sender, apiCode)
        if ("authCode" == apiCode) {
            if (sender != null) {
                val model = Gson().fromJson(sender.toString(),
                        MBRAuthInfoModel::class.java)
                // Status "000" is success: message holds the auth key, which launchVerify passes
                // on as "authKey".
                if ("000" == model.status) {
                    account = model.message
                    verifyValue = model.maskAuthInfo
                    launchVerify()
                } else {
                    var warning = model.message
                    // The wait hint is added only when remaining is set; "002" counts in seconds,
                    // "003" in minutes, other statuses show the message alone.
                    if (!TextUtils.isEmpty(model.remaining)) {
                        if ("002" == model.status) {
                            warning += "，請" + model.remaining + "秒後再重發"
                        } else if ("003" == model.status) {
                            warning += "，請" + model.remaining + "分後再重發"
                        }
                    }
                    // Stops the countdown on failure so the next tap requests a new code rather
                    // than opening the verify screen.
                    cancelCountdown()
                    showAlert2("獲取驗證失敗", warning, "確認")
                }
            } else {
                cancelCountdown()
                showAlert2("請稍後再試", null, "確認")
            }
            // Runs for success, failure and null responses alike, so the loading indicator always
            // closes for this API code.
            dismissLoadingDelayed()
        }
    }

    private fun openResetNumber(v: View?) {
        val intent = Intent(this,
                MBRResetNumberActivity::class.java)
        intent.putExtra("origin", verifyType)
        intent.putExtra("maskAuthInfo", verifyValue)
        intent.putExtra("isVerify", false)
        intent.putExtra("backPage", getIntent().getStringExtra("backPage"))
        startActivity(intent)
    }

    private fun onSendClick(v: View?) {
        // A countdown still running means a code was already sent, so the verify screen opens
        // again instead of requesting a new code.
        if (remainingSeconds <= 0) {
            requestAuthCode(null, true)
        } else {
            launchVerify()
        }
    }

    fun bindListeners() {
        registerBtn.setOnClickListener { v -> onSendClick(v) }
        changeBtn.setOnClickListener { v -> openResetNumber(v) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read before refreshUi, which chooses mobile or email text from
        // verifyType; any value other than "MOBILE" shows the email text.
        readIntentExtras()
        init()
        refreshUi()
        bindListeners()
    }
}
