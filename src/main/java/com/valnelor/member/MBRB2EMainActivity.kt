/*
 * Loads the binding info when the screen opens and again after every successful dealer change or
 * removal. All three requests go through the shared RestApiClient, and their answers come back to
 * onApiResponse, told apart by tag. model holds the last loaded info, and removal sends its
 * dealerNo only after the member confirms a dialog whose result arrives in onDialogResult. Pending
 * callbacks are cancelled in onDestroy.
 */
package com.valnelor.member

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBRB2EModel
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 企業會員（B2E）綁定資訊：公司、員工編號、經銷商代碼與福利金額度；可更換或移除經銷商代碼。
 * 綁定有變更時以 RESULT_OK 回到會員資料頁。
 */
class MBRB2EMainActivity : BaseActivity() {

    private val apiClient: RestApiClient = RestApiClient.getInstance()
    private val urlBuilder = MemberUrlBuilder()
    /**
     * Null until the first b2eInfo answer is parsed.
     */
    private var model: MBRB2EModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbr_b2e_main)
        initToolbar("企業會員")
        findViewById<TextView>(R.id.mbr_b2e_change_dealer).setOnClickListener { changeDealer() }
        findViewById<TextView>(R.id.mbr_b2e_remove_dealer).setOnClickListener {
            showDialog("確定移除經銷商代碼？", null, "removeDealer", "移除", "取消")
        }
        loadInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        apiClient.cancelPendingCallbacks()
    }

    /**
     * Shows the loading dialog. onApiResponse dismisses it for every tag, including when the
     * answer is null.
     */
    fun loadInfo() {
        showLoadingDialog()
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, urlBuilder.b2EInfoUrl,
            apiClient.createCallback(this, "b2eInfo"), HashMap<String, String>())
    }

    private fun changeDealer() {
        // Trimmed, so input of only spaces counts as empty and shows the alert without sending
        // anything.
        val dealerNo = findViewById<EditText>(R.id.mbr_b2e_dealer_input).text.toString().trim()
        if (TextUtils.isEmpty(dealerNo)) {
            showAlert2("請輸入經銷商代碼", null, "確認")
            return
        }
        showLoadingDialog()
        val params = HashMap<String, Any>()
        params["dealerNo"] = dealerNo
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, urlBuilder.changeDealerNoUrl,
            apiClient.createCallback(this, "changeDealer"), params)
    }

    private fun removeDealer() {
        showLoadingDialog()
        val params = HashMap<String, Any>()
        // Falls back to an empty code when model or its dealerNo is null, for example before the
        // info has loaded.
        params["dealerNo"] = model?.dealerNo ?: ""
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, urlBuilder.removeDealerNoUrl,
            apiClient.createCallback(this, "removeDealer"), params)
    }

    override fun onDialogResult(result: Boolean, tag: String?) {
        super.onDialogResult(result, tag)
        // Only a positive answer to the dialog tagged removeDealer sends the removal. A cancel, or
        // any other dialog, goes only to the base class.
        if (result && "removeDealer" == tag) {
            removeDealer()
        }
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        // Dismissed before any branch, so every path, the network alert included, ends without the
        // spinner.
        dismissLoadingDelayed()
        if (response == null) {
            showAlert2(getString(R.string.networkErrMsg), getString(R.string.networkErrMsg2), null)
            return
        }
        when (tag) {
            "b2eInfo" -> {
                // Gson returns null for an empty answer text, and showInfo then shows dashes in
                // every field.
                model = Gson().fromJson(response.toString(), MBRB2EModel::class.java)
                showInfo(model)
            }
            "changeDealer", "removeDealer" -> {
                val json = JSONObject(response.toString())
                // On success, RESULT_OK is set for the caller, the input is cleared, and the info
                // is reloaded so the dealer row and remove button show the new state.
                if (json.optBoolean("success", false)) {
                    setResult(Activity.RESULT_OK)
                    findViewById<EditText>(R.id.mbr_b2e_dealer_input).setText("")
                    loadInfo()
                } else {
                    // A missing success flag counts as failure, and a missing message falls back
                    // to the default text.
                    showAlert2("更新失敗", json.optString("message", "請稍後再試"), "確認")
                }
            }
        }
    }

    private fun showInfo(info: MBRB2EModel?) {
        findViewById<TextView>(R.id.mbr_b2e_company).text = info?.companyName ?: "- -"
        findViewById<TextView>(R.id.mbr_b2e_emp_id).text = info?.empId ?: "- -"
        findViewById<TextView>(R.id.mbr_b2e_status).text = info?.bindStatus ?: "- -"
        val dealerNo = info?.dealerNo
        // A null or empty dealer code shows dashes and hides the remove button, so removal can
        // only start when there is a code to remove.
        findViewById<TextView>(R.id.mbr_b2e_dealer_no).text = if (dealerNo.isNullOrEmpty()) "- -" else dealerNo
        findViewById<TextView>(R.id.mbr_b2e_remove_dealer).visibility = if (dealerNo.isNullOrEmpty()) View.GONE else View.VISIBLE
        // 額度為負數表示沒有福利金資料
        val remain = info?.remainAmt ?: -1.0
        // Null info or a null amount becomes -1.0 and shows dashes. Otherwise the amount is cut to
        // whole units, so 1234.9 is shown through formatObject(1234).
        val used = info?.usedAmt ?: -1.0
        findViewById<TextView>(R.id.mbr_b2e_remain_amt).text = if (remain < 0) "- -" else formatObject(remain.toInt())
        findViewById<TextView>(R.id.mbr_b2e_used_amt).text = if (used < 0) "- -" else formatObject(used.toInt())
    }
}
