package com.valnelor.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valnelor.R
import com.valnelor.member.VerificationActivity
import com.valnelor.member.model.MBRAuthInfoModel
import com.google.gson.Gson

/**
 * 補助款自動扣抵流程：驗證員工本人手機號碼
 * 沿用驗證頁面的介面
 */
class PMTB2eCheckNumberActivity : VerificationActivity() {

    private var maskAuthInfo = ""
    private var orderNo = ""

    /**
     * 創建時執行
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verifyType = "ORDER"
        maskAuthInfo = stateHolder.getExtraString(intent, "maskAuthInfo")
        verifyValue = maskAuthInfo
        orderNo = stateHolder.getExtraString(intent, "orderNo")

        showPhoneVerifyStep()
        bindNextButton()

    }

    /**
     * 跳轉驗證碼頁面
     */
    private fun openVerifyActivity() {
        val intent = Intent(this, PMTB2eVerifyNumberActivity::class.java)
        intent.putExtra("maskAuthInfo", verifyValue)
        intent.putExtra("origin", verifyType)
        intent.putExtra("durationSeconds", remainingSeconds)
        intent.putExtra("authKey", account)
        intent.putExtra("orderNo", orderNo)
        startActivityForResult(intent, 0)
    }

    /**
     * 按鈕點擊事件
     */
    fun bindNextButton() {
        registerBtn.setOnClickListener { v -> onNextClick(v) }
    }


    /**
     * 按鈕點中事件
     */
    private fun onNextClick(view: View) {
        toolbarHelper.hideKeyboardFromFocus(this@PMTB2eCheckNumberActivity)
        if ("NEXT" == view.tag.toString()) {
            // With no countdown running, a new code is requested; otherwise the still-valid code
            // is reused and the entry page opens directly.
            if (remainingSeconds == 0) {
                checkOrderMobile(orderNo)
            } else {
                openVerifyActivity()
            }
        }
    }

    /**
     * 設定畫面文字與按鈕
     */
    fun showPhoneVerifyStep() {
        // Clearing the key only when no countdown remains keeps a pending code's key usable on
        // return.
        if (remainingSeconds == 0) {
            account = ""
        }
        verificationLayout.visibility = View.GONE
        dataLayout.visibility = View.GONE
        titleTv.text = "驗證員工本人手機號碼"
        subtitleTv.text = "目前的手機號碼 " + maskAuthInfo + "\n因貴司已申請自動扣抵補助款，請進行簡訊驗證，驗證成功即可自動扣抵。"
        registerText.setText("發送驗證碼")
        registerBtn.background = colorHelper.getDrawable(baseContext, R.drawable.xml_button_pressed_green_radius5)
        registerBtn.tag = "NEXT"
    }

    /**
     * 處理 API 回應
     */
    override fun onApiResponse(result: Any?, action_name: String) {
        super.onApiResponse(result, action_name)

        if ("authCode" == action_name) {
            if (result != null) {
                val model = Gson().fromJson(result.toString(), MBRAuthInfoModel::class.java)
                if ("000" == model.status) {
                    // A null message becomes an empty key so later extras never carry null.
                    account = if (model.message == null) {
                        ""
                    } else {
                        model.message
                    }
                    verifyValue = model.maskAuthInfo
                    openVerifyActivity()
                } else {
                    var markMsg: String? = model.message

                    // Wait-time text is appended only when remaining is present: seconds for
                    // status 002, minutes for 003.
                    if (!TextUtils.isEmpty(model.remaining)) {
                        if ("002" == model.status) {
                            markMsg += "，請" + model.remaining + "秒後再重發"
                        } else if ("003" == model.status) {
                            markMsg += "，請" + model.remaining + "分後再重發"
                        }
                    }
                    // Any failure stops the countdown, so the next tap requests a fresh code.
                    cancelCountdown()
                    showAlert2("獲取驗證失敗", markMsg, "確認")
                }
            } else {
                cancelCountdown()
                showAlert2("請稍後再試", null, "確認")
            }
            // Loading is dismissed for every authCode outcome, success or failure.
            dismissLoadingDelayed()
        }
    }

    /**
     * 返回結果
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the one used when opening the entry page; only a successful
        // return with data resumes the countdown.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            remainingSeconds = data.getIntExtra("durationSeconds", 0)
            // The key returned by the entry page replaces the current one so a resend reuses it.
            account = data.getStringExtra("authKey")
            startCountdown()
        }
    }

    companion object
}
