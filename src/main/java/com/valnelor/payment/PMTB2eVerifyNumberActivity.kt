package com.valnelor.payment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.valnelor.R
import com.valnelor.member.VerificationActivity
import com.valnelor.member.model.MBRAuthInfoModel
import com.google.gson.Gson
import org.json.JSONObject
import app.util2.ColorResolver
import util.ResourceHelper

class PMTB2eVerifyNumberActivity : VerificationActivity() {
    var isSubmitting = false
    var orderNo: String = ""

    companion object {
        private fun getSubmitButton(activity: PMTB2eVerifyNumberActivity): LinearLayout {
            return activity.registerBtn
        }

        private fun getVerificationEditText(activity: PMTB2eVerifyNumberActivity): EditText {
            return activity.verificationEt
        }

        private fun getViewHelper(activity: PMTB2eVerifyNumberActivity): ColorResolver {
            return activity.colorHelper
        }

        private fun onSubmitClick(activity: PMTB2eVerifyNumberActivity, view: View) {
            // Submits only when the button tag is "FINISH", which the text watcher sets once a
            // code is typed, and no request is in flight. This blocks double taps from sending the
            // code twice.
            if (activity.registerBtn.tag == "FINISH" && !activity.isSubmitting) {
                activity.isSubmitting = true
                activity.submitVerification()
            }
        }

        private fun onResendClick(activity: PMTB2eVerifyNumberActivity, view: View) {
            val tag = view.tag
            // Resend works only while the tag reads "SEND". A null tag compares as null, so it
            // never matches.
            if ("SEND" == tag?.toString()) {
                activity.checkOrderMobile(activity.orderNo)
            }
        }

        private fun onManualReviewClick(activity: PMTB2eVerifyNumberActivity, view: View) {
            activity.intent = Intent(activity, PMTB2eInfoActivity::class.java)
            activity.intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The manual-review route reports the OTP as not verified but the guest as agreeing.
            // This is the reverse of the success path in onApiResponse.
            activity.intent.putExtra("isOTPok", false)
            activity.intent.putExtra("isGuestAgree", true)
            activity.startActivity(activity.intent)
        }
    }

    fun submitVerification() {
        val hashMap = hashMapOf<String, String?>()
        hashMap["authKey"] = account
        hashMap["authCode"] = verificationEt.getText().toString()
        hashMap["origin"] = verifyType
        apiClient.sendRequest(
            apiClient.postMethod,
            apiClient.modeOne,
            apiUrls.confirmMobileOrEmailUrl,
            apiClient.createCallback(this, "confirmMobileOrEmail"),
            hashMap
        )
        // Shown after the request is queued and dismissed in onApiResponse.
        showLoadingDialog()
    }

    fun readIntentExtras() {
        verifyType = "MOBILE"
        verifyValue = stateHolder.getExtraString(intent, "maskAuthInfo")
        verifyType = stateHolder.getExtraString(intent, "origin")
        remainingSeconds = intent.getIntExtra("durationSeconds", 0)
        orderNo = stateHolder.getExtraString(intent, "orderNo")
        account = intent.getStringExtra("authKey")
    }

    fun bindClickListeners() {
        val activity = this
        registerBtn.setOnClickListener { view -> onSubmitClick(activity, view) }
        verificationDescTv.setOnClickListener { view -> onResendClick(activity, view) }
        otherMsgTv.setOnClickListener { view -> onManualReviewClick(activity, view) }
    }

