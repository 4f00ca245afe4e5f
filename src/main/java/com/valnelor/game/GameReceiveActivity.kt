/*
 * Builds one request map from the claim form and posts it to the prize claim endpoint, then runs
 * the rest of the screen through tagged callbacks: the API reply tagged "receive" and the dialogs
 * tagged "received" and "giveUp". The submitted flag is set only by a non-null "receive" reply. It
 * decides whether back leaves at once or first asks to give the prize up. A confirmed give-up
 * posts the prize id and key to the give-up endpoint and closes the screen. Validation state lives
 * in the view model, and submit resets it before every check.
 */
package com.valnelor.game

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.FormScrollBinding
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ActivityUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.game.model.Prize
import prize.ui.PrizeFormViewModel

/**
 * Claims a won prize that needs the winner's data: the form asks for what the prize's claim type
 * ("type" extra: RECEIPT, TAX or TAX_RECEIPT, see PrizeFormViewModel) needs, checks it, and sends
 * it with the prize ("prize" extra) to the claim API. Leaving the form gives the prize up.
 */
class GameReceiveActivity : BaseActivity() {

    private lateinit var binding: FormScrollBinding
    private lateinit var viewModel: PrizeFormViewModel
    private var submitted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_receive)
        viewModel = ViewModelProvider(this)[PrizeFormViewModel::class.java]
        // The prize and claim type come only from the launching intent. If the "prize" extra is
        // missing, prize is null, so the id and key sent are null and the title is blank.
        viewModel.prize = intent.getSerializableExtra("prize") as Prize?
        viewModel.lotteryType = intent.getStringExtra("type")
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        initToolbar("填寫領獎資料")
        binding.titleView.text = viewModel.prize?.name ?: ""
        findViewById<View>(R.id.game_receive_submit).setOnClickListener { submit() }
    }

    /** Checks the fields the claim type shows and sends them; errors are listed in one alert. */
    fun submit() {
        // hasError and errorMessage are filled by the validate calls below, so they are cleared
        // first. Otherwise a failure from an earlier tap would block every later submit.
        viewModel.hasError = false
        viewModel.errorMessage = ""
        val params = HashMap<String, Any?>()
        params["prize"] = viewModel.prize?.id
        params["key"] = viewModel.prize?.key
        params["type"] = viewModel.lotteryType
        // Failures are read from hasError and errorMessage only after every field has been
        // checked, so one alert can cover several fields.
        params["name"] = viewModel.validateField(binding.nameInput.text.toString().trim(), "姓名")
        params["phone"] = viewModel.validatePhone(binding.phoneInput.text.toString().trim())
        // Email is sent as typed, with no check.
        params["email"] = binding.emailInput.text.toString().trim()
        // Address, ID number and receipt go into the map only when their rows are shown. A hidden
        // row leaves its key out of the request instead of sending an empty string.
        if (binding.firstRow.visibility == View.VISIBLE) {
            params["addr"] = viewModel.validateAddress(binding.addressInput.text.toString().trim())
        }
        if (viewModel.taxVisibility == View.VISIBLE) {
            // The ID number is upper-cased before it is checked and sent, so the letter case the
            // member typed does not reach the request.
            params["idNo"] = viewModel.validateIdNumber(binding.noteInput.text.toString().trim().uppercase())
        }
        if (binding.secondRow.visibility == View.VISIBLE) {
            params["receipt"] = binding.remarkInput.text.toString().trim()
        }
        // Any error stops here, before the loading dialog, so nothing is sent until every shown
        // field passes.
        if (viewModel.hasError) {
            showAlert2("請確認資料", viewModel.errorMessage.trim(), null)
            return
        }
        showLoadingDialog()
        val apiClient = RestApiClient.getInstance()
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, ActivityUrlBuilder().prizeClaimReceiveUrl,
                apiClient.createCallback(this, "receive"), params)
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        if ("receive" == tag) {
            // A null reply counts as failure. Any non-null reply marks the claim done, which lets
            // back leave without the give-up question.
            if (response != null) {
                submitted = true
                showDialog("領獎資料已送出", "", "received", "確定", null)
            } else {
                showAlert2("送出失敗", "請稍後再試", null)
            }
        }
    }

    override fun onDialogResult(yes: Boolean, tag: String?) {
        super.onDialogResult(yes, tag)
        // In Kotlin && binds tighter than ||. So "received" closes on either button, while
        // "giveUp" closes only on the confirm button, and cancel keeps the form open.
        if ("received" == tag || "giveUp" == tag && yes) {
            if ("giveUp" == tag) {
                // The give-up request is sent just before finish, without waiting for its reply.
                giveUp()
            }
            finish()
        }
    }

    override fun onBackPressed() {
        if (submitted) {
            super.onBackPressed()
        } else {
            showDialog("放棄領獎", "離開後將視同放棄得獎資格，確定要離開嗎？", "giveUp", "確定", "取消")
        }
    }

    /** Tells the server the prize is given up. */
    private fun giveUp() {
        val apiClient = RestApiClient.getInstance()
        val params = HashMap<String, Any?>()
        params["prize"] = viewModel.prize?.id
        params["key"] = viewModel.prize?.key
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, ActivityUrlBuilder().prizeClaimGiveupUrl,
                apiClient.createCallback(this, "giveUp"), params)
    }
}
