package com.valnelor.member.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.valnelor.R
import com.valnelor.member.MBRVerifyNumberActivity
import com.valnelor.member.VerificationActivity
import com.valnelor.member.model.MBRLoginAccountModel
import com.valnelor.tool.others.NetworkUtil

/**
 * 會員登入輸入帳號的流程
 */
class MBRLoginAccountCheckActivity : VerificationActivity() {
    private var isLoading = false  // 請求進行中
    lateinit var loading: ProgressBar
    lateinit var idEt: EditText // 帳號
    var showConfirmNotice = true // 傳給下一頁的 showConfirmNotice，預設為 true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extra defaults to true, so callers that never pass it still get the confirm
        // notice on the next page.
        showConfirmNotice = intent.getBooleanExtra("showConfirmNotice", true)
        init()
        setupLoginView()
        setupListeners()
    }

    fun init() {
        idEt = findViewById<View>(R.id.login_account_email) as EditText
        idEt.requestFocus()
        loading = findViewById(R.id.mbr_reset_number_btn_loading)
    }

    // 處理驗證頁的回傳結果
    val verifyLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onVerifyResult(result) }

    /**
     * Data present means the verify page sent back a fresh countdown and key, so stay here and
     * resume counting; no data with RESULT_OK means verification finished, so this page closes
     * with OK too.
     */
    private fun onVerifyResult(result: ActivityResult) {
        if (result.data != null) {
            // A missing "durationSeconds" becomes 0 and the countdown starts from zero.
            remainingSeconds = result.data!!.getIntExtra("durationSeconds", 0)
            account = result.data!!.getStringExtra("authKey")
            startCountdown()
        } else if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun setupListeners() {
        registerBtn.setOnClickListener(this::onSubmitClick)
    }

    private fun onSubmitClick(view: View?) {
        // isLoading blocks a second tap from sending another request before the first one returns.
        if (!isLoading) {
            setLoading(true)
            validateAndSubmit()
        }
    }
    fun validateAndSubmit() {
        // This call must run first, since it refreshes the status code that is read on the next
        // line.
        NetworkUtil.getConnectivityStatusCode(applicationContext)
        val networkStatusCode = NetworkUtil.netWorkStatusCode
        // Status 0 is treated as offline; loading is cleared so the button works again.
        if (networkStatusCode == 0) {
            Toast.makeText(applicationContext, getString(R.string.mbr_request_connectError), Toast.LENGTH_SHORT).show()
            setLoading(false)
            return
        }
        errorMessage = ""
        blocked = false
        val account = idEt.text.toString().trim()
        // The trimmed text is written back, so later reads of idEt in the result handlers use the
        // trimmed account.
        idEt.setText(account)
        // Only blank input is rejected here; format checks are left to the server.
        if (account.isBlank()) {
            errorMessage += "請輸入帳號"
            blocked = true
        }
        if (!blocked) {
            checkAccount(account)
        } else {
            showAlert2("請確認資料正確", errorMessage, "確認")
            setLoading(false)
        }
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
        if (loading) {
            this.loading.visibility = View.VISIBLE
        } else {
            this.loading.visibility = View.GONE
            this.loading.clearAnimation()
        }
    }

    override fun onApiResponse(response: Any?, apiTag: String) {
        super.onApiResponse(response, apiTag)
        when (apiTag) {
            "checkAccount" -> {
                // Loading is cleared before parsing, so any outcome, including a null response,
                // re-enables the button.
                setLoading(false)
                response?.let {
                    val accountModel = gson.fromJson(it.toString(), MBRLoginAccountModel::class.java)
                    when {
                        "00" == accountModel.code -> {
                            when (accountModel.actionCode) {
                                // 帳號存在, 需要走到驗證頁
                                "01" -> {
                                    // The countdown starts at 60 seconds here, before the verify
                                    // page opens, and that value is passed on as
                                    // "durationSeconds".
                                    remainingSeconds = 60
                                    startCountdown()
                                    verifyValue = accountModel.maskAccount
                                    account = accountModel.authKey
                                    launchVerifyActivity()
                                }
                                // 走到登入頁
                                "02" -> {
                                    // Zero seconds means no verification countdown on the password
                                    // path.
                                    remainingSeconds = 0
                                    val intent = Intent(applicationContext, MBREzLoginActivity::class.java)
                                    intent.putExtra("account", idEt.text.toString())
                                    intent.putExtra("maskAccount", accountModel.maskAccount)
                                    intent.putExtra("showConfirmNotice", showConfirmNotice)
                                    startActivity(intent)
                                }
                                else -> {
                                    showAlert2(
                                        getString(R.string.system_error_message),
                                        getString(R.string.system_errors) + "(" + accountModel.actionCode + ")",
                                        "我知道了"
                                    )
                                }
                            }
                        }
                        else -> {
                            showAlert2("登入失敗", accountModel.message, "確認")
                        }
                    }
                }
                // A null response skips the let block, so this generic error is the only feedback.
                if (response == null) {
                    showAlert2(
                        getString(R.string.system_error_message),
                        getString(R.string.system_errors),
                        "我知道了"
                    )
                }
            }
        }
    }
    private fun launchVerifyActivity() {
        val intent = Intent(applicationContext, MBRVerifyNumberActivity::class.java)
        intent.putExtra("maskAuthInfo", verifyValue)
        intent.putExtra("durationSeconds", remainingSeconds)
        intent.putExtra("type", MBRVerifyNumberActivity.ConfirmType.LOGIN)
        // An empty authCode is sent because no code has been entered yet at this step.
        intent.putExtra("authCode", "")
        intent.putExtra("authKey", account)
        intent.putExtra("account", idEt.text.toString())
        intent.putExtra("showConfirmNotice", showConfirmNotice)
        verifyLauncher.launch(intent)
    }
    fun setupLoginView() {
        verificationLayout.visibility = View.GONE
        titleTv.text = "登入"
        subtitleTv.text = "歡迎您再度回到星旅平台"
        dataLayout.visibility = View.VISIBLE
        idEt.hint = "email / 身分證 / 台灣手機門號"
        registerText.text = "下一步"
        registerBtn.visibility = View.VISIBLE
        registerBtn.background = colorHelper.getDrawable(baseContext, R.drawable.btn_orange)
    }
}
