package com.valnelor.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.valnelor.member.model.MBRAuthInfoModel
import com.google.gson.Gson

/**
 * Screen for entering a new mobile number or email, or for re-verifying the current one, before
 * moving on to MBRVerifyNumberActivity.
 */
class MBRResetNumberActivity : VerificationActivity() {
    private lateinit var idEt: EditText
    private var isVerify = false
    private var maskAuthInfo: String? = ""
    private var authCode: String? = ""

    fun init() {
        idEt = findViewById(R.id.inputEditText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // verifyType comes from the "origin" extra, and "MOBILE" selects the phone layout. Any
        // other value, including null, falls through to the email layout.
        verifyType = stateHolder.getExtraString(intent, "origin")
        maskAuthInfo = stateHolder.getExtraString(intent, "maskAuthInfo")
        verifyValue = maskAuthInfo
        isVerify = intent.getBooleanExtra("isVerify", false)
        init()
        refreshUi()
        bindClickListener()
    }

    fun refreshUi() {
        // When no countdown is running, the stored account from an earlier request is cleared, so
        // the next tap asks for a fresh code.
        if (remainingSeconds == 0) {
            account = ""
        }
        dataLayout.visibility = View.VISIBLE
        verificationLayout.visibility = View.GONE
        verificationEt.setText("")
        // In verify mode the masked current value is re-verified, so the data input layout is
        // hidden and no input type or filter is set.
        if (isVerify) {
            if ("MOBILE" == verifyType) {
                titleTv.text = "驗證手機號碼"
                subtitleTv.text = "目前的手機號碼 $maskAuthInfo"
            } else {
                titleTv.text = "驗證電子信箱"
                subtitleTv.text = "目前的電子信箱 $maskAuthInfo"
            }
            //hide data layout
            dataLayout.visibility = View.GONE
            registerText.text = "發送驗證碼"
        } else {
            val mobileType = "MOBILE" == verifyType
            if (mobileType) { // Mobile
                subtitleTv.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(maskAuthInfo)) {
                    titleTv.text = "變更手機號碼"
                    subtitleTv.text = "目前的手機號碼 $maskAuthInfo"
                } else {
                    titleTv.text = "手機號碼"
                    subtitleTv.text = "僅接受台灣手機號碼，輸入後請按下一步驗證。"
                }
                idEt.hint = "請輸入台灣手機號碼"
                // inputType is reassigned on every refresh. The email filter below is only added
                // in the email branch.
                idEt.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            } else { //EMAIL
                subtitleTv.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(maskAuthInfo)) {
                    titleTv.text = "變更電子信箱"
                    subtitleTv.text = "目前的電子信箱 $maskAuthInfo"
                } else {
                    titleTv.text = "電子信箱"
                    subtitleTv.text = ""
                }
                idEt.hint = "請輸入電子信箱"
                idEt.inputType =
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                // Each inserted chunk is kept or dropped whole by filterChars.
                idEt.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                    filterChars(
                        source,
                        start,
                        end,
                        dest,
                        dstart,
                        dend
                    )
                })
            }
            registerText.text = "下一步，獲取驗證碼"
        }
        registerBtn.background = colorHelper.getDrawable(baseContext, R.drawable.bg_btn_blue)
        // onNextClicked acts only on views tagged "NEXT".
        registerBtn.tag = "NEXT"
    }

    fun bindClickListener() {
        registerBtn.setOnClickListener { view: View -> onNextClicked(this, view) }
    }

    override fun onApiResponse(`object`: Any?, apiName: String) {
        super.onApiResponse(`object`, apiName)
        if ("authCode" == apiName) {
            if (`object` != null) {
                val remoteModel = Gson().fromJson(`object`.toString(), MBRAuthInfoModel::class.java)
                // "000" means a code was sent. The response message is stored as the account and
                // later passed on as "authKey".
                if ("000" == remoteModel.status) {
                    account = remoteModel.message
                    verifyValue = remoteModel.maskAuthInfo
                    openVerifyPage()
                } else {
                    var message: String? = remoteModel.message
                    // The wait time is added only when remaining is non-empty. "002" reports it in
                    // seconds and "003" in minutes; any other status shows the bare message.
                    if (!TextUtils.isEmpty(remoteModel.remaining)) {
                        if ("002" == remoteModel.status) {
                            message += "，請" + remoteModel.remaining + "秒後再重發"
                        } else if ("003" == remoteModel.status) {
                            message += "，請" + remoteModel.remaining + "分後再重發"
                        }
                    }
                    cancelCountdown()
                    showAlert2("獲取驗證失敗", message, "確認")
                }
            } else {
                cancelCountdown()
                showAlert2("請稍後再試", null, "確認")
            }
            // The loading indicator is dismissed on every "authCode" result, whether it succeeded,
            // failed or came back null.
            dismissLoadingDelayed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, returnIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnIntent)
        // Request code 0 matches startActivityForResult in openVerifyPage. The returned seconds
        // and key resume the countdown here.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (returnIntent != null) {
                remainingSeconds = returnIntent.getIntExtra("durationSeconds", 0)
                account = returnIntent.getStringExtra("authKey")
                startCountdown()
            }
        }
    }

    override fun onMobileChanged(mobile: String?) {
        if (TextUtils.isEmpty(mobile)) {
            blocked = true
            // Each failure appends to the existing error text rather than replacing it. Mobile
            // entries end with a newline; the email ones do not.
            errorMessage = errorMessage + "請填寫 手機" + "\n"
        } else if (!isValidMobile(mobile)) {
            blocked = true
            errorMessage = errorMessage + "請確認 手機" + "\n"
        }
    }

    override fun onEmailChanged(email: String?) {
        if (TextUtils.isEmpty(email)) {
            blocked = true
            errorMessage = errorMessage + "請填寫 電子信箱"
        } else if (!isValidEmail(email)) {
            blocked = true
            errorMessage = errorMessage + "請確認 電子信箱"
        }
    }

    /**
     * Hands the remaining seconds and key back to the caller under the same extra names this
     * screen reads, so the countdown survives navigation.
     */
    override fun exitPage() {
        toolbarHelper.hideKeyboardFromFocus(this)
        intent.putExtra("durationSeconds", remainingSeconds)
        intent.putExtra("authKey", account)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun isValidEmail(email: String?): Boolean {
        return if (email == null) false
        else Regex("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matches(email)
    }

    fun isValidMobile(mobile: String?): Boolean {
        // Both patterns must match. The second one allows exactly 10 digits: two characters that
        // are each 0 or 9, then eight digits. For example, "0912345678" passes and "0812345678"
        // fails.
        return mobile != null && Regex("^[0-9]+$").matches(mobile) && Regex("^[09]{2}+[0-9]{8}$").matches(mobile)
    }

    fun onNextClicked(activity: MBRResetNumberActivity, view: View) {
        activity.toolbarHelper.hideKeyboardFromFocus(activity)
        val tag = view.tag.toString()
        if ("NEXT" == tag) {
            // While a countdown is running, no new code is requested; the verify page is reopened
            // with the pending key. All spaces are stripped from the input, so "0912 345 678" is
            // sent as "0912345678".
            if (remainingSeconds == 0) {
                authCode = idEt.text.toString().trim().replace(" ", "")
                requestAuthCode(authCode, isVerify)
            } else {
                openVerifyPage()
            }
        }
    }

    fun openVerifyPage() {
        val verifyActivity = Intent(this, MBRVerifyNumberActivity::class.java)
        verifyActivity.putExtra("maskAuthInfo", verifyValue)
        verifyActivity.putExtra("origin", verifyType)
        verifyActivity.putExtra("durationSeconds", remainingSeconds)
        verifyActivity.putExtra("isVerify", isVerify)
        // authCode is only set in onNextClicked, so it is empty if the verify page opens before
        // any request is made from this screen.
        verifyActivity.putExtra("authCode", authCode)
        verifyActivity.putExtra("authKey", account)
        verifyActivity.putExtra("backPage", intent.getStringExtra("backPage"))
        if (isVerify) {
            verifyActivity.putExtra("type", MBRVerifyNumberActivity.ConfirmType.CONFIRM)
        } else {
            verifyActivity.putExtra("type", MBRVerifyNumberActivity.ConfirmType.RESET)
        }
        startActivityForResult(verifyActivity, 0)
    }

    companion object {
        @JvmStatic
        fun filterChars(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            val pattern = "[a-zA-Z0-9 @.\\-+_%]+"
            return if (source.toString().matches(Regex(pattern))) {
                source
            } else ""
        }
    }
}