    fun addVerificationTextWatcher() {
        verificationEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // A "NEXT" tag is left alone. Otherwise a non-empty field switches "WAIT" to
                // "FINISH", and an empty field switches back to "WAIT" with the inactive
                // background.
                val isNextTag = "NEXT" == getSubmitButton(this@PMTB2eVerifyNumberActivity).getTag().toString()
                // Enable submitting once a code has been typed
                if (!isNextTag && getVerificationEditText(this@PMTB2eVerifyNumberActivity).getText().length > 0) {
                    getSubmitButton(this@PMTB2eVerifyNumberActivity).setBackground(getViewHelper(this@PMTB2eVerifyNumberActivity).getDrawable(this@PMTB2eVerifyNumberActivity.getBaseContext(), R.drawable.btn_submit))
                    if ("WAIT" == getSubmitButton(this@PMTB2eVerifyNumberActivity).getTag().toString()) {
                        getSubmitButton(this@PMTB2eVerifyNumberActivity).setTag("FINISH")
                        // Both branches return, so the empty-field check below runs only when the
                        // tag is "NEXT" or the field is empty.
                        return
                    }
                    return
                }
                if (getVerificationEditText(this@PMTB2eVerifyNumberActivity).getText().length == 0) {
                    getSubmitButton(this@PMTB2eVerifyNumberActivity).setBackground(getViewHelper(this@PMTB2eVerifyNumberActivity).getDrawable(this@PMTB2eVerifyNumberActivity.getBaseContext(), R.drawable.btn_niceorrange))
                    getSubmitButton(this@PMTB2eVerifyNumberActivity).setTag("WAIT")
                }
            }
        })
    }

    fun showVerificationSent() {
        dataLayout.setVisibility(View.GONE)
        verificationLayout.setVisibility(View.VISIBLE)
        titleTv.setText(this.resources.getString(R.string.MemberGetVerify))
        subtitleTv.setText("驗證碼已發送至 $verifyValue\n請於10分鐘內輸入驗證碼。")
        registerText.setText("送出")
        registerBtn.setTag("WAIT")
        otherMsgTv.setText(ResourceHelper.fromHtml("<font color='#666666'>若手機無法收到驗證碼</font><br><font color='#0076ff'>請改為專員審核</font>"))
        otherMsgTv.setVisibility(View.VISIBLE)
        registerBtn.setBackground(colorHelper.getDrawable(getBaseContext(), R.drawable.btn_niceorrange))
    }

    override fun exitPage() {
        toolbarHelper.hideKeyboard(this)
        intent.putExtra("durationSeconds", remainingSeconds)
        intent.putExtra("authKey", account)
        // The caller gets the remaining seconds and the current authKey,
        // so it can resume the countdown.
        setResult(RESULT_OK, intent)
        finish()
    }

    @Throws(Exception::class)
    public override fun onApiResponse(response: Any?, tag: String?) {
        val bodyHandled: Unit?
        super.onApiResponse(response, tag)
        // Cleared on every response, whatever its tag, so a failed or empty confirm reply lets the
        // user press submit again.
        this.isSubmitting = false
        if (tag == "confirmMobileOrEmail") {
            if (response != null) {
                val json = JSONObject(response.toString())
                val message = if (json.has("message")) json.getString("message") else ""
                // Status is compared as the string "200". A missing "status" key counts as a
                // failure and shows the server message, or "" if there is none.
                if (json.has("status") && "200" == json.getString("status")) {
                    intent = Intent(this, PMTB2eInfoActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("isOTPok", true)
                    intent.putExtra("isGuestAgree", false)
                    startActivity(intent)
                } else {
                    showAlert2("驗證失敗", message, "確認")
                }
                // bodyHandled only records whether a body arrived. A null body skips parsing and shows
                // the generic retry alert instead.
                bodyHandled = Unit
            } else {
                bodyHandled = null
            }
            if (bodyHandled == null) {
                showAlert2("請稍後再試", null, "確認")
            }
            // Closes the dialog opened in submitVerification for both success and failure.
            dismissLoadingDelayed()
        } else if (tag == "authCode") {
            if (response != null) {
                val authInfo = Gson().fromJson(response.toString(), MBRAuthInfoModel::class.java)
                // "000" is success. The returned message replaces account, so later confirm calls
                // send it as authKey.
                if ("000" == authInfo.getStatus()) {
                    account = authInfo.getMessage()
                    verifyValue = authInfo.getMaskAuthInfo()
                } else {
                    var message = authInfo.getMessage()
                    if (authInfo.getRemaining() != null && authInfo.getRemaining().length > 0) {
                        // "002" means the remaining value is in seconds and "003" means minutes.
                        // With remaining "30" and status "002", this appends "，請30秒後再重發".
                        message = if ("002" == authInfo.getStatus()) {
                            "$message，請${authInfo.getRemaining()}秒後再重發"
                        } else if ("003" == authInfo.getStatus()) {
                            "$message，請${authInfo.getRemaining()}分後再重發"
                        } else {
                            message
                        }
                    }
                    // A failed resend stops the countdown before the alert is shown.
                    cancelCountdown()
                    showAlert2("獲取驗證失敗", message, "確認")
                }
            } else {
                cancelCountdown()
                showAlert2("請稍後再試", null, "確認")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // When a started screen returns RESULT_OK, this screen closes too.
        if (resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        readIntentExtras()
        showVerificationSent()
        bindClickListeners()
        addVerificationTextWatcher()
        // A positive duration resumes the timer. Zero or a missing extra enables resending right
        // away.
        if (remainingSeconds > 0) {
            startCountdown()
        } else {
            updateResendButton(true)
        }
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // The back key goes through exitPage so the countdown state is still
        // returned to the caller.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            true
        } else {
            super.onKeyDown(keyCode, keyEvent)
        }
    }
}
